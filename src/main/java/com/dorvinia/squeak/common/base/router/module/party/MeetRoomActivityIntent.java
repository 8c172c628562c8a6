/*
 * Describes navigation to the "live" module's meetRoomPage with request code 0, identifying the
 * room by party id. It attaches key data, a report JSON string and a numeric source code, plus
 * optional extras: invite user id, recommend type, tag type, keyboard flag or create-room select
 * type. Each constructor fills a different subset of these; those without a key bean parameter
 * insert a default MatchRoomKeyBean. The static helpers map a source code to a string label
 * (getSource) and tell whether a code is one of the three create-room sources (isFromCreateRoom).
 */
package com.dorvinia.squeak.common.base.router.module.party;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;
import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType;
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean;

import org.json.JSONObject;

public class MeetRoomActivityIntent extends AbsModuleIntent {
    /**
     * Same literal as KEY_PARTY_ID in MatchRoomShareLoadingActivityIntent and
     * NewMeetRoomActivityIntent, so all three store the party id under "KEY_PARTY_ID".
     */
    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    public static final String KEY_KEY_DATA = "KEY_KEY_DATA";
    public static final String KEY_CREATE_SELECT_TYPE = "KEY_CREATE_SELECT_TYPE";
    public static final String KEY_REPORT_JSON = "KEY_REPORT_JSON";
    public static final String KEY_SOURCE = "KEY_SOURCE";
    public static final String KEY_INVITE_USER_ID = "KEY_INVITE_USER_ID";

    public static final String KEY_RECOMMEND_TYPE = "KEY_RECOMMEND_TYPE";//用来上报好友列表唤起时推荐的类型
    @SuppressWarnings("unused")
    public static final String KEY_SAVE_KEYBOARD = "KEY_SAVE_KEYBOARD";//是否需要键盘
    public static final String KEY_TAG_TYPE = "KEY_TAG_TYPE";
    /**
     * Source codes stored under KEY_SOURCE and mapped to labels by getSource. The values are not
     * contiguous: SOURCE_FRIEND_PHONE2 is 5, while the rest lie between 100 and 313.
     */
    public static final int SOURCE_MATCH = 100;
    public static final int SOURCE_PUSH = 102;
    public static final int SOURCE_FRIEND_LINK = 110;
    public static final int SOURCE_FRIEND_PHONE = 306;
    public static final int SOURCE_FRIEND_LIST_PROFILE = 307;
    public static final int SOURCE_ROOM_CARD_ITEM = 308;
    public static final int SOURCE_PUSH_INVITE_JOIN_ROOM = 309;
    public static final int SOURCE_PUSH_INVITE_MY_ROOM = 310;
    public static final int SOURCE_CONTACT_INVITE_MY_ROOM = 311;
    public static final int SOURCE_PRIVATE_CHAT = 312;
    public static final int SOURCE_COMMON_OUTSIDE_INVITE = 313;
    public static final int SOURCE_FRIEND_PHONE2 = 5;

    public static final int SOURCE_FRIEND_ROOM_LIST_IN_CHAT_LIST = 103;
    public static final int SOURCE_FRIEND_ROOM_LIST = 104;
    public static final int SOURCE_GROUP_INFO_ROOM_LIST = 105;
    public static final int SOURCE_GROUP_ROOM_LIST = 106;
    public static final int SOURCE_GROUP_CHAT_LIST = 107;
    public static final int SOURCE_GROUP_CHAT_SHARE_LINK = 108;
    public static final int SOURCE_CREATE_ROOM = 109;
    //----------------------------MyRoom---------------------------//
    public static final int SOURCE_MY_ROOM_NO_SEARCH_RESULT = 200;
    public static final int SOURCE_MY_ROOM_FRIEND_ROOM_LIST_IN_CHAT_JUMP_ROOM = 201;//聊天里的跳转
    public static final int SOURCE_MY_ROOM_FRIEND_ROOM_LIST_JUMP_ROOM = 202; //聊天好友页面跳转进首页好友tab地来源

