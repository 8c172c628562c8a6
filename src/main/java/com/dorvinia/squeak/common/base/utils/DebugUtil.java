package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.base.base.utils.ToastUitls;

/**
 * Debug-build helpers: {@link #toast(String)} shows its text only in a debug build.
 */
public class DebugUtil {

    private DebugUtil() {
    }

    public static boolean isDebugMode() {
        return ApplicationUtils.IS_DEBUG;
    }

    public static void toast(String msg) {
        if (isDebugMode()) {
            ToastUitls.showShortToast(msg);
        }
    }
}
