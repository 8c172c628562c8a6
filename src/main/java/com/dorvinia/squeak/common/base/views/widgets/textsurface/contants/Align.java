/*
 * Six int flags, each a distinct single bit, so ORed combinations can be tested bit by bit with
 * AND.
 */
package com.dorvinia.squeak.common.base.views.widgets.textsurface.contants;

/**
 * Alignment flags.
 */
public class Align {
    public static int LEFT_OF = 0x0004;
    public static int RIGHT_OF = 0x0002;
    public static int TOP_OF = 0x0010;
    public static int BOTTOM_OF = 0x0020;
    public static int CENTER_OF = 0x0040;
    public static int SURFACE_CENTER = 0x0080;
}
