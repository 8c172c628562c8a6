/*
 * Stand-in for the app's uCrop fork (com.yalantis.ucrop, which no registry serves):
 * util.BitmapLoadUtils, only convertToBlackWhite, which greys out the partner's portrait on the
 * voice match result page when the call has ended.
 */
package com.yalantis.ucrop.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class BitmapLoadUtils {

    public static void convertToBlackWhite(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
