package com.zentezo.im5.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.im5.sdk.utils.AppUtils;

import java.util.UUID;

/**
 * The id of this installation that the SDK's requests carry: made once and kept in the SDK's
 * preferences.
 */
public class UniqIdProvider {
    private static final String PREFS = "im5_client";
    private static final String KEY = "uniq_id";
    private static String uniqId;

    public static synchronized String getUniqId() {
        if (uniqId != null) {
            return uniqId;
        }
        if (AppUtils.context == null) {
            return "";
        }
        SharedPreferences sp = AppUtils.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        uniqId = sp.getString(KEY, null);
        if (uniqId == null) {
            uniqId = UUID.randomUUID().toString();
            sp.edit().putString(KEY, uniqId).apply();
        }
        return uniqId;
    }
}
