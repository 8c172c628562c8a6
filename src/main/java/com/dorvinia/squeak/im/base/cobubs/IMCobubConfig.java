/*
 * Holds analytics event keys as string constants whose values match their field names exactly,
 * with Chinese Javadoc naming the metric where one is given. The class has no methods or state.
 * Each value is a compile-time constant, so javac copies the literal into calling classes, and
 * changing a value means rebuilding those callers too. Most names end in _CLICK, _EXPOSURE or
 * _RESULT; EVENT_ZHIYA_CHATROOM_ENTER does not.
 */
package com.dorvinia.squeak.im.base.cobubs;

public class IMCobubConfig {
    /**
     * 在聊天tab展示_曝光量
     */
    public static final String EVENT_CHAT_CHATLIST_EXPOSURE = "EVENT_CHAT_CHATLIST_EXPOSURE";

    /**
     * 我的轮聊房tab_曝光pv
     */
    public static final String EVENT_CHAT_FRIEND_MYROOM_EXPOSURE = "EVENT_CHAT_FRIEND_MYROOM_EXPOSURE";

    /**
     * 我是第mum位进入房间,nickname_播放次数_我的轮聊房进入房间
     */
    public static final String EVENT_CHAT_FRIEND_MYROOM_CLICK = "EVENT_CHAT_FRIEND_MYROOM_CLICK";

    /**
     * 顶tab每天显示内容变更_曝光pv
     */
    public static final String EVENT_CHAT_PARTY_PARTYRECOMMEND_EXPOSURE = "EVENT_CHAT_PARTY_PARTYRECOMMEND_EXPOSURE";

    /**
     * 更多泡泡房_点击量-P<br/>
     */
    public static final String EVENT_CHAT_PARTY_MOREPARTYR_CLICK = "EVENT_CHAT_PARTY_MOREPARTYR_CLICK";

    /**
     * 泡泡房轮播位点击_点击量
     */
    public static final String EVENT_CHAT_PARTY_PARTYRECOMMEND_CLICK = "EVENT_CHAT_PARTY_PARTYRECOMMEND_CLICK";

    /**
     * 轮聊房电话麦_点击量
     */
    public static final String EVENT_CHAT_CALL_CALLMIC_CLICK = "EVENT_CHAT_CALL_CALLMIC_CLICK";

    /**
     * 查看公会声明文案pv	主播
     */
    public static final String EVENT_CHAT_CHATROOM_EXTENDED_DECLARATION_EXPOSURE = "EVENT_CHAT_CHATROOM_EXTENDED_DECLARATION_EXPOSURE";
    /**
     * Click counterpart of the declaration exposure key above; the Javadoc above describes that
     * exposure key only.
     */
    public static final String EVENT_CHAT_CHATROOM_EXTENDED_DECLARATION_CLICK = "EVENT_CHAT_CHATROOM_EXTENDED_DECLARATION_CLICK";

    /**
     * 反馈窗口点击量
     */
    public static final String EVENT_CHAT_CHATROOM_REPORT_RESULT = "EVENT_CHAT_CHATROOM_REPORT_RESULT";
    /**
     * Shares the CHAT_CHATROOM prefix and _RESULT suffix with the report key above, but the
     * feedback-window note belongs to that report key alone.
     */
    public static final String EVENT_CHAT_CHATROOM_CONNECT_RESULT = "EVENT_CHAT_CHATROOM_CONNECT_RESULT";

    /**
     * 绿色行动举报页曝光
     */
    public static final String EVENT_CHAT_CHATROOM_GREEN_CONVENTION_REPORT_CLICK = "EVENT_CHAT_CHATROOM_GREEN_CONVENTION_REPORT_CLICK";

    /**
     * 离开房间弹窗_弹窗发送语音-点击量
     */
    public static final String EVENT_CHAT_CHATROOM_SEND_MESSAGE_CLICK = "EVENT_CHAT_CHATROOM_SEND_MESSAGE_CLICK";

    /**
     * 派对介绍_点击屏蔽-点击量
     */
    public static final String EVENT_CHAT_CHATROOM_MENU_BLOCK_CLICK = "EVENT_CHAT_CHATROOM_MENU_BLOCK_CLICK";

