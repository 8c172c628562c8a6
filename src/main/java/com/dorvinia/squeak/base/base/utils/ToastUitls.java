/*
 * Thin wrappers that forward text to TYToastUtil.showToast. The long variant ignores its context,
 * and the resource variant first resolves the id through the application context.
 */
package com.dorvinia.squeak.base.base.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class ToastUitls {
    public static void showShortToast(String message) {
        TYToastUtil.showToast(message);
    }

    public static void showLongToast(Context context, String message) {
        TYToastUtil.showToast(message);
    }

    public static void showShortToast(@StringRes int messageId) {
        showShortToast(ApplicationContext.getContext().getString(messageId));
    }
}
