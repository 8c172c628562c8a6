package com.dorvinia.squeak.common.base.views.widgets.popwindow;

import android.content.res.Resources;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Size and position helpers of the pop-up windows and floating views.
 */
public class Util {

    /**
     * dp to pixels with the system display metrics, unrounded.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public static RectF calculateRectOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
    }
}
