/*
 * Holds string constants for analytics property keys and event names, with no logic or state. The
 * keys cover page properties, clicked or shown element properties, content, and general business
 * and result fields. The events split into generic ones, such as click, screen view, exposure,
 * duration and result, and feature-specific EVENT_* names, most of which use their own constant
 * name as their value. The string values are what gets reported, so changing a value renames the
 * reported key or event even though every Java reference still compiles.
 */
package com.dorvinia.squeak.common.base.cobubs;

/**
 * describe 公共贝斯结构
 */
public class CommonCobubConfig {

    //各页面key
    public static final String KEY_PAGE = "page";//页面id
    /**
     * A separate key from KEY_PAGE, so the page id and its content description are sent as two
     * properties.
     */
    public static final String KEY_PAGE_CONTENT = "page_content";//页面内容
    /**
     * Carries a numeric code, as the inline comment lists, rather than a word.
     */
    public static final String KEY_PAGE_STATUS = "page_status";//页面状态 0-界面buff,1-界面显示
    /**
     * Distinct from KEY_BUSINESS_ID ("business_id") and KEY_ELEMENT_BUSINESS_ID
     * ("element_business_id"); the three prefixes keep page, element and general business ids
     * apart, so they must not be swapped.
     */
    public static final String KEY_PAGE_BUSINESS_ID = "page_business_id";//业务id,指通过弹窗进入该界面的点击业务id
    /**
     * Page-level business type, separate from KEY_ELEMENT_BUSINESS_TYPE and KEY_BUSINESS_TYPE; the
     * codes listed beside it apply only to this key.
     */
    public static final String KEY_PAGE_BUSINESS_TYPE = "page_business_type";//业务类型 0-无 1-频道 2-弹幕 3-红点 4-任务 5-弹窗 6-焦点图
    /**
     * A numeric code whose stated default is 0, the main page body.
     */
    public static final String KEY_PAGE_TYPE = "page_type";//页面类型 0-正文(默认) 1-弹窗 2-其他

    /**
     * The leading "$" is part of the key string; KEY_ELEMENT_NAME, KEY_ELEMENT_TYPE,
     * KEY_ELEMENT_CONTENT, KEY_URL and KEY_TITLE carry it, while the element business keys below
     * do not.
     */
    public static final String KEY_ELEMENT_NAME = "$element_name";//点击组件名 name
    public static final String KEY_ELEMENT_TYPE = "$element_type";//点击组件类型 type
    public static final String KEY_ELEMENT_CONTENT = "$element_content";//组件内容（包括文本，链接等）
    /**
     * Has no "$" prefix, unlike the element name, type and content keys above it.
     */
    public static final String KEY_ELEMENT_BUSINESS_ID = "element_business_id";//组件业务id
    public static final String KEY_ELEMENT_BUSINESS_TYPE = "element_business_type";//组件业务类型
    /**
     * Its value is said to be agreed between client and server, so changing what is sent here
     * needs both sides.
     */
    public static final String KEY_ELEMENT_BUSINESS_CONTENT = "element_business_content";//组件业务内容（前后台约定统一值）

    /**
     * Like the element keys, the value keeps its leading "$".
     */
    public static final String KEY_URL = "$url";// url
    public static final String KEY_TITLE = "$title";// 标题
    /**
     * Pairs with KEY_CONTENT_ID to name and identify content, separate from the element keys used
     * for clicked components.
     */
    public static final String KEY_CONTENT_NAME = "content_name";// 内容组件名
    public static final String KEY_CONTENT_ID = "content_id";// 内容id

