package com.dorvinia.squeak.common.base.utils;

/**
 * Answer of PaletteUtils: the background colour picked from a picture.
 */
public interface Callback {
    void onPaletteRGBCallback(int rgb);
}
