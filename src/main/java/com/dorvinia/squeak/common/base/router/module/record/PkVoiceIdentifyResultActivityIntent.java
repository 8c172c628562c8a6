/*
 * Routes to "PkVoiceIdentifyResultActivity" in the "record" module. From JSON it passes on a URL
 * and a loading type, a string meant to match one of the LOADING_ constants.
 */
package com.dorvinia.squeak.common.base.router.module.record;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class PkVoiceIdentifyResultActivityIntent extends AbsModuleIntent {
    public static final String KEY_LOADING_TYPE = "loadingType_key";
    public static final String LOADING_BASE = "1";       // 普通加载
    public static final String LOADING_ANALYSIS = "2";   // 音声分析加载
    public static final String LOADING_PK = "3";
    public static final String LOADING_DEFAULT = "0";    // 自调用加载，非预加载

    public PkVoiceIdentifyResultActivityIntent() {
    }

    public PkVoiceIdentifyResultActivityIntent(Context context) {
        super(context);
    }

    @Override
    protected String getModuleName() {
        return "record";
    }

    @Override
    protected String getPageName() {
        return "PkVoiceIdentifyResultActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        // No try/catch is used here because optString does not throw. Absent fields are stored as
        // empty strings, so a missing loadingType matches none of the LOADING_ values.
        if (null != json) {
            extra.put("url", json.optString("url"));
            extra.put(KEY_LOADING_TYPE, json.optString("loadingType"));    // 0 表示正常加载， 1 表示基础语音解锁加载 2 表示音声分析加载
        }
        return this;
    }
}
