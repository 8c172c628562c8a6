// Stand-in for Universal Image Loader's ImageSize, which the app copies into common.base.utils with
// ImageSizeUtils and ViewScaleType: the members ImageSizeUtils calls.
package com.dorvinia.squeak.common.base.utils;

/**
 * Width and height of an image, in pixels.
 */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
