/*
 * Reads one int from a named preference store: the request gives "key" and "defValue", and the
 * stored value or that default comes back under "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

public class GetIntMethod implements SharedPreferencesProvider.MethodInvoke{
    public static final String tag = "getInt";


    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        // Without "defValue" in the request this is 0, which is then what a missing key reads as.
        int defValue = data.getInt("defValue");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("value", sharedPreferences.getInt(key, defValue));
        return resultBundle;
    }
}
