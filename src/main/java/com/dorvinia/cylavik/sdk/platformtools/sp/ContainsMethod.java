/*
 * Answers whether a named preference store holds a key. It reads "key" from the request, opens the
 * store of that name through MmkvSharedPreferences, and returns the answer under "value".
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

public class ContainsMethod implements SharedPreferencesProvider.MethodInvoke {
    public static final String tag = "contains";

    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Bundle resultBundle = new Bundle();
        // A request without "key" passes null to contains.
        resultBundle.putBoolean("value", sharedPreferences.contains(key));
        return resultBundle;
    }

}
