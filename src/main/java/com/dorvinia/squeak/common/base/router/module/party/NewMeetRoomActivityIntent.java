/*
 * Handles the "live" module's enterRoomWithPid route. putJsonExtra parses the party id from JSON,
 * asks CheckMyRoomStatus asynchronously about that room, and on success starts a
 * MeetRoomActivityIntent with source SOURCE_PARTYID_ENTER_ROOM. The launch uses the top activity
 * captured before the request if it is still alive, and the application context otherwise. On
 * failure the result is only logged and the room is not entered.
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.app.Activity;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean;
import com.dorvinia.squeak.common.base.manager.friendtag.CheckMyRoomStatus;

import org.json.JSONObject;

public class NewMeetRoomActivityIntent extends AbsModuleIntent {
    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    /**
     * One checker per intent instance; each putJsonExtra call sends a new request through it.
     */
    private CheckMyRoomStatus mCheckKeyRoomStatus = new CheckMyRoomStatus();

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                MatchRoomKeyBean matchRoomKeyBean =
                        new MatchRoomKeyBean("", "", 0, 1, "", -1);
                // An absent or non-numeric "partyId" makes parseLong throw here, so no request is
                // sent and the exception is only printed.
                long partyId = Long.parseLong(jsonObject.optString("partyId"));
                //查询房间是否在线，然后调接口进房
                Activity topActivity = ActivityTaskManager.getInstance().getTopActivity();
                mCheckKeyRoomStatus.sendRequestMatchRandomChatRoomAsync(partyId, 3
                        , room -> {
                            if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                                // The launch uses the default key bean built above, an empty
                                // report JSON and saveKeyboard false.
                                new MeetRoomActivityIntent(topActivity, partyId, matchRoomKeyBean, "",
                                        MeetRoomActivityIntent.SOURCE_PARTYID_ENTER_ROOM, false).startActivity();
                            } else {
                                new MeetRoomActivityIntent(ApplicationContext.getContext(), partyId, matchRoomKeyBean, "",
                                        MeetRoomActivityIntent.SOURCE_PARTYID_ENTER_ROOM, false).startActivity();
                            }
                            // The callbacks are value-returning lambdas, so each returns null.
                            return null;
                        }, () -> {
                            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/router/module/party/NewMeetRoomActivityIntent");
                            LogzTagUtils.d("CurrentPartyByUserManager jumpMeetRoom跳转到匹配房間 onFailed");
                            //抛弃不知道房间状态的失败，不进入匹配房间
                            return null;
                        }, reason -> null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "enterRoomWithPid";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }


}