    /**
     * The value "LeaveGroupSpace" is written in capitalised camel case, unlike the snake_case
     * values around it.
     */
    public static final String KEY_LEAVE_GROUPSPACE = "LeaveGroupSpace";// 滑动距离达到1/2
    /**
     * A separate key from KEY_SESSION_ID, so the two ids are reported as different properties.
     */
    public static final String KEY_EXCLUSIVE_ID = "exclusive_id";// 唯一id
    public static final String KEY_SESSION_ID = "session_id";// 上滑id
    public static final String KEY_SOURCE = "source";// 来源
    public static final String KEY_BUSINESS_ID = "business_id";// 业务id
    /**
     * A count, reported next to the business id and type rather than folded into them.
     */
    public static final String KEY_BUSINESS_NUM = "business_num";// 业务数量
    public static final String KEY_VIEW_SOURCE = "view_source";//  视图类型
    /**
     * A three-valued outcome code (fail, success, cancel), whereas KEY_IS_SUCCESS carries only
     * success or not.
     */
    public static final String KEY_RESULT_TYPE = "result_type";//  操作结果类型,0-失败，1-成功，2-取消
    public static final String KEY_BUSINESS_TYPE = "business_type";//  业务类型
    public static final String KEY_IS_SUCCESS = "is_success";// 是否成功
    /**
     * A separate key from KEY_FAIL_REASON ("fail_reason"), which has its own fixed set of values
     * listed below.
     */
    public static final String KEY_REASON = "reason";// 失败原因

    public static final String KEY_POSITION = "position";// 位置
    /**
     * Distinct from the EVENT_STAY_DURATION event name; this is the property key that holds the
     * time value.
     */
    public static final String KEY_DURATION = "duration";// 停留时长

    /**
     * Mixes word codes (cancel, span, fail) with a duration in milliseconds under one key.
     */
    public static final String KEY_FAIL_REASON = "fail_reason";//  失败原因 cancel-取消 / span-操作间隔过短（1秒之内）/fail-失败 long-操作时长(单位ms)
    /**
     * The value is camel case ("actionType"), unlike the snake_case result_type and business_type
     * keys; use the constant so the exact spelling is kept.
     */
    public static final String KEY_ACTION_TYPE = "actionType";//  操作类型:0-打开、1-关闭
    /**
     * Also camel case, like actionType and targetId.
     */
    public static final String KEY_REPORT_JSON = "reportJson";//   上报参数reportJson
    public static final String KEY_TARGET_ID = "targetId";//   目标id
    /**
     * A snake_case key, unlike the three camel case keys just above it.
     */
    public static final String KEY_OCCASION_TYPE = "occasion_type";//   进入房间来源码


    //    /客户端上报统计事件/
    public static final String EVENT_APP_CLICK = "$AppClick";//  组件点击
    /**
     * A different event from EVENT_VIEW_SCREEN ("ViewScreen"); the "$" prefix keeps the two names
     * apart, so they are reported separately.
     */
    public static final String EVENT_APP_VIEW_SCREEN = "$AppViewScreen";//  界面显示上报
    /**
     * One of three exposure events at different scopes (content, element, group); pick the one
     * that matches the reported item's level.
     */
    public static final String EVENT_CONTENT_EXPOSURE = "ContentExposure";//  内容/单个组件曝光上报（曝光数相似，区分:一次性/重复曝光/重复/）
    /**
     * Element-level exposure, between content exposure and group exposure in scope.
     */
    public static final String EVENT_ELEMENT_EXPOSURE = "ElementExposure";//  组件曝光上报（含组件） 区分:一次性/重复曝光/重复
    /**
     * Group-level exposure that may include its child components, the widest of the three exposure
     * events.
     */
    public static final String EVENT_GROUP_EXPOSURE = "GroupExposure";//  组件组曝光上报（含子组件 根据需求来定 如果需要可使用 =>区分:一次性/重复曝光/重复
    /**
     * A separate event from EVENT_APP_CLICK ("$AppClick"), which is the generic component click.
     */
    public static final String EVENT_CONTENT_CLICK = "ContentClick";//  内容/单个组件点击上报
    public static final String EVENT_FIRST_APP_START = "FirstAppStart";//  进入首页上报
    /**
     * Pairs with the KEY_DURATION property for the length of the stay.
     */
    public static final String EVENT_STAY_DURATION = "StayDuration";//  停留时长上报，上报时机 精确到秒
    /**
     * Has no "$" prefix, so it does not match EVENT_APP_VIEW_SCREEN.
     */
    public static final String EVENT_VIEW_SCREEN = "ViewScreen";//  界面展示上报
    /**
     * A generic result event; the KEY_RESULT_TYPE, KEY_IS_SUCCESS and reason keys describe
     * outcomes.
     */
    public static final String EVENT_RESULT_BACK = "ResultBack";//  结果回传
    /**
     * The constant name says WEB_GAME_LEAVE but the value is "LeaveGame", so searching for one
     * will not find the other.
     */
    public static final String EVENT_WEB_GAME_LEAVE = "LeaveGame";//  游戏结果回传事件
    /**
     * A separate event from EVENT_STAY_DURATION, used for voice playback time.
     */
    public static final String EVENT_VOICE_PLAY_DURATION = "VoicePlayDuration";//  语音时长统计


