/*
 * Targets the "partyPage" screen of the "live" module and gates the actual start. The constructors
 * and putJsonExtra fill the shared extra map under the KEY_ constants, and JSON values overwrite
 * or add to the constructor values. startActivity first checks that the party tab is displayed. If
 * a meet-room pairing is active, it asks the user before cancelling the pairing and going on.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import org.json.JSONObject;

public class RoomActivityIntent extends AbsModuleIntent {
    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    public static final String KEY_PUSH_URL = "KEY_PUSH_URL";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_ADD_FRIEND = "KEY_ADD_FRIEND";
    public static final String KEY_IS_AUTO_REQUEST_SEAT = "KEY_IS_AUTO_REQUEST_SEAT";
    public static final String KEY_PARTY_ACTION_STRING = "KEY_PARTY_ACTION_STRING";
    public static final String KEY_IS_EXTRA_JUMP = "KEY_IS_EXTRA_JUMP";
    public static final String KEY_WAIT_SEAT = "KEY_WAIT_SEAT";
    public static final String KEY_PARTY_SOURCE = "KEY_PARTY_SOURCE";
    public static final String SOURCE_MATCHES = "matches";

    public RoomActivityIntent(Context context, long partyId, long userId, String pushUrl) {
        super(context);
        extra.put(KEY_PARTY_ID, partyId);
        extra.put(KEY_PUSH_URL, pushUrl);
        extra.put(KEY_USER_ID, userId);
    }

    public RoomActivityIntent() {
    }

    public RoomActivityIntent(Context context, long partyId) {
        super(context);
        extra.put(KEY_PARTY_ID, partyId);
    }

    public RoomActivityIntent(Context context, long partyId, String source) {
        super(context);
        extra.put(KEY_PARTY_ID, partyId);
        extra.put(KEY_PARTY_SOURCE, source);
    }

    public RoomActivityIntent(Context context, long partyId, String source, boolean isAutoRequestSeat) {
        super(context);
        extra.put(KEY_PARTY_ID, partyId);
        extra.put(KEY_IS_AUTO_REQUEST_SEAT, isAutoRequestSeat);
        extra.put(KEY_PARTY_SOURCE, source);
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPageName() {
        return "partyPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject json) {
        try {
            if (null != json) {
                // The id is read as a string and then parsed, so both 123 and "123" give 123. A
                // value of 0 or a missing key leaves any constructor value in place, while a
                // non-numeric value throws and the catch below skips every later field.
                long partyId = Long.parseLong(json.optString("partyId", "0"));
                if (partyId != 0) {
                    extra.put(KEY_PARTY_ID, partyId);
                }

                long userId = Long.parseLong(json.optString("userId", "0"));
                if (userId != 0) {
                    extra.put(KEY_USER_ID, userId);
                }

                boolean isExJump = false;
                if (json.has("isExJump")) {
                    // getBoolean accepts true, false or those words as strings; any other value
                    // throws and ends the parsing early. The flag is stored in every case, as
                    // false when the key is absent.
                    isExJump = json.getBoolean("isExJump");
                }
                extra.put(KEY_IS_EXTRA_JUMP, isExJump);

                if (json.has("actionString")) {
                    String actionString = json.optString("actionString");
                    extra.put(KEY_PARTY_ACTION_STRING, actionString);
                }

                if (json.has("waitSeat")) {
                    boolean waitSeat = json.optBoolean("waitSeat");
                    extra.put(KEY_WAIT_SEAT, waitSeat);
                }

                // Requiring a non-empty value means an empty "source" keeps an earlier source,
                // such as one set by a constructor.
                if (json.has("source") && !TextUtils.isNullOrEmpty(json.optString("source", ""))) {
                    String source = json.getString("source");
                    extra.put(KEY_PARTY_SOURCE, source);
                }

                if (json.has("addFriendId")) {
                    // Unlike the ids above, addFriendId is stored even when it parses to 0, as
                    // long as the key is present.
                    long addFriendId = Long.parseLong(json.optString("addFriendId", "0"));
                    extra.put(KEY_ADD_FRIEND, addFriendId);
                }
            }
        } catch (Exception e) {
            // Fields read before the failure stay in extra; the intent is still returned for
            // chaining.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void startActivity() {
        // When the party tab is not displayed, the user only sees the default toast and no page
        // opens.
        if (!NavTabPageManager.INSTANCE.isDisplayParty()) {
            ShowUtils.toast(ResUtil.getString(R.string.default_toast_text));
            return;
        }
        // While a meet-room pairing is active, entering needs the user's confirmation, and the
        // dialog is shown only when the context is a BaseActivity.
        if (ModuleServiceUtil.LiveService.module.isParingMeetRoom()) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).showPosiNaviDialog(
                        "",
                        getContext().getString(R.string.meet_room_enter_the_live_room_will_stop_linking),
                        ResUtil.getString(R.string.dialog_new_version_cancel),
                        ResUtil.getString(R.string.common_quit),
                        () -> {
                            // The pairing is cancelled first, and the base start is then called
                            // directly so this override's checks are not run a second time.
                            ModuleServiceUtil.LiveService.module.cancelPairMeetRoom();
                            RoomActivityIntent.super.startActivity();
                        },
                        () -> {
                        },
                        false
                );
            }
        } else {
            super.startActivity();
        }
    }
}
