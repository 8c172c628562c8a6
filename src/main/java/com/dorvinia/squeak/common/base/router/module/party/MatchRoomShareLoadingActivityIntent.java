/*
 * Describes navigation to the "live" module's MatchRoomShareLoadingActivity page, carrying a party
 * id, a keyword, an optional expiry time and a source code. Local callers supply only the party id
 * and keyword. putJsonExtra reads all four from JSON and defaults the source to
 * MeetRoomActivityIntent.SOURCE_PUSH.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.json.JSONObject;

public class MatchRoomShareLoadingActivityIntent extends AbsModuleIntent {
    /**
     * JSON field name for the source; it differs from KEY_SOURCE, the extras key the value is
     * stored under.
     */
    public static final String KEY_JSON_SOURCE = "meetSource"; //来源 需单独处理

    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    public static final String KEY_EXPIRE_TIME = "KEY_EXPIRE_TIME";
    public static final String KEY_SOURCE = "KEY_SOURCE";
    public static final String KEY_WORD = "KEY_WORD";

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/party/MatchRoomShareLoadingActivityIntent");
        LogzTagUtils.d("MatchRoomShareLoadingActivityIntent putJsonExtra " + jsonObject);
        if (jsonObject != null) {
            try {
                String keyWord = jsonObject.optString("keyWord");
                mExtras.put(KEY_WORD, keyWord);
                // An absent or non-numeric "partyId" makes parseLong throw, since optString yields
                // "" when the field is missing. The catch then skips the expiry and source steps,
                // but the keyword put just before is kept.
                long partyId = Long.parseLong(jsonObject.optString("partyId", ""));
                mExtras.put(KEY_PARTY_ID, partyId);
                String expireTime = jsonObject.optString("expireTime", "");
                // Expiry is stored only when present and non-empty; for example, "1700" becomes
                // 1700L. A non-numeric value throws, which also skips the source step.
                if (!TextUtils.isNullOrEmpty(expireTime)) {
                    long expireTimeLong = Long.parseLong(expireTime);
                    mExtras.put(KEY_EXPIRE_TIME, expireTimeLong);
                }
                // Source defaults to SOURCE_PUSH (102) when "meetSource" is absent; optInt also
                // yields 102 when the field is present but not numeric.
                int meetSource = MeetRoomActivityIntent.SOURCE_PUSH;
                if (jsonObject.has(KEY_JSON_SOURCE)) {
                    meetSource = jsonObject.optInt(KEY_JSON_SOURCE, MeetRoomActivityIntent.SOURCE_PUSH);
                }
                mExtras.put(KEY_SOURCE, meetSource);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public MatchRoomShareLoadingActivityIntent(Context context, long partyId, String word) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_WORD, word);
    }

    public MatchRoomShareLoadingActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "MatchRoomShareLoadingActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
