/*
 * Serves a remote getString. It reads the key and the default from the request, looks the key up
 * in the named SharedPreferences, and returns the result under valueExtra.
 */
package com.zentezo.component.basetool.common.rpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zentezo.component.mmkv.MmkvSharedPreferences;

class GetStringMethod implements SharedPreferencesProvider.MethodInvoke {

    /**
     * The provider registers this handler under this name, and ProcessSharedPreferences.getString
     * calls it by the same name.
     */
    static final String methodName = "getString";
    private Context context;

    public GetStringMethod(Context context) {
        this.context = context;
    }

    @Override
    public Bundle invoke(String name, Bundle extra) {
        String key = extra.getString(SharedPreferencesProvider.keyExtra);
        // The caller's default travels in the request, so the store itself returns it when the key
        // is absent.
        String defValue = extra.getString(SharedPreferencesProvider.defValueExtra);
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(context, name, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString(SharedPreferencesProvider.valueExtra, sharedPreferences.getString(key, defValue));
        return bundle;
    }
}
