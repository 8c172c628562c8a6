/*
 * Builds the routing request that opens the "user" module's infoPage for one user, keyed by a user
 * id and an int origin code from the FROM_* table. The constructors and newInstanceFromParty add
 * optional extras: report JSON, recommend reason, group id, or party id and mode. putJsonExtra
 * fills the user id and origin from a JSON object instead. Only the keys a given path writes end
 * up in extras, so each path yields a different subset.
 */
package com.dorvinia.squeak.common.base.router.module.user;

import android.content.Context;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

import org.json.JSONObject;

public class FriendCenterActivityIntent extends AbsModuleIntent {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_FROM_WHERE = "fromWhere";
    public static final String KEY_TREND_ID = "trendID";
    public static final String KEY_VOICE_TYPE = "voiceType";
    public static final String KEY_ADD_TAG = "addTag";//添加标签
    public static final String KEY_LIKE_BUTTON_MARGIN_TOP = "voiceType";//喜欢按钮marginTop
    public static final String KEY_REPORT_JSON = "reportJson";//舉報
    public static final String KEY_RECOMMEND_REASON = "KEY_RECOMMEND_REASON";//推荐理由
    public static final String KEY_PARTY_ID = "key_party_id";//房间id
    public static final String KEY_PARTY_MODE = "key_party_mode";//三种房间类型
    public static final String KEY_GROUP_ID = "key_group_id";//群id

    /**
     * Values meant for KEY_PARTY_MODE, supplied through newInstanceFromParty.
     */
    public static final int PARTY_MODE_NORMAL = 1;//普通房间
    public static final int PARTY_MODE_GAME = 2;//游戏房间
    public static final int PARTY_MODE_SCREEN_SHARED = 3;//屏幕共享房间

    /**
     * Codes stored under KEY_FROM_WHERE, numbered 1 to 29. putJsonExtra uses FROM_FAN when no
     * source is given, and maps only the sources push, ranklist_avatar and tiyateam to 8, 7 and 9.
     */
    public static final int FROM_PRIVATE_CHAT = 1;//私信
    public static final int FROM_FAN = 2;//粉丝
    public static final int FROM_VOICE_BOTTOM = 3;//vma bottomarea
    public static final int FROM_PARTY = 4;//vma party
    public static final int FROM_ME_LIKE_LIST = 5;//“我的收藏”
    public static final int FROM_SEARCH = 6;//搜索
    public static final int FROM_RANK = 7;//排行榜
    public static final int FROM_PUSH = 8;//推送
    public static final int FROM_TIYA_TEAM = 9;//tiya team
    public static final int FROM_ME_LIKE_LIST_BLOCK = 10;//屏蔽的“我的收藏”
    public static final int FROM_MATCHUP_REPLY = 11;//匹配回复
    public static final int FROM_MEET_HISTORY = 12;//遇见历史记录
    public static final int FROM_MEET_DATA_AVATAR = 13;//遇见信息头像
    public static final int FROM_TREND_DETAIL = 14;//动态评论人头像
    public static final int FROM_GROUP_INVITE_MANAGE = 15;//群邀请管理
    public static final int FROM_GROUP_CHAT = 16;//群聊天页面
    public static final int FROM_GROUP_INFO = 17;//群信息页面
    public static final int FROM_GROUP_NUMBER_LIST = 18;//群人数列表页面
    public static final int FROM_BLOCKED_LIST = 19;//黑名单管理
    public static final int FROM_FRIEND_CARD = 20;//好友名片
    public static final int FROM_FRIEND_RECOMMEND = 21;//好友推荐
    public static final int FROM_FIND_FRIENDS = 22;//发现好友
    public static final int FROM_ROOM_LIST_SEAT = 23;//房间列表座位
    public static final int FROM_PRIVATE_OR_GROUP_MYSELF_AVATAR = 24;//个人及群内自己头像
    public static final int FROM_GROUP_AVATAR = 25;//群内头像
    public static final int FROM_GROUP_NICKNAME = 26;//群内昵称
    public static final int FROM_GROUP_VIEW_PROFILE = 27;//查看资料
    public static final int FROM_GROUP_SPACE_VIEW_PROFILE = 28;//透明小空间查看资料
    public static final int FROM_CONTACT_HOME = 29;//联系人列表

