/*
 * Holds two int constants, width 0 and height 1, and an empty source-retained annotation named
 * screenType.
 */
package com.example.floatwindow.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * function:系统屏幕属性帮助类
 */

public class Screen {

    @Retention(RetentionPolicy.SOURCE)
    public @interface screenType {
    }

    public static final int width = 0;
    public static final int height = 1;
}