    //我的房间创建房间
    public static final int SOURCE_MY_ROOM_FRIEND_ROOM_LIST_CREATE_ROOM = 301; //聊天好友跳转创建房间
    public static final int SOURCE_MY_ROOM_GROUP_CHAT_CREATE_ROOM = 302; //群聊跳转创建房间
    public static final int SOURCE_MY_ROOM_HOME_MATCH_UP = 303; //首页配对跳转创建房间
    public static final int SOURCE_AUDIENCE_MY_ROOM = 304; //观众我的房间 点击同心圆 audience my room
    /**
     * 305 maps to "searchResult" in getSource, the same label as SOURCE_MATCH (100).
     */
    public static final int SOURCE_PARTYID_ENTER_ROOM = 305; //通过房间id进房

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optString returns "" for an absent field, so parseLong throws and the exception
                // is caught. A numeric string such as "42" stores 42L, while "0" stores nothing
                // because of the check below.
                long partyId = Long.parseLong(jsonObject.optString("partyId"));
                if (partyId != 0) {
                    mExtras.put(KEY_PARTY_ID, partyId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Unlike putJsonExtra, this reads "partyId" with optLong, which accepts a number or a numeric
     * string and returns 0 when the field is absent or unparsable. A null jsonObject throws
     * NullPointerException, which the catch also turns into 0.
     */
    public static long getPartyId(JSONObject jsonObject) {
        try {
            return jsonObject.optLong("partyId", 0);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    /**
     * Delegates to the five-argument key-bean constructor with a default MatchRoomKeyBean and an
     * empty report JSON.
     */
    public MeetRoomActivityIntent(Context context, long partyId, int soutce) {
        this(context, partyId, new MatchRoomKeyBean("", "", 0, 1, "", -1), "", soutce);
    }

    /**
     * Stores a fresh default key bean plus the invite user id; no recommend type or tag type is
     * set.
     */
    public MeetRoomActivityIntent(Context context, long partyId, String reportJson, long inviteUserId, int source) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, new MatchRoomKeyBean("", "", 0, 1, "", -1));
        mExtras.put(KEY_REPORT_JSON, reportJson);
        mExtras.put(KEY_SOURCE, source);
        mExtras.put(KEY_INVITE_USER_ID, inviteUserId);
    }

    /**
     * Same as the first constructor, but it keeps the caller's report JSON.
     */
    public MeetRoomActivityIntent(Context context, long partyId, String reportJson, int soutce) {
       this(context, partyId, new MatchRoomKeyBean("", "", 0, 1, "", -1), reportJson, soutce);
    }

    /**
     * Sets KEY_RECOMMEND_TYPE, which the select-type constructors below do not do; they store
     * their recommendType argument under KEY_SOURCE instead.
     */
    public MeetRoomActivityIntent(Context context, long partyId, String reportJson, int soutce, int recommendType) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, new MatchRoomKeyBean("", "", 0, 1, "", -1));
        mExtras.put(KEY_REPORT_JSON, reportJson);
        mExtras.put(KEY_SOURCE, soutce);
        mExtras.put(KEY_RECOMMEND_TYPE, recommendType);
    }

