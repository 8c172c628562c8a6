/*
 * Reads one boolean from a named preference store: the request gives "key" and "defValue", and the
 * stored value or that default comes back under "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

public class GetBooleanMethod implements SharedPreferencesProvider.MethodInvoke{
    public static final String tag = "getBoolean";


    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        // Without "defValue" in the request this is false, so a missing key then reads as false.
        boolean defValue = data.getBoolean("defValue");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("value", sharedPreferences.getBoolean(key, defValue));
        return resultBundle;
    }
}
