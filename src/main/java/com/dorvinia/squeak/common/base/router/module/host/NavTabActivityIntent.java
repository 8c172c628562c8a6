/*
 * Builds routes to the host module's NavTabActivity, choosing the tab and options that go in the
 * inherited extras map. Callers set them either through the constructors or through putJsonExtra,
 * which reads a routing JSON payload. The public KEY_ constants are the extra names the routing
 * JSON and the map use.
 */
package com.dorvinia.squeak.common.base.router.module.host;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import org.json.JSONObject;

public class NavTabActivityIntent extends AbsModuleIntent {
    /**
     * KEY_TAB and KEY_CHANGE_TAB hold the same tab number, but which one is set depends on the
     * constructor used.
     */
    public static final String KEY_TAB = "key_tab";
    public static final String KEY_CHANGE_TAB = "key_change_tab";
    public static final String KEY_NOTIF_TAB = "key_notifi_tab";
    public static final String KEY_ACTION_STRING = "KEY_ACTION_STRING";
    public static final String KEY_MATCHING_TAG_POS = "KEY_MATCHING_TAG_POS";
    public static final String KEY_TO_MATCHING = "KEY_TO_MATCHING";
    public static final String KEY_KEYWORD = "KEY_KEYWORD";
    public static final String KEY_FRIEND_USER_ID = "key_friend_user_id";
    public static final String KEY_TITLE = "title";

    public NavTabActivityIntent() {

    }

    public NavTabActivityIntent(Context context, int tab) {
        super(context);
        extras.put(KEY_TAB, tab);
    }

    /**
     * When isChange is false nothing is stored and the tab argument is dropped. When it is true,
     * the tab goes under KEY_CHANGE_TAB instead of KEY_TAB.
     */
    public NavTabActivityIntent(Context context, int tab, boolean isChange) {
        super(context);
        if (isChange) {
            extras.put(KEY_CHANGE_TAB, tab);
        }
    }

    public NavTabActivityIntent(Context context, int tab, String actionString) {
        super(context);
        extras.put(KEY_TAB, tab);
        // A null actionString is left out rather than stored as null.
        if (actionString != null) {
            extras.put(KEY_ACTION_STRING, actionString);
        }
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonExtra) {
        if (jsonExtra != null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/host/NavTabActivityIntent");
            LogzTagUtils.d("NavTabActivityIntent is %s", jsonExtra);
            try {
                // A missing or non-integer position is stored as -1.
                extras.put(KEY_MATCHING_TAG_POS, jsonExtra.optInt(KEY_MATCHING_TAG_POS, -1));
                // parseInt of optString: "2" gives 2, but a missing key gives "" and throws
                // NumberFormatException. That throw jumps to the catch, so none of the later
                // extras are set, while KEY_MATCHING_TAG_POS above is already stored.
                extras.put(KEY_NOTIF_TAB, Integer.parseInt(jsonExtra.optString(KEY_NOTIF_TAB)));
                // A missing flag is stored as false.
                extras.put(KEY_TO_MATCHING, jsonExtra.optBoolean(KEY_TO_MATCHING));
                // These has checks keep absent keys out of extras, unlike the keys above, which
                // always get a default. The JSON name "friendUserId" differs from the extra key it
                // is stored under.
                if (jsonExtra.has("friendUserId")) {
                    extras.put(KEY_FRIEND_USER_ID, jsonExtra.optLong("friendUserId"));
                }
                if (jsonExtra.has(KEY_TITLE)) {
                    extras.put(KEY_TITLE, jsonExtra.optString(KEY_TITLE));
                }

                // optJSONObject returns null both when "keyWord" is absent and when it is not an
                // object, so either case skips the keyword.
                JSONObject keywordJson = jsonExtra.optJSONObject("keyWord");
                if (keywordJson != null) {
                    //构造关键词
                    String bgUrl = keywordJson.optString("bgUrl", "");
                    String area = keywordJson.optString("area", "");
                    String title = keywordJson.optString("title", "");
                    String content = keywordJson.optString("content", "");
                    // Missing fields fall back to empty strings, type 0 and id 0.
                    int type = keywordJson.optInt("type");
                    long keyWordId = keywordJson.optLong("keyWordId", 0);
                    // The built KeyWord message object itself is stored as the extra, not its
                    // JSON.
                    ZYPartyModelPtlbuf.KeyWord keyWord = ZYPartyModelPtlbuf.KeyWord.newBuilder().setBgUrl(bgUrl).setArea(area)
                            .setTitle(title).setContent(content).setType(type).setKeyWordId(keyWordId).build();
                    extras.put(KEY_KEYWORD, keyWord);
                }

                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/host/NavTabActivityIntent");
                LogzTagUtils.d("keywordJson is %s", keywordJson);

            } catch (Exception e) {
                // Any failure is only printed, so extras keep whatever was stored before the
                // throw.
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    protected String getModule() {
        return "NavTabActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