    /**
     * Base form taking the caller's key bean; the other key-bean constructors repeat these four
     * puts rather than delegating here.
     */
    public MeetRoomActivityIntent(Context context, long partyId, MatchRoomKeyBean keyBean, String reportJson, int soutce) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, keyBean);
        mExtras.put(KEY_REPORT_JSON, reportJson);
        mExtras.put(KEY_SOURCE, soutce);
    }

    public MeetRoomActivityIntent(Context context, long partyId, MatchRoomKeyBean keyBean, String reportJson, int soutce, Integer tagType) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, keyBean);
        mExtras.put(KEY_REPORT_JSON, reportJson);
        mExtras.put(KEY_SOURCE, soutce);
        // Integer.MIN_VALUE acts like null: in either case KEY_TAG_TYPE is left unset. Comparing
        // the boxed tagType with the int constant unboxes it, so the null check must come first to
        // avoid a NullPointerException.
        if (tagType != null && tagType != Integer.MIN_VALUE) {
            mExtras.put(KEY_TAG_TYPE, tagType);
        }
    }

    public MeetRoomActivityIntent(Context context, long partyId, MatchRoomKeyBean keyBean, String reportJson, int soutce, boolean saveKeyboard) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, keyBean);
        mExtras.put(KEY_REPORT_JSON, reportJson);
        mExtras.put(KEY_SOURCE, soutce);
        // Stores the boolean under KEY_SAVE_KEYBOARD; NewMeetRoomActivityIntent passes false here.
        mExtras.put(KEY_SAVE_KEYBOARD, saveKeyboard);
    }

    public MeetRoomActivityIntent(Context context, long partyId, MatchRoomKeyBean partyKey, CreateRoomSelectType selectType,
                                  String reportJson, int recommendType) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, partyKey);
        mExtras.put(KEY_CREATE_SELECT_TYPE, selectType);
        mExtras.put(KEY_REPORT_JSON, reportJson);
        // The recommendType argument is stored as the source, so it must be one of the SOURCE_
        // codes for getSource to return a non-empty label.
        mExtras.put(KEY_SOURCE, recommendType);
    }

    public MeetRoomActivityIntent(Context context, long partyId, MatchRoomKeyBean partyKey, CreateRoomSelectType selectType,
                                  String reportJson, int recommendType, Integer tagType) {
        super(context);
        mExtras.put(KEY_PARTY_ID, partyId);
        mExtras.put(KEY_KEY_DATA, partyKey);
        mExtras.put(KEY_CREATE_SELECT_TYPE, selectType);
        mExtras.put(KEY_REPORT_JSON, reportJson);
        mExtras.put(KEY_SOURCE, recommendType);
        // Same null and MIN_VALUE rule as the six-argument tag-type constructor above.
        if (tagType != null && tagType != Integer.MIN_VALUE) {
            mExtras.put(KEY_TAG_TYPE, tagType);
        }
    }

    /**
     * Builds an intent with no extras here; putJsonExtra can add the party id afterwards.
     */
    public MeetRoomActivityIntent() {
    }

    @Override
    protected String getModuleName() {
        return "live";
    }

    @Override
    protected String getPagePath() {
        return "meetRoomPage";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Maps a source code to a string label, and several codes share a label. For example,
     * SOURCE_PUSH (102) and SOURCE_FRIEND_LINK (110) both give "friendLink", and 103 and 201 both
     * give "friendPlay".
     */
    public static String getSource(int source) {
        switch (source) {
            //房间页面好友
            case SOURCE_PUSH:
            case SOURCE_FRIEND_LINK:
                return "friendLink";
            case SOURCE_FRIEND_ROOM_LIST_IN_CHAT_LIST:
                return "friendPlay";
            case SOURCE_FRIEND_LIST_PROFILE:
                return "myFriend"; //好友cell
            case SOURCE_FRIEND_PHONE2: //Home
            case SOURCE_FRIEND_PHONE:
                return "friendhome"; //（手机联系人）
            case SOURCE_COMMON_OUTSIDE_INVITE: //共同房间邀请列表
                return "outsideInvite";
            case SOURCE_FRIEND_ROOM_LIST:
                return "friendPlaylist";
            //房间页面群聊
            case SOURCE_GROUP_INFO_ROOM_LIST:
                return "groupInfo";
            case SOURCE_GROUP_ROOM_LIST:
                return "groupRoom";
            case SOURCE_GROUP_CHAT_LIST:
                return "groupImTop";
            case SOURCE_GROUP_CHAT_SHARE_LINK:
                return "groupImLink";
            case SOURCE_CREATE_ROOM:
                return "createRoom";
            //我的房间
            case SOURCE_MY_ROOM_FRIEND_ROOM_LIST_IN_CHAT_JUMP_ROOM:
                return "friendPlay";
            case SOURCE_MY_ROOM_FRIEND_ROOM_LIST_JUMP_ROOM:
                return "friendPlaylist";
            case SOURCE_PARTYID_ENTER_ROOM:
                return "searchResult";
            case SOURCE_MY_ROOM_FRIEND_ROOM_LIST_CREATE_ROOM:
                return "createRoom"; //聊天好友跳转创建房间
            case SOURCE_MY_ROOM_GROUP_CHAT_CREATE_ROOM:
                return "groupImTop"; //群聊跳转创建房间
            case SOURCE_MY_ROOM_HOME_MATCH_UP:
                return "homeMatchup"; //首页配对创建房间
            case SOURCE_PRIVATE_CHAT: //单聊创建房间
                return ""; //不打点
            case SOURCE_CONTACT_INVITE_MY_ROOM: //好友列表邀请进
                return "myFriend";
            case SOURCE_PUSH_INVITE_JOIN_ROOM: //1v1好友邀请
            case SOURCE_PUSH_INVITE_MY_ROOM: //申请进房邀请
                return "friendInvitePop"; //1v1好友邀请
            case SOURCE_ROOM_CARD_ITEM: //搜索房间
                return "partyList";
            case SOURCE_MATCH:
                return "searchResult";

        }
        // Reached for any code without a case, such as 200 (SOURCE_MY_ROOM_NO_SEARCH_RESULT), 304
        // (SOURCE_AUDIENCE_MY_ROOM) or an unknown value. These give the same empty string as
        // SOURCE_PRIVATE_CHAT.
        return "";
    }

    /**
     * True only for 301, 302 and 303. SOURCE_CREATE_ROOM (109) is excluded, even though getSource
     * gives it the same "createRoom" label as 301.
     */
    public static boolean isFromCreateRoom(int source) {
        return source == SOURCE_MY_ROOM_FRIEND_ROOM_LIST_CREATE_ROOM || source == SOURCE_MY_ROOM_GROUP_CHAT_CREATE_ROOM
                || source == SOURCE_MY_ROOM_HOME_MATCH_UP;
    }
}
