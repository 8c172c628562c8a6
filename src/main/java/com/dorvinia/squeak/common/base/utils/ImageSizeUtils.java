/*
 * Computes an integer downsampling factor that scales srcSize toward targetSize, using
 * whole-number ratios or, when powerOf2Scale is set, repeated halving; the result is never below
 * 1.
 */
package com.dorvinia.squeak.common.base.utils;

public final class ImageSizeUtils {
    private ImageSizeUtils() {
    }

    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        int sampleSize = 1;
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        // A target width or height of 0 throws ArithmeticException here, before the switch.
        int widthScale = srcWidth / targetWidth;
        int heightScale = srcHeight / targetHeight;
        switch(viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    // Halves until both sides would drop below the target. Example: 4000x3000 into
                    // 1000x1000 goes to 2000x1500 and 1000x750, then stops, giving 4.
                    while(true) {
                        srcWidth /= 2;
                        if (srcWidth < targetWidth) {
                            if (srcHeight / 2 < targetHeight) {
                                break;
                            }
                        }

                        srcHeight /= 2;
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.max(widthScale, heightScale);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    // Stops as soon as either side drops below the target; the same 4000x3000 into
                    // 1000x1000 gives 2.
                    while(true) {
                        srcWidth /= 2;
                        if (srcWidth < targetWidth) {
                            break;
                        }

                        srcHeight /= 2;
                        if (srcHeight < targetHeight) {
                            break;
                        }

                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.min(widthScale, heightScale);
                }
        }

        // A ratio is 0 when the source is smaller than the target, so it is raised to 1.
        if (sampleSize < 1) {
            sampleSize = 1;
        }

        return sampleSize;
    }
}
