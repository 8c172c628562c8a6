/*
 * Routes to the "voiceChanger" page of the "record" module with a user id, a
 * VoiceChangerSourceInfo, a nickname and a card image. From JSON it sets only the source. It wraps
 * the "source" string in a VoiceChangerSourceInfo and falls back to one built from
 * "key_source_lab".
 */
package com.dorvinia.squeak.common.base.router.module.record;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;

import org.json.JSONObject;

public class VoiceChangerActivityIntent extends AbsModuleIntent {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_CARDIMAGE = "cardimage";

    public VoiceChangerActivityIntent(Context context, long userId, VoiceChangerSourceInfo info, String nickname, String cardImage) {
        super(context);
        extra.put(KEY_USER_ID, userId);
        extra.put(KEY_SOURCE, info);
        extra.put(KEY_NICKNAME, nickname);
        extra.put(KEY_CARDIMAGE, cardImage);
    }

    @Override
    protected String getModuleName() {
        return "record";
    }

    @Override
    protected String getPageName() {
        return "voiceChanger";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public VoiceChangerActivityIntent() {
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        if (null != json) {
            try {
                // Three paths lead to the fallback: a null json, a missing or empty source, or an
                // exception while building the info. A source info is stored whether or not JSON
                // supplies one, so {"source":""} yields the fallback.
                if (json.has(KEY_SOURCE) && !TextUtils.isNullOrEmpty(json.optString(KEY_SOURCE))) {
                    extra.put(KEY_SOURCE, new VoiceChangerSourceInfo(json.optString(KEY_SOURCE)));
                } else {
                    extra.put(KEY_SOURCE, new VoiceChangerSourceInfo("key_source_lab"));
                }
            } catch (Exception e) {
                extra.put(KEY_SOURCE, new VoiceChangerSourceInfo("key_source_lab"));
                e.printStackTrace();
            }
        } else {
            extra.put(KEY_SOURCE, new VoiceChangerSourceInfo("key_source_lab"));
        }

        return this;
    }
}