    /**
     * 首次输入点击量<br/>
     * fst-types 首次输入-文本
     */
    public static final String EVENT_CHAT_CHATROOM_INPUT_MESSAGE_CLICK = "EVENT_CHAT_CHATROOM_INPUT_MESSAGE_CLICK";
    /**
     * Group page exposure key; it starts with EVENT_GROUP rather than EVENT_CHAT.
     */
    public static final String EVENT_GROUP_PAGE_EXPOSURE = "EVENT_GROUP_PAGE_EXPOSURE";

    /**
     * Share-select click key under the EVENT_PUBLIC_CHANGER prefix, beside the send-result key
     * further down.
     */
    public static final String EVENT_PUBLIC_CHANGER_SHARE_SELECT_CLICK = "EVENT_PUBLIC_CHANGER_SHARE_SELECT_CLICK";

    /**
     * 首次打开_提示弹窗消息提醒_曝光
     */
    public static final String EVENT_PUBLIC_PUSH_NOTIFICATION_TIPS_EXPOSURE = "EVENT_PUBLIC_PUSH_NOTIFICATION_TIPS_EXPOSURE";

    /**
     * 首次打开_提示弹窗消息提醒_点击
     */
    public static final String EVENT_CHAT_REMINDER_MESSAGE_PUSH_CLICK = "EVENT_CHAT_REMINDER_MESSAGE_PUSH_CLICK";

    /**
     * 选择图片确认点击量<br/>
     * fst-type 聊天 聊天门外独有
     */
    public static final String  EVENT_CHAT_CHATROOM_PHOTO_SEND_CLICK = "EVENT_CHAT_CHATROOM_PHOTO_SEND_CLICK";

    /**
     * Group creation result key, pairing with the creation entrance click key further down.
     */
    public static final String EVENT_GROUP_CREATE_RESULT = "EVENT_GROUP_CREATE_RESULT";

    /**
     * 首次点击加友点击次数
     * frd_from_channel 聊天频道
     * frd_type 加友类型
     * frd_id 适配轮聊房添加好友\转播添加好友\公聊频道添加好友\大厅列表点击个人头像进入资料页添加好友\二级页左下角加好友
     * fst—types 首次点击加友按钮
     */
    public static final String EVENT_CHAT_CHATROOM_ADDFRIEND_CLICK = "EVENT_CHAT_CHATROOM_ADDFRIEND_CLICK";

    /**
     * 首次点击加友条曝光次数
     * fst—types 首次加友条曝光
     */
    public static final String EVENT_CHAT_CHATROOM_ADDFRIENDBAR_EXPOSURE = "EVENT_CHAT_CHATROOM_ADDFRIENDBAR_EXPOSURE";

    /**
     * 分享字段添加
     * fst—types 分享字段添加埋点
     */
    public static final String EVENT_PUBLIC_CHANGER_SEND_RESULT = "EVENT_PUBLIC_CHANGER_SEND_RESULT";

    /**
     * 自启弹窗点击量
     */
    public static final String EVENT_PUBLIC_SETTING_SELF_START_GOSETTING_RESULT = "EVENT_PUBLIC_SETTING_SELF_START_GOSETTING_RESULT";

    /**
     * 自启弹窗曝光量
     */
    public static final String EVENT_PUBLIC_SETTING_SELF_START_EXPOSURE = "EVENT_PUBLIC_SETTING_SELF_START_EXPOSURE";

    /**
     * 自启入口点击量
     */
    public static final String EVENT_PUBLIC_SETTING_SELF_START_CLICK = "EVENT_PUBLIC_SETTING_SELF_START_CLICK";

    /**
     * 栏目埋点  公共频道点击
     */
    public static final String EVENT_PUBLIC_OFFICIAL_TEAM_TAB_CLICK = "EVENT_PUBLIC_OFFICIAL_TEAM_TAB_CLICK";

    /**
     * 会话结果调起量：
     */
    public static final String EVENT_CHAT_CHATROOM_RECEIVED_MESSAGE_RESULT = "EVENT_CHAT_CHATROOM_RECEIVED_MESSAGE_RESULT";

    /**
     * 轮播条曝光次数
     */
    public static final String EVENT_PUBLIC_OFFICIAL_WEEKLY_EXPOSURE = "EVENT_PUBLIC_OFFICIAL_WEEKLY_EXPOSURE";