    /**
     * Leaves extras empty; putJsonExtra or newInstanceFromParty fill them later.
     */
    public FriendCenterActivityIntent() {
    }

    public FriendCenterActivityIntent(Context context, long userId, int fromWhere) {
        super(context);
        extras.put(KEY_USER_ID, userId);
        extras.put(KEY_FROM_WHERE, fromWhere);
    }

    public FriendCenterActivityIntent(Context context, long userId, int fromWhere, String reportJson) {
        super(context);
        extras.put(KEY_USER_ID, userId);
        extras.put(KEY_FROM_WHERE, fromWhere);
        extras.put(KEY_REPORT_JSON, reportJson);
    }

    /**
     * Starts from the no-arg constructor plus setContext instead of a context constructor. It then
     * stores the same user and origin extras as the others, plus the party id and mode. partyMode
     * is stored as given, with no range check.
     */
    public static FriendCenterActivityIntent newInstanceFromParty(Context context, long userId, int fromWhere, long partyId, @PartyModeEnum int partyMode) {
        FriendCenterActivityIntent friendCenterActivityIntent = new FriendCenterActivityIntent();
        friendCenterActivityIntent.setContext(context);
        friendCenterActivityIntent.extras.put(KEY_USER_ID, userId);
        friendCenterActivityIntent.extras.put(KEY_FROM_WHERE, fromWhere);
        friendCenterActivityIntent.extras.put(KEY_PARTY_ID, partyId);
        friendCenterActivityIntent.extras.put(KEY_PARTY_MODE, partyMode);
        return friendCenterActivityIntent;
    }

    public FriendCenterActivityIntent(Context context, long userId, int fromWhere, String reportJson, String recommendReason) {
        super(context);
        extras.put(KEY_USER_ID, userId);
        extras.put(KEY_FROM_WHERE, fromWhere);
        extras.put(KEY_REPORT_JSON, reportJson);
        extras.put(KEY_RECOMMEND_REASON, recommendReason);
    }

    /**
     * Java chooses between this overload and the report-JSON one by the type of the fourth
     * argument: a long selects this one, a String selects the other.
     */
    public FriendCenterActivityIntent(Context context, long userId, int fromWhere, long groupId) {
        super(context);
        extras.put(KEY_USER_ID, userId);
        extras.put(KEY_FROM_WHERE, fromWhere);
        extras.put(KEY_GROUP_ID, groupId);
    }

    public FriendCenterActivityIntent(Context context, int addTag, long userId, int likeText, boolean anim) {
        super(context);
        extras.put(KEY_USER_ID, userId);
        extras.put(KEY_FROM_WHERE, likeText);
    }


    @Override
    protected String getModuleName() {
        return "user";
    }

    @Override
    protected String getActivityName() {
        return "infoPage";
    }

    @Override
    public AbsModuleIntent putJsonExtra(JSONObject jsonExtra) {
        if (null != jsonExtra) {
            try {
                // optString returns "" when "userId" is absent, so parseLong throws; the catch
                // then prints the error and neither key is written.
                extras.put(KEY_USER_ID, Long.parseLong(jsonExtra.optString("userId")));
                extras.put(KEY_FROM_WHERE, FriendCenterActivityIntent.FROM_FAN);
                // has() is tested first because getString throws on a missing key.
                if (!jsonExtra.has("source") || TextUtils.isNullOrEmpty(jsonExtra.getString("source"))) {
                    return this;
                }
                String source = jsonExtra.getString("source");
                // 0 matches no FROM_* constant, so an unrecognised source leaves no named origin.
                int from = 0;
                if ("push".equals(source)) {
                    from = FriendCenterActivityIntent.FROM_PUSH;
                } else if ("ranklist_avatar".equals(source)) {
                    from = FriendCenterActivityIntent.FROM_RANK;
                } else if ("tiyateam".equals(source)) {
                    from = FriendCenterActivityIntent.FROM_TIYA_TEAM;
                }
                extras.put(KEY_FROM_WHERE, from);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * An empty annotation with no retention, target or allowed values, so it only labels the
     * partyMode parameter and does not restrict it.
     */
    public @interface PartyModeEnum {

    }

}
