package com.dorvinia.cylavik.plugin.imagepicker.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static DisplayMetrics getScreenPix(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getScreenPix(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenPix(context).heightPixels;
    }
}
