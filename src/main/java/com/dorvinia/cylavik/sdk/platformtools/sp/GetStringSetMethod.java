/*
 * Reads a string set from a named preference store and returns it as a string list under "value",
 * since the Bundle holds lists rather than sets.
 */
package com.dorvinia.cylavik.sdk.platformtools.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

import java.util.ArrayList;
import java.util.Set;

public class GetStringSetMethod implements SharedPreferencesProvider.MethodInvoke{
    public static final String tag = "getStringSet";

    @Override
    public Bundle invoke(String spName, Bundle data) {
        String key = data.getString("key");
        SharedPreferences sharedPreferences = MmkvSharedPreferences.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // No default comes from the request; an absent key gives null here.
        Set<String> value = sharedPreferences.getStringSet(key, null);
        if (value != null) {
            Bundle bundle = new Bundle();
            // The list order follows the set's iteration order.
            ArrayList<String> arrayList = new ArrayList<>(value);
            bundle.putStringArrayList("value", arrayList);
            return bundle;
        } else {
            // An absent key yields a null result, not a bundle holding null.
            return null;
        }

    }
}
