/*
 * Gives the share library the application context by asking ApplicationContext for it.
 */
package com.dorvinia.cylavik.share.base.utils;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class ContextGetterUtils {

    public static Context applicationContext() {
        return ApplicationContext.getContext();
    }
}
