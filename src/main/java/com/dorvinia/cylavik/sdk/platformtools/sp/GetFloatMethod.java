/*
 * Reads one float from a named preference store: the request gives "key" and "defValue", and the
 * stored value or that default comes back under "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

public class GetFloatMethod implements SharedPreferencesProvider.MethodInvoke{
    public static final String tag = "getFloat";


    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        // Without "defValue" in the request this is 0.0f, which is then what a missing key reads
        // as.
        float defValue = data.getFloat("defValue");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Bundle resultBundle = new Bundle();
        resultBundle.putFloat("value", sharedPreferences.getFloat(key, defValue));
        return resultBundle;
    }
}
