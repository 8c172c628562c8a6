/*
 * Keeps small settings in two stores. The app type integer goes through the store from
 * MmkvSharedPreferences. String keys use the platform SharedPreferences file named by
 * ApplicationContext, opened in private mode.
 */
package com.dorvinia.cylavik.netcheck.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

public class SharedPreferencesUtils {
    public static final int LIZHI_APP = 1;
    public static final int SUGAR_APP = 2;
    public static final int TIYA_APP = 3;


    private static final String APP_NAME = "app_name";

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences() {
        return ApplicationContext.getContext().getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE);
    }

    public static void putAppType(int appName) {
        MmkvSharedPreferences.getSharedPreferences().edit().putInt(APP_NAME, appName).apply();
    }

    public static int getAppType(){
        // When no type has ever been stored, this falls back to SUGAR_APP, which is 2.
        return MmkvSharedPreferences.getSharedPreferences().getInt(APP_NAME,SUGAR_APP);
    }

    public static String getString(String key){
        // A key that was never written yields the empty string rather than null.
        return getSharedPreferences().getString(key, "");
    }

    public static void putString(String key,String value){
        // apply updates the in-memory values at once and writes to disk in the background, so this
        // returns before the write is persisted.
        getEditor().putString(key, value).apply();
    }
}
