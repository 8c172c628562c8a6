// Stand-in for the LargeImageView library's BitmapDecoderFactory (the image picker's copy is not in
// the tree): where a large image is decoded from.
package com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.factory;

import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapDecoderFactory {
    /** The image's width and height, without decoding it. */
    int[] getImageInfo() throws IOException;

    /** The image decoded, sampled down by the given power of two. */
    Bitmap decode(int inSampleSize) throws IOException;
}