    /**
     * 公价-视Y加申请结果
     */
    public static final String EVENT_PUBLIC_TAB_APPLY_RESULT = "EVENT_PUBLIC_TAB_APPLY_RESULT";

    /**
     * 公价-视Y加获得结果
     */
    public static final String EVENT_PUBLIC_TAB_GET_RESULT = "EVENT_PUBLIC_TAB_GET_RESULT";

    /**
     * 公共-视Y加获得/匹配状态结果
     */
    public static final String EVENT_PUBLIC_TAB_MATCH_GET_RESULT = "EVENT_PUBLIC_TAB_MATCH_GET_RESULT";

    /**
     * 公共-举报操作结果
     */
    public static final String EVENT_PUBLIC_REPORT_RESULT = "EVENT_PUBLIC_REPORT_RESULT";

    /**
     * 公共-Tab点击
     */
    public static final String EVENT_PUBLIC_TAB_CLICK = "EVENT_PUBLIC_TAB_CLICK";

    /**
     * 公共-遇见TA匹配返回结果
     */
    public static final String EVENT_PUBLIC_ACTIVITY_NEW_SUCCESS_BAEN_RESULT = "EVENT_PUBLIC_ACTIVITY_NEW_SUCCESS_BAEN_RESULT";

    /**
     * 公共-分享入口点击
     */
    public static final String EVENT_PUBLIC_ACTIVITY_NEW_SHARE_ENTRANCE_CLICK = "EVENT_PUBLIC_ACTIVITY_NEW_SHARE_ENTRANCE_CLICK";

    /**
     * 公共-oaid参数上传
     */
    public static final String EVENT_PUBLIC_ACTIVE_UPLOAD_OAID_RESULT = "EVENT_PUBLIC_ACTIVE_UPLOAD_OAID_RESULT";


    /**
     * 账号-注册闪屏曝光
     */
    public static final String EVENT_ACCOUNT_REGISTER_FLASHSCREEN_EXPOSURE = "EVENT_ACCOUNT_REGISTER_FLASHSCREEN_EXPOSURE";


    /**
     * 留存-新增用户上报
     */
    public static final String EVENT_ACTIVE_USERS = "EVENT_ACTIVE_USERS";

    /**
     * 公价-Tag标签点击
     */
    public static final String EVENT_PUBLIC_TAG_CLICK = "EVENT_PUBLIC_TAG_CLICK";
    /**
     * 公共- Tag标签曝光
     */
    public static final String EVENT_PUBLIC_TAG_EXPOSURE = "EVENT_PUBLIC_TAG_EXPOSURE";
    /**
     * 聊天-新手引导曝光
     */
    public static final String EVENT_CHAT_BEGINNERGUIDE_EXPOSURE = "EVENT_CHAT_BEGINNERGUIDE_EXPOSURE";
    /**
     * 聊天-新手引导点击
     */
    public static final String EVENT_CHAT_BEGINNERGUIDE_CLICK = "EVENT_CHAT_BEGINNERGUIDE_CLICK";
    /**
     * 聊天-聊天室新手引导录音点击
     */
    public static final String EVENT_CHAT_CHATROOM_GUIDE_RECORD_CLICK = "EVENT_CHAT_CHATROOM_GUIDE_RECORD_CLICK";

