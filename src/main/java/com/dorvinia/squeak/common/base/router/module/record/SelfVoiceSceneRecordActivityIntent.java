/*
 * Routes to the "bottlePage" page of the "record" module. Callers pass a COME_FROM value from the
 * constants here, together with either a register-process flag or a trend id. putJsonExtra is
 * overridden to add nothing, so a route built from JSON carries no extras from this class.
 */
package com.dorvinia.squeak.common.base.router.module.record;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class SelfVoiceSceneRecordActivityIntent extends AbsModuleIntent {

    public static final String COME_FROM = "COME_FROM";
    public static final String COME_FROM_CHAT = "chat";
    public static final String COME_FROM_SOUNDCARD_ANALYSIS = "soundcard";
    public static final String COME_FROM_ME_RECORD = "me_record";
    public static final String COME_FROM_ME_RERECORD = "me_rerecord";
    public static final String COME_FROM_REGISTER = "register";
    public static final String COME_FROM_ME_VOICE_ANALYSIS = "me_voice_analysis";
    public static final String COME_FROM_AB_TEST = "register";
    public static final String COME_FROM_LIME_ME = "me_likeme";
    public static final String COME_FROM_MATCHES_TOAST = "matches_toast";
    public static final String TREND_ID = "IS_REGISTER_PROCESS";
    public static final String IS_REGISTER_PROCESS = "IS_REGISTER_PROCESS";

    /**
     * COME_FROM is stored as given; the two constructors differ only in whether the second extra
     * is a boolean flag or a long id.
     */
    public SelfVoiceSceneRecordActivityIntent(Context context, boolean isRegisterProcess, String comeFrom) {
        super(context);
        extra.put(IS_REGISTER_PROCESS, isRegisterProcess);
        extra.put(COME_FROM, comeFrom);
    }

    public SelfVoiceSceneRecordActivityIntent(Context context, String comeFrom, long trendId) {
        super(context);
        extra.put(COME_FROM, comeFrom);
        extra.put(TREND_ID, trendId);
    }

    public SelfVoiceSceneRecordActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "record";
    }

    @Override
    protected String getPageName() {
        return "bottlePage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Returns itself without reading json, so the values come only from the constructors; the
     * no-argument constructor followed by JSON leaves this class's extras empty.
     */
    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        return this;
    }
}