    /**
     * 轮播条点击次数
     */
    public static final String EVENT_PUBLIC_OFFICIAL_WEEKLY_CLICK = "EVENT_PUBLIC_OFFICIAL_WEEKLY_CLICK";

    /**
     * The block and delete toast keys differ only in their middle word, and the compiler cannot
     * tell plain strings apart, so a slip between the two constants logs the other event.
     */
    public static final String EVENT_CHAT_CHATROOM_BLOCK_TOAST_CLICK = "EVENT_CHAT_CHATROOM_BLOCK_TOAST_CLICK";

    public static final String EVENT_CHAT_CHATROOM_DELETE_TOAST_CLICK = "EVENT_CHAT_CHATROOM_DELETE_TOAST_CLICK";

    /**
     * 发送图片按钮点击
     */
    public static final String EVENT_CHAT_CHATROOM_PHOTO_CLICK = "EVENT_CHAT_CHATROOM_PHOTO_CLICK";

    /**
     * 选择相机点击
     */
    public static final String EVENT_CHAT_CHATROOM_CAMERA_CLICK = "EVENT_CHAT_CHATROOM_CAMERA_CLICK";

    /**
     * General expression click key; the hot-expression key below is a separate string.
     */
    public static final String EVENT_CHAT_CHATROOM_EXPRESSION_CLICK = "EVENT_CHAT_CHATROOM_EXPRESSION_CLICK";

    /**
     * 表情点击- 热门表情点击
     */
    public static final String EVENT_CHAT_CHATROOM_EXPRESSION_HOT_CLICK = "EVENT_CHAT_CHATROOM_EXPRESSION_HOT_CLICK";

    /**
     * (切换到)发送语音模式点击量
     * fst-type 聊天
     */
    public static final String EVENT_CHAT_CHATROOM_RECORD_CLICK = "EVENT_CHAT_CHATROOM_RECORD_CLICK";

    /**
     * Like-me entrance click key under the EVENT_PUBLIC prefix.
     */
    public static final String EVENT_PUBLIC_LIKEME_ENTRANCE_CLICK = "EVENT_PUBLIC_LIKEME_ENTRANCE_CLICK";

    /**
     * 群功能- 群创建入口点击（只有热聊群才有）
     */
    public static final String EVENT_GROUP_CREATE_ENTRANCE_CLICK = "EVENT_GROUP_CREATE_ENTRANCE_CLICK";

    /**
     * Three keys share the EVENT_CHAT_CHATROOM_MATCH_SUCCESS_ prefix and differ only by suffix:
     * block click, report click and tips exposure.
     */
    public static final String EVENT_CHAT_CHATROOM_MATCH_SUCCESS_BLOCK_CLICK = "EVENT_CHAT_CHATROOM_MATCH_SUCCESS_BLOCK_CLICK";

    public static final String EVENT_CHAT_CHATROOM_MATCH_SUCCESS_REPORT_CLICK = "EVENT_CHAT_CHATROOM_MATCH_SUCCESS_REPORT_CLICK";


    public static final String EVENT_CHAT_CHATROOM_MATCH_SUCCESS_TIPS_EXPOSURE = "EVENT_CHAT_CHATROOM_MATCH_SUCCESS_TIPS_EXPOSURE";

    /**
     * Menu report click key, distinct from the match-success report key despite the shared
     * REPORT_CLICK ending.
     */
    public static final String EVENT_CHAT_CHATROOM_MENU_REPORT_CLICK = "EVENT_CHAT_CHATROOM_MENU_REPORT_CLICK";

    /**
     * 朋友资料页_删除好友点击量_P
     */
    public static final String EVENT_CHAT_CHATROOM_MENU_DELETEFRIEND_CLICK = "EVENT_CHAT_CHATROOM_MENU_DELETEFRIEND_CLICK";

    /**
     * 朋友资料页_查看资料点击量_P
     */
    public static final String EVENT_CHAT_CHATROOM_MENU_VIEW_PROFILE_CLICK = "EVENT_CHAT_CHATROOM_MENU_VIEW_PROFILE_CLICK";

    /**
     * 点击派对主页_点击量
     */
    public static final String EVENT_CHAT_CHATROOM_PARTYNOTIFY_CLICK = "EVENT_CHAT_CHATROOM_PARTYNOTIFY_CLICK";

