/*
 * Describes navigation to the "pair" module's PairSuccessActivity page with request code 0. A
 * matched user's id, name, portrait, description tags and voice URL are packed into extras, along
 * with three integer type codes, under the KEY_ constants declared here.
 */
package com.dorvinia.squeak.common.base.router.module.pair;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class PairSuccessActivityIntent extends AbsModuleIntent {
    /**
     * The first five keys are camelCase literals, while the last three repeat their constant
     * names; the receiving side must use these exact strings.
     */
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_PORTRAIT = "userPortrait";
    public static final String KEY_DESC_TAGS = "descTags";
    public static final String KEY_VOICE_URL = "voiceUrl";
    public static final String KEY_SCENE_TYPE = "KEY_SCENE_TYPE";
    public static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    public static final String KEY_RECOMMEND_TYPE = "KEY_RECOMMEND_TYPE";

    /**
     * All eight arguments are stored as given, with no null or range checks, so a null String
     * argument is stored as null.
     */
    public PairSuccessActivityIntent(Context context, long userId, String name, String userPortrait, String descTags,
                                     String voiceUrl, int senceType, int userType, int recommendType) {
        super(context);
        mExtras.put(KEY_USER_ID, userId);
        mExtras.put(KEY_NAME, name);
        mExtras.put(KEY_USER_PORTRAIT, userPortrait);
        mExtras.put(KEY_DESC_TAGS, descTags);
        mExtras.put(KEY_VOICE_URL, voiceUrl);
        mExtras.put(KEY_SCENE_TYPE, senceType);
        mExtras.put(KEY_USER_TYPE, userType);
        mExtras.put(KEY_RECOMMEND_TYPE, recommendType);
    }

    @Override
    protected String getModuleName() {
        return "pair";
    }

    @Override
    protected String getPagePath() {
        return "PairSuccessActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
