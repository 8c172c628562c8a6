/*
 * Copies each entry of a named SharedPreferences into a flat Bundle, using the preference key as
 * the Bundle key. Only String, Integer, Float, Long and Boolean values are copied, so string-set
 * entries are left out. If getAll returns null, the method returns null instead of an empty
 * Bundle.
 */
package com.zentezo.component.basetool.common.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zentezo.component.mmkv.MmkvSharedPreferences;

import java.util.Map;

class GetAllMethod implements SharedPreferencesProvider.MethodInvoke {

    private Context context;

    public GetAllMethod(Context context) {
        this.context = context;
    }

    @Override
    public Bundle invoke(String name, Bundle extra) {
        extra.getString(SharedPreferencesProvider.keyExtra);
        // The preferences name comes from the provider call's arg, just as in the other handlers.
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(context, name, Context.MODE_PRIVATE);
        Map<String, ?> all = sharedPreferences.getAll();
        if (null != all) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, ?> stringEntry : all.entrySet()) {
                Object object = stringEntry.getValue();
                // Each value's runtime type picks the matching Bundle putter; a Set<String>
                // matches no branch and is left out.
                if (object instanceof String) {
                    bundle.putString(stringEntry.getKey(), (String) object);
                } else if (object instanceof Integer) {
                    bundle.putInt(stringEntry.getKey(), (Integer) object);
                } else if (object instanceof Float) {
                    bundle.putFloat(stringEntry.getKey(), (Float) object);
                } else if (object instanceof Long) {
                    bundle.putLong(stringEntry.getKey(), (Long) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(stringEntry.getKey(), (Boolean) object);
                }
            }
            return bundle;
        } else {
            return null;
        }
    }
}