    /**
     * 派对主页曝光_PV
     */
    public static final String EVENT_CHAT_CHATROOM_PARTYNOTIFY_EXPOSURE = "EVENT_CHAT_CHATROOM_PARTYNOTIFY_EXPOSURE";

    /**
     * Chat-room changer click key, separate from the EVENT_PUBLIC_CHANGER keys above.
     */
    public static final String EVENT_CHAT_CHATROOM_CHANGER_CLICK = "EVENT_CHAT_CHATROOM_CHANGER_CLICK";

    public static final String EVENT_ZHIYA_CHATROOM_ENTER = "EVENT_ZHIYA_CHATROOM_ENTER";

    /**
     * A set of three limit-speak group-management keys: page exposure, click, and click result.
     */
    public static final String EVENT_GROUP_MANAGE_LIMITSPEAK_PAGE_EXPOSURE = "EVENT_GROUP_MANAGE_LIMITSPEAK_PAGE_EXPOSURE";

    public static final String EVENT_GROUP_MANAGE_LIMITSPEAK_CLICK = "EVENT_GROUP_MANAGE_LIMITSPEAK_CLICK";

    public static final String EVENT_GROUP_MANAGE_LIMITSPEAK_CLICK_RESULT = "EVENT_GROUP_MANAGE_LIMITSPEAK_CLICK_RESULT";

    /**
     * 修改群名称_结果点击量
     */
    public static final String EVENT_GROUPINFO_EDIT_CLICK = "EVENT_GROUPINFO_EDIT_CLICK";

    /**
     * Convention entrance click key; its string differs from the green convention report key
     * above.
     */
    public static final String EVENT_CHAT_CHATROOM_CONVENTION_ENTRANCE_CLICK = "EVENT_CHAT_CHATROOM_CONVENTION_ENTRANCE_CLICK";

    public static final String EVENT_PUBLIC_SETTING_NOTIFICATION_BEGINNERGUIDE_TOAST_EXPOSURE="EVENT_PUBLIC_SETTING_NOTIFICATION_BEGINNERGUIDE_TOAST_EXPOSURE";
    public static final String EVENT_PUBLIC_SETTINGNOTIFICATION_BEGINNERGUIDE_TOAST_CLICK="EVENT_PUBLIC_SETTINGNOTIFICATION_BEGINNERGUIDE_TOAST_CLICK";
    /**
     * 相册保存点击-点击量
     */
    public static final String EVENT_CHAT_CHATROOM_PHOTO_SAVE_CLICK = "EVENT_CHAT_CHATROOM_PHOTO_SAVE_CLICK";
    /**
     * 相册保存结果-结果量
     */
    public static final String EVENT_CHAT_CHATROOM_PHOTO_SAVE_RESULT = "EVENT_CHAT_CHATROOM_PHOTO_SAVE_RESULT";

    /**
     * Audio pause and play click keys, differing only in PAUSE versus PLAY.
     */
    public static final String EVENT_CHAT_CHATROOM_AUDIOPAUSE_CLICK = "EVENT_CHAT_CHATROOM_AUDIOPAUSE_CLICK";
    public static final String EVENT_CHAT_CHATROOM_AUDIOPLAY_CLICK = "EVENT_CHAT_CHATROOM_AUDIOPLAY_CLICK";
    /**
     * Data-card expand click key.
     */
    public static final String EVENT_CHAT_CHATROOM_DATACARD_EXPAND_CLICK = "EVENT_CHAT_CHATROOM_DATACARD_EXPAND_CLICK";
    /**
     * Chat-room exposure key with no sub-area segment, unlike the more specific CHATROOM keys
     * above.
     */
    public static final String EVENT_CHAT_CHATROOM_EXPOSURE = "EVENT_CHAT_CHATROOM_EXPOSURE";
    /**
     * Generic menu click key, separate from the MENU_BLOCK, MENU_REPORT, MENU_DELETEFRIEND and
     * MENU_VIEW_PROFILE keys.
     */
    public static final String EVENT_CHAT_CHATROOM_MENU_CLICK = "EVENT_CHAT_CHATROOM_MENU_CLICK";
    /**
     * Send-message result key; SEND_MESSAGE_CLICK above is the matching click key with its own
     * string.
     */
    public static final String EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT = "EVENT_CHAT_CHATROOM_SEND_MESSAGE_RESULT";
}
