/*
 * Stores and reads boolean flags by key in the shared MMKV store, the same store LocaleUtil uses.
 * putMmkvBoolean writes with apply, and getMmkvBoolean returns defValue for a key that was never
 * written.
 */
package com.dorvinia.squeak.base.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

/**
 * Flags kept in the app's default MMKV store.
 */
public class SharedPreferencesBaseUtils {

    public static void putMmkvBoolean(String key, boolean value) {
        MmkvSharedPreferences.getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getMmkvBoolean(String key, boolean defValue) {
        return MmkvSharedPreferences.getSharedPreferences().getBoolean(key, defValue);
    }
}
