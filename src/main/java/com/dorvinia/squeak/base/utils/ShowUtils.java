package com.dorvinia.squeak.base.utils;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.TYToastUtil;

/**
 * Toasts for the host app's screens: a message given as text or as a string resource of the given
 * context. Null or empty text shows nothing.
 */
public class ShowUtils {
    private ShowUtils() {
    }

    public static void toast(String text) {
        if (!TextUtils.isEmpty(text))
            TYToastUtil.showToast(text);
    }

    public static void toastMsg(Context context, String msg) {
        toast(msg);
    }

    public static void toastMsg(Context context, int resId) {
        toast(context.getString(resId));
    }

    public static void toastShortMsg(Context context, int resId) {
        toast(context.getString(resId));
    }
}