    /**
     * 聊天-聊天室新手引导录音曝光
     */
    public static final String EVENT_CHAT_CHATROOM_GUIDE_RECORD_EXPOSURE = "EVENT_CHAT_CHATROOM_GUIDE_RECORD_EXPOSURE";
    /**
     * 聊天-聊天室-朋友在唱曝光
     */
    public static final String EVENT_CHAT_FRIEND_PARTYROOM_EXPOSURE = "EVENT_CHAT_FRIEND_PARTYROOM_EXPOSURE";
    /**
     * 聊天-聊天室Tab-删除聊天点击
     */
    public static final String EVENT_CHAT_DELETEFRIEND_CLICK = "EVENT_CHAT_DELETEFRIEND_CLICK";
    /**
     * 聊天-添加好友电话弹窗
     */
    public static final String EVENT_CHAT_CALL_ADDFRIEND_CALLPROMPT_EXPOSURE = "EVENT_CHAT_CALL_ADDFRIEND_CALLPROMPT_EXPOSURE";
    /**
     * 聊天-联系人Tab点击添加好友按钮
     */
    public static final String EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK = "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK";
    /**
     * 聊天-联系人删除提醒点击
     */
    public static final String EVENT_CHAT_FRIENDLIST_DELETEFRIEND_TOAST_CLICK = "EVENT_CHAT_FRIENDLIST_DELETEFRIEND_TOAST_CLICK";
    /**
     * 聊天-好友申请Item点击
     */
    public static final String EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK = "EVENT_CHAT_FRIENDLIST_FRIENDREQUEST_CLICK";
    /**
     * 聊天-删除对话结果
     */
    public static final String EVENT_CHAT_CHATLIST_DELETECHAT_RESULT = "EVENT_CHAT_CHATLIST_DELETECHAT_RESULT";
    /**
     * 聊天-对话Item点击
     */
    public static final String EVENT_CHAT_CHATLIST_CONVERSATION_CLICK = "EVENT_CHAT_CHATLIST_CONVERSATION_CLICK";

    /**
     * 匹配-邂逅点击
     */
    public static final String EVENT_MATCHUP_FATE_CLICK = "EVENT_MATCHUP_FATE_CLICK";
    /**
     * 匹配-实时语音召回券曝光
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_RECALL_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_RECALL_EXPOSURE";
    /**
     * 匹配-实时语音召回券点击
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_RECALL_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_RECALL_CLICK";
    /**
     * 匹配-找朋友选择分享弹窗
     */
    public static final String EVENT_MATCHUP_FINDFRIEND_SHARE_SELECT_CLICK = "EVENT_MATCHUP_FINDFRIEND_SHARE_SELECT_CLICK";
    /**
     * 匹配-遇见入口-解锁录音
     */
    public static final String EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE = "EVENT_MATCHUP_TOAST_UNLOCKRECORDING_EXPOSURE";

    /**
     * 匹配-遇见入口-立即录音
     */
    public static final String EVENT_MATCHUP_TOAST_RECORDNOW_CLICK = "EVENT_MATCHUP_TOAST_RECORDNOW_CLICK";
    /**
     * Lock dialog: the record button tapped (written for the enjoy list's lock dialog)
     */
    public static final String EVENT_MATCHUP_TOAST_UNLOCKRECORDING_CLICK = "EVENT_MATCHUP_TOAST_UNLOCKRECORDING_CLICK";
    /**
     * Lock dialog: the other button tapped, back to the pair home (written for the enjoy list's lock dialog)
     */
    public static final String EVENT_MATCHUP_TOAST_FRIENDHOME_CLICK = "EVENT_MATCHUP_TOAST_FRIENDHOME_CLICK";

    /**
     * 匹配-新手引导曝光
     */
    public static final String EVENT_MATCHUP_BEGINNERGUIDE_EXPOSURE = "EVENT_MATCHUP_BEGINNERGUIDE_EXPOSURE";
    /**
     * 匹配-新手引导点击
     */
    public static final String EVENT_MATCHUP_BEGINNERGUIDE_CLICK = "EVENT_MATCHUP_BEGINNERGUIDE_CLICK";
    /**
     * 直播-推荐房间点击
     */
    public static final String EVENT_PARTY_ENTRANCES_LIVE_CLICK = "EVENT_PARTY_ENTRANCES_LIVE_CLICK";
    /**
     * 直播-推荐房间曝光
     */
    public static final String EVENT_PARTY_ENTRANCES_LIVE_EXPOSURE = "EVENT_PARTY_ENTRANCES_LIVE_EXPOSURE";
    /**
     * 我的-新手引导曝光
     */
    public static final String EVENT_PUBLIC_USERCENTER_BEGINNERGUIDE_EXPOSURE = "EVENT_PUBLIC_USERCENTER_BEGINNERGUIDE_EXPOSURE";
    /**
     * 我的-新手引导点击
     */
    public static final String EVENT_PUBLIC_USERCENTER_BEGINNERGUIDE_CLICK = "EVENT_PUBLIC_USERCENTER_BEGINNERGUIDE_CLICK";
    /**
     * 我的-聊天室浮动状态栏手Y
     */
    public static final String EVENT_SETTING_PARTYROOM_AVATAR_CLICK = "EVENT_SETTING_PARTYROOM_AVATAR_CLICK";

