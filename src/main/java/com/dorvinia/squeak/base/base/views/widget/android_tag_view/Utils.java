/*
 * Converts dp to whole pixels, rounded: 15 dp at density 1.5 is 22.5, plus 0.5, truncated to 23.
 */
package com.dorvinia.squeak.base.base.views.widget.android_tag_view;

import android.content.Context;

public class Utils {

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
