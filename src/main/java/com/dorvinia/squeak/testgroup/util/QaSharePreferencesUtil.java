/*
 * Stores and reads QA tool switches, plus arbitrary string, boolean and int values, in the
 * preferences returned by ApplicationContext.getSharedPreferences(0), which is fetched again on
 * every call. Each monitor switch pairs a setter that writes a boolean key with a getter that
 * falls back to false when the key was never written. Writes go through edit().apply(), so the
 * in-memory preferences change at once and are saved to disk asynchronously.
 */
package com.dorvinia.squeak.testgroup.util;

import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class QaSharePreferencesUtil {

    private static final String OPEN_DELECT_BLOCK_MONITOR = "open_delect_block_monitor";
    private static final String OPEN_MEMORY_LEAK_MONITOR = "open_memory_leak_monitor";
    /**
     * Public, unlike the other two keys, so callers can also read or write the coverage switch by
     * name through getBoo and putBoo.
     */
    public static final String OPEN_CODE_COVERAGE = "open_code_coverage";
    /**
     * These are the fallbacks used by the is-open getters when the matching key has never been
     * stored, and all three are false.
     */
    private static boolean DEFAULT_OPEN_DELECT_BLOCK_MONITOR = false;
    private static boolean DEFAULT_OPEN_MEMORY_LEAK_MONITOR = false;
    private static boolean DEFAULT_OPEN_CODE_COVERAGE = false;

    public static boolean getBoo(String key) {
        return getBoo(key, false);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String get(String key) {
        return get(key, null);
    }

    /**
     * Here -1 stands for a missing key, so a stored -1 cannot be told apart from no value.
     */
    public static int getInt(String key) {
        return getInt(key, -1);
    }

    private static SharedPreferences getSharedPreferences() {
        return ApplicationContext.getSharedPreferences(0);
    }

    public static void setOpenDelectBlockMonitor(boolean isOpen) {
        putBoo(OPEN_DELECT_BLOCK_MONITOR, isOpen);
    }

    public static boolean isOpenDelectBlockMonitor() {
        return getBoo(OPEN_DELECT_BLOCK_MONITOR, DEFAULT_OPEN_DELECT_BLOCK_MONITOR);
    }

    public static void setOpenMemoryLeakMonitor(boolean isOpen) {
        putBoo(OPEN_MEMORY_LEAK_MONITOR, isOpen);
    }

    public static boolean isOpenMemoryLeakMonitor() {
        return getBoo(OPEN_MEMORY_LEAK_MONITOR, DEFAULT_OPEN_MEMORY_LEAK_MONITOR);
    }

    public static void setOpenCodeCoverage(boolean isOpen) {
        putBoo(OPEN_CODE_COVERAGE, isOpen);
    }

    public static boolean isOpenCodeCoverage() {
        return getBoo(OPEN_CODE_COVERAGE, DEFAULT_OPEN_CODE_COVERAGE);
    }


    public static void put(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static void putBoo(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    /**
     * This overload is private, so outside callers reach it only through get(key), which passes a
     * null default.
     */
    private static String get(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    /**
     * If the key holds a value of another type, Android's SharedPreferences throws
     * ClassCastException rather than returning the default.
     */
    public static boolean getBoo(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

}