    /**
     * 设置-悟空币到账结果
     */
    public static final String EVENT_MY_MYCOIN_ARRIVE_RESULT = "EVENT_MY_MYCOIN_ARRIVE_RESULT";

    /**
     * 设置-悟空币充值结果
     */
    public static final String EVENT_MY_MYCOIN_RECHARGE_RESULT = "EVENT_MY_MYCOIN_RECHARGE_RESULT";

    /**
     * 设置-悟空币曝光
     */
    public static final String EVENT_MY_MYCOIN_BEANS_EXPOSURE = "EVENT_MY_MYCOIN_BEANS_EXPOSURE";

    /**
     * 设置-服务配置入口点击
     */
    public static final String EVENT_SETTING_CONFIGURATION_ENTRANCE_CLICK = "EVENT_SETTING_CONFIGURATION_ENTRANCE_CLICK";

    /**
     * 设置-邮箱点击
     */
    public static final String EVENT_SETTING_ACCOUNT_EMAIL_CLICK = "EVENT_SETTING_ACCOUNT_EMAIL_CLICK";

    /**
     * 设置-账号管理点击
     */
    public static final String EVENT_SETTING_ACCOUNT_ENTRANCE_CLICK = "EVENT_SETTING_ACCOUNT_ENTRANCE_CLICK";

    /**
     * 设置-注销按钮点击
     */
    public static final String EVENT_SETTING_ACCOUNT_DELETEACCOUNT_CLICK = "EVENT_SETTING_ACCOUNT_DELETEACCOUNT_CLICK";

    /**
     * 设置-密友消息通知点击
     */
    public static final String EVENT_SETTING_NOTIFICATION_FRIENDS_BROADCAST_CLICK = "EVENT_SETTING_NOTIFICATION_FRIENDS_BROADCAST_CLICK";

    /**
     * 设置-进房通知点击
     */
    public static final String EVENT_SETTING_NOTIFICATION_ENTER_ROOM_CLICK = "EVENT_SETTING_NOTIFICATION_ENTER_ROOM_CLICK";

    /**
     * 设置-通知总开关点击
     */
    public static final String EVENT_SETTING_NOTIFICATION_ENTRANCE_CLICK = "EVENT_SETTING_NOTIFICATION_ENTRANCE_CLICK";


    /**
     * 设置-首选项点击
     */
    public static final String EVENT_SETTING_NOTIFICATION_PICKS_CHATS_CLICK = "EVENT_SETTING_NOTIFICATION_PICKS_CHATS_CLICK";

    /**
     * 设置-粉丝珍藏点击
     */
    public static final String EVENT_SETTING_NOTIFICATION_FANS_CHATS_CLICK = "EVENT_SETTING_NOTIFICATION_FANS_CHATS_CLICK";

    /**
     * 设置-排行点击
     */
    public static final String EVENT_SETTING_RANKLIST_ENTRANCE_CLICK = "EVENT_SETTING_RANKLIST_ENTRANCE_CLICK";

    /**
     * 设置-夜听点击
     */
    public static final String EVENT_SETTING_ENTRANCES_CLICK = "EVENT_SETTING_ENTRANCES_CLICK";

    /**
     * 设置-自Y秀点击
     */
    public static final String EVENT_SETTING_ENTRANCES_UPDATE_CLICK = "EVENT_SETTING_ENTRANCES_UPDATE_CLICK";

    /**
     * 设置-切换语言点击
     */
    public static final String EVENT_SETTING_LANGUAGE_ENTRANCE_CLICK = "EVENT_SETTING_LANGUAGE_ENTRANCE_CLICK";

