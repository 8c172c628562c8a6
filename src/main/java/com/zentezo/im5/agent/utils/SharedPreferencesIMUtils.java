/*
 * Stores and reads IM values under fixed keys such as the push token and push service type. Each
 * call fetches MmkvSharedPreferences for the application context again.
 */
package com.zentezo.im5.agent.utils;

import com.zentezo.component.mmkv.MmkvSharedPreferences;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.jetbrains.annotations.NotNull;

/**
 * 该类主要用于存取IM的信息，约束所有IM用到的SharedPreferences的key和所有IM对SharedPreferences的操作
 */
public class SharedPreferencesIMUtils {

    /**
     * im5推送token
     */
    public static final String KEY_IM_PUSH_TOKEN = "KEY_IM_PUSH_TOKEN";

    /**
     * im5推送server类型
     */
    public static final String KEY_IM_PUSH_PUSHSERVICETYPE = "KEY_IM_PUSH_PUSHSERVICETYPE";



    /**
     * Each put commits its single write with apply().
     */
    public static void putMmkvString(@NotNull String key, String value){
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).edit().putString(key, value).apply();
    }

    public static String getMmkvString(@NotNull String key, String defVal){
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).getString(key, defVal);
    }

    public static void putMmkvInt(@NotNull String key, int value){
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent value look the same to callers.
     */
    public static int getMmkvInt(@NotNull String key){
        return MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).getInt(key, 0);
    }

}
