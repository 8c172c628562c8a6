package com.dorvinia.cylavik.sdk.platformtools.utils;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.tencent.mmkv.MMKV;

/**
 * The MMKV preferences of {@link com.zentezo.component.mmkv.MmkvSharedPreferences} for code that
 * has no context at hand: it uses the application's.
 */
public class MmkvSharedPreferences {

    public static MMKV getSharedPreferences() {
        return com.zentezo.component.mmkv.MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext());
    }

    public static MMKV getSharedPreferences(String name, int mode) {
        return com.zentezo.component.mmkv.MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), name, mode);
    }
}
