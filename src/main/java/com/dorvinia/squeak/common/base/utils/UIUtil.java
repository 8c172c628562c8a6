/*
 * Tests whether two rectangles overlap.
 */
package com.dorvinia.squeak.common.base.utils;

import android.graphics.RectF;

public class UIUtil {
    /**
     * The comparisons are strict, so rectangles that only share an edge, such as right 10 against
     * left 10, do not count as overlapping.
     */
    public static boolean isOverlap(RectF rectF1, RectF rectF2) {
        return rectF1.left < rectF2.right && rectF2.left < rectF1.right
                && rectF1.top < rectF2.bottom && rectF2.top < rectF1.bottom;
    }
}
