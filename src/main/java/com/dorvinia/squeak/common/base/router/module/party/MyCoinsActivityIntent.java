/*
 * Describes navigation to the "pay" module's myCoinsPage with one string extra, "source", taken
 * from the constructor or from JSON.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class MyCoinsActivityIntent extends AbsModuleIntent {
    public static final String KEY_SOURCE = "source";

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing "source" field stores an empty string; the JSON field name and the
                // extras key are the same literal.
                mExtras.put(KEY_SOURCE, jsonObject.optString(KEY_SOURCE, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public MyCoinsActivityIntent(Context context, String source) {
        super(context);
        // Stored as given, so a null source stays null, whereas the JSON path always stores a
        // string.
        mExtras.put(KEY_SOURCE, source);
    }

    public MyCoinsActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "pay";
    }

    @Override
    protected String getPagePath() {
        return "myCoinsPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
