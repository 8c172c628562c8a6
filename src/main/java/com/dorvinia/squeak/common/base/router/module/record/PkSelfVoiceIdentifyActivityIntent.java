/*
 * Routes to "PkSelfVoiceIdentifyActivity" in the "record" module with a PK id, an analysis type
 * and a source, taken either from the constructor or from JSON.
 */
package com.dorvinia.squeak.common.base.router.module.record;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class PkSelfVoiceIdentifyActivityIntent extends AbsModuleIntent {
    public static final String KEY_PK_ID = "pk_id";
    public static final String KEY_ANALYSIS_TYPE = "analysis_type";
    public static final String KEY_SOURCE = "key_source";

    public PkSelfVoiceIdentifyActivityIntent(Context context, int analysisType, String pkId, String source) {
        super(context);
        extra.put(KEY_PK_ID, pkId);
        extra.put(KEY_ANALYSIS_TYPE, analysisType);
        extra.put(KEY_SOURCE, source);
    }

    public PkSelfVoiceIdentifyActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "record";
    }

    @Override
    protected String getPageName() {
        return "PkSelfVoiceIdentifyActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        try {
            if (json != null) {
                // The JSON names differ from the stored keys: "pkId", "analysisTargetType" and
                // "source" go to pk_id, analysis_type and key_source. All three are written
                // whenever json is non-null, so a missing field stores "" or 0 in place of the
                // constructor value.
                extra.put(KEY_PK_ID, json.optString("pkId"));
                extra.put(KEY_ANALYSIS_TYPE, json.optInt("analysisTargetType"));
                extra.put(KEY_SOURCE, json.optString("source"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
