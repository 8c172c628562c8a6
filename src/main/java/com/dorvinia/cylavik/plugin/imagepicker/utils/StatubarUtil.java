/*
 * Colours an activity's status bar and picks dark or light status-bar icons to contrast with that
 * colour, only on API 23 and above. setStatusBar sets the window flags needed for the bar to
 * accept a colour, then uses the colour's luminance to decide whether to request the light
 * status-bar style.
 */
package com.dorvinia.cylavik.plugin.imagepicker.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

public class StatubarUtil {
    /**
     * 判断颜色是否为浅色
     */
    private static boolean isLightColor(@ColorInt int color){
        // Luminance runs from 0 to 1; white gives 1.0, so it counts as light.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @ColorInt
    public static int getStatusBarColor(){
        return Color.WHITE;
    }

    public static void setStatusBar(Activity activity, @ColorInt int color){
        // Below API 23 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(color);
            // A light background gets the light-status-bar flag, which draws dark icons; replacing
            // the visibility flags also drops that flag for dark colours.
            if (isLightColor(color)) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }
}
