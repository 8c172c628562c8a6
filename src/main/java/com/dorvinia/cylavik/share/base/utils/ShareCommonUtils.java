package com.dorvinia.cylavik.share.base.utils;

import android.content.Context;

public class ShareCommonUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Name of a platform's logo drawable: "<name>_logo", or "<name>_logo_unvalid" when not usable. */
    public static String getThirdPlatformResName(String platformName, boolean isValid) {
        return isValid ? platformName + "_logo" : platformName + "_logo_unvalid";
    }
}
