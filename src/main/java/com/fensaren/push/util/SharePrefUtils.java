/*
 * Keeps the FCM token and a console string in a private SharedPreferences file named after the
 * app's preferences name plus "_push". Each call looks the file up again. Writes use apply, so
 * they are saved in the background without blocking the caller.
 */
package com.fensaren.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

/**
 * env shared preferences definetions
 */
public class SharePrefUtils {

    private static final String FCM_TOKEN = "fcm_token";
    private static final String FCM_CONSOLE = "fcm_console";

    private static SharedPreferences getSharedPreferences() {
        SharedPreferences sharedPreference = ApplicationContext.getContext().getSharedPreferences(
                ApplicationContext.getPreferencesName() + "_push", Context.MODE_PRIVATE);

        return sharedPreference;
    }

    public static void setFCMToken(String FCM_Token) {
        SharePrefUtils.getSharedPreferences().edit().putString(FCM_TOKEN, FCM_Token).apply();
    }

    public static String getFCMToken() {
        // Returns an empty string when no token has been stored yet.
        return SharePrefUtils.getSharedPreferences().getString(FCM_TOKEN, "");
    }

    public static void setConsole(String console) {
        SharePrefUtils.getSharedPreferences().edit().putString(FCM_CONSOLE, console).apply();
    }

    public static String getConsole() {
        return SharePrefUtils.getSharedPreferences().getString(FCM_CONSOLE, "");
    }
}
