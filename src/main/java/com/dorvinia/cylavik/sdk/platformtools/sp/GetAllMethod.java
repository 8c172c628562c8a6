/*
 * Copies every entry of a named preference store into a Bundle, using each preference key as the
 * bundle key and keeping the value's type.
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

import java.util.Map;
import java.util.Set;

public class GetAllMethod implements SharedPreferencesProvider.MethodInvoke {
    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Map<String, ?> allMap = sharedPreferences.getAll();
        // A null map gives a null answer rather than an empty bundle.
        if (allMap != null) {
            Bundle bundle = new Bundle();
            Set<? extends Map.Entry<String, ?>> allEntry = allMap.entrySet();
            for (Map.Entry<String, ?> entry : allEntry) {
                // Only String, Integer, Float, Long and Boolean values are copied. String sets and
                // any other types are left out, so the bundle can hold fewer entries than the
                // store.
                Object object = entry.getValue();
                if (object instanceof String) {
                    bundle.putString(entry.getKey(), (String) object);
                } else if (object instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) object);
                } else if (object instanceof Float) {
                    bundle.putFloat(entry.getKey(), (Float) object);
                } else if (object instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) object);
                }
            }
            return bundle;
        } else {
            return null;
        }

    }

}
