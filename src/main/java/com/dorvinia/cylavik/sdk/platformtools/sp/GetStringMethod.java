/*
 * Reads one string from a named preference store: the request gives "key" and "defValue", and the
 * stored value or that default comes back under "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

class GetStringMethod implements SharedPreferencesProvider.MethodInvoke {

    static final String tag = "getString";


    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        // Without "defValue" in the request this is null, so a missing key then yields null.
        String defValue = data.getString("defValue");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Bundle resultBundle = new Bundle();
        resultBundle.putString("value", sharedPreferences.getString(key, defValue));
        return resultBundle;
    }
}
