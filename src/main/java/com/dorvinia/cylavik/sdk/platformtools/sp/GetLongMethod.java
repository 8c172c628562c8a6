/*
 * Reads one long from a named preference store: the request gives "key" and "defValue", and the
 * stored value or that default comes back under "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

public class GetLongMethod implements SharedPreferencesProvider.MethodInvoke {
    public static final String tag = "getLong";

    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        // Without "defValue" in the request this is 0L, which is then what a missing key reads as.
        long defValue = data.getLong("defValue");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Bundle resultBundle = new Bundle();
        resultBundle.putLong("value", sharedPreferences.getLong(key, defValue));
        return resultBundle;
    }
}