    /**
     * 设置-网络音质点击
     */
    public static final String EVENT_SETTING_NETWORK_ENTRANCE_CLICK = "EVENT_SETTING_NETWORK_ENTRANCE_CLICK";


    /**
     * 设置-语言选择点击结果
     */
    public static final String EVENT_SETTING_LANGUAGE_SELECT_RESULT = "EVENT_SETTING_LANGUAGE_SELECT_RESULT";

    /**
     * 公共-官方团队点击
     */
    public static final String EVENT_PUBLIC_OFFICIAL_TIYA_TEAM_CLICK = "EVENT_PUBLIC_OFFICIAL_TIYA_TEAM_CLICK";


    /**
     * 公共-视Y家曝光
     */
    public static final String EVENT_PUBLIC_OFFICIAL_MESSAGE_EXPOSURE = "EVENT_PUBLIC_OFFICIAL_MESSAGE_EXPOSURE";

    /**
     * 公共-推送通知曝光
     */
    public static final String EVENT_PUBLIC_PUSH_NOTIFICATION_EXPOSURE = "EVENT_PUBLIC_PUSH_NOTIFICATION_EXPOSURE";

    /**
     * 公共-推送通知点击
     */
    public static final String EVENT_PUBLIC_PUSH_NOTIFICATION_CLICK = "EVENT_PUBLIC_PUSH_NOTIFICATION_CLICK";


    /**
     * 公共-官方消息点击
     */
    public static final String EVENT_PUBLIC_OFFICIAL_MESSAGE_CLICK = "EVENT_PUBLIC_OFFICIAL_MESSAGE_CLICK";

    /**
     * 公共-官方消息保存结果
     */
    public static final String EVENT_PUBLIC_OFFICIAL_MESSAGE_SAVE_RESULT = "EVENT_PUBLIC_OFFICIAL_MESSAGE_SAVE_RESULT";

    /**
     * 公共-官方消息保存点击
     */
    public static final String EVENT_PUBLIC_OFFICIAL_MESSAGE_SAVE_CLICK = "EVENT_PUBLIC_OFFICIAL_MESSAGE_SAVE_CLICK";

    /**
     * 公共-设置结果
     */
    public static final String EVENT_PUBLIC_SETTING_RESULT = "EVENT_PUBLIC_SETTING_RESULT";
    /**
     * 公共-设置自启动结果
     */
    public static final String EVENT_PUBLIC_SETTING_SELF_START_RESULT = "EVENT_PUBLIC_SETTING_SELF_START_RESULT";

    /**
     * 公共-录音DIY点击
     */
    public static final String EVENT_PUBLIC_SOUNDLAB_ENTRANCE_CLICK = "EVENT_PUBLIC_SOUNDLAB_ENTRANCE_CLICK";

    /**
     * 公共-匹配位置权限弹框曝光
     */
    public static final String EVENT_PUBLIC_SETTING_LOCATION_TIPS_EXPOSURE = "EVENT_PUBLIC_SETTING_LOCATION_TIPS_EXPOSURE";

    /**
     * 公共-匹配位置权限弹框点击
     */
    public static final String EVENT_PUBLIC_SETTING_LOCATION_TIPS_CLICK = "EVENT_PUBLIC_SETTING_LOCATION_TIPS_CLICK";

    /**
     * 公共-匹配位置权限新手弹框曝光
     */
    public static final String EVENT_PUBLIC_SETTING_LOCATION_BEGINNERGUIDE_TOAST_EXPOSURE = "EVENT_PUBLIC_SETTING_LOCATION_BEGINNERGUIDE_TOAST_EXPOSURE";

    /**
     * 公共-静默播放 demo页面
     */
    public static final String EVENT_PUBLIC_PLAYER_RESULT = "EVENT_PUBLIC_PLAYER_RESULT";

    // 紫鸢搜索
    public static final String EVENT_ZHIYA_IDENTIFY_MAKEFRIEND = "EVENT_ZHIYA_IDENTIFY_MAKEFRIEND";

    //进入紫鸢认证-提交结果
    public static final String EVENT_ZHIYA_UPGRADE_YES = "EVENT_ZHIYA_UPGRADE_YES";


}
