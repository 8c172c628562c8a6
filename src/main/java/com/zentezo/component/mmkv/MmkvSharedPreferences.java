package com.zentezo.component.mmkv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Shared preferences kept in MMKV: one MMKV store per preferences name, opened in multi-process
 * mode because the app's processes (main, push, player) read the same names.
 */
public class MmkvSharedPreferences {

    private static volatile boolean sInitialized;

    private static void ensureInitialized(Context context) {
        if (!sInitialized) {
            synchronized (MmkvSharedPreferences.class) {
                if (!sInitialized) {
                    MMKV.initialize(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                    sInitialized = true;
                }
            }
        }
    }

    /**
     * The app's default preferences.
     */
    public static MMKV getSharedPreferences(Context context) {
        return getSharedPreferences(context, context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static MMKV getSharedPreferences(Context context, String name, int mode) {
        ensureInitialized(context);
        return MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
    }
}
