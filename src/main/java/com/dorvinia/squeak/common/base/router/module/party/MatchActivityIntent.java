/*
 * Describes navigation to the "live" module's MatchActivity page. It carries one boolean extra
 * telling whether this is the first entry into matching, set either by the constructor or from
 * JSON.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class MatchActivityIntent extends AbsModuleIntent {
    public static final String KEY_IS_FIRST_ENTRY_TO_MATCHING = "KEY_IS_FIRST_ENTRY_TO_MATCHING";

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        // A null object adds nothing and still returns this.
        if (jsonObject != null) {
            try {
                // Reads the JSON field "initialToMatch", not the extra's key name; a missing or
                // non-boolean field stores false.
                mExtras.put(KEY_IS_FIRST_ENTRY_TO_MATCHING, jsonObject.optBoolean("initialToMatch", false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public MatchActivityIntent(Context context, boolean isFirstEntryToMatching) {
        super(context);
        mExtras.put(KEY_IS_FIRST_ENTRY_TO_MATCHING, isFirstEntryToMatching);
    }

    public MatchActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "MatchActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
