/*
 * Holds the event keys that the user module hands to its event-tracking calls, as public static
 * final String constants that callers reference by name. Most values are the constant's own name
 * spelled out in full; a few differ, so check the value before relying on it. Every constant is a
 * compile-time constant, so Java copies the string into each class that uses it when that class is
 * compiled. A changed value therefore reaches other modules only after they are recompiled. The
 * class has no methods or state, and no call order applies.
 */
package com.dorvinia.squeak.usermodule.base.cobubs;

/**
 * Has no instance members, so nothing here needs an object; callers read the fields statically,
 * for example UserCobubConfig.EVENT_SEARCH_BAR_CLICK.
 */
public class UserCobubConfig {
    /**
     * Most keys follow EVENT_<area>_<subject>_<kind>, where the kind is EXPOSURE for something
     * shown, CLICK for a tap and RESULT for an outcome. This key uses the RECORD area and, unlike
     * its neighbours, carries no trailing note.
     */
    public static final String EVENT_RECORD_SOUNDBOTTLE_HOMEPAGE_EXPOSURE = "EVENT_RECORD_SOUNDBOTTLE_HOMEPAGE_EXPOSURE";
    /**
     * The LikeMe keys below share the EVENT_PUBLIC_LIKEME_ prefix. The FINDMISS pair splits the
     * tap from its outcome, so a caller that wants both must send CLICK first and then RESULT with
     * its own value.
     */
    public static final String EVENT_PUBLIC_LIKEME_CARD_EXPOSURE = "EVENT_PUBLIC_LIKEME_CARD_EXPOSURE";//LikeMe卡片曝光
    public static final String EVENT_PUBLIC_LIKEME_RECORD_CLICK = "EVENT_PUBLIC_LIKEME_RECORD_CLICK";//LikeMe录一个点击
    public static final String EVENT_PUBLIC_LIKEME_PLAY_CLICK = "EVENT_PUBLIC_LIKEME_PLAY_CLICK";//LikeMe播放录音
    public static final String EVENT_PUBLIC_LIKEME_AVATAR_CLICK = "EVENT_PUBLIC_LIKEME_AVATAR_CLICK";//LikeMe点击头像
    public static final String EVENT_PUBLIC_LIKEME_MATCHS_CLICK = "EVENT_PUBLIC_LIKEME_MATCHS_CLICK";//LikeMe点击匹配
    public static final String EVENT_PUBLIC_LIKEME_FINDMISS_CLICK = "EVENT_PUBLIC_LIKEME_FINDMISS_CLICK";//LikeMe点查看错过点击
    public static final String EVENT_PUBLIC_LIKEME_FINDMISS_RESULT = "EVENT_PUBLIC_LIKEME_FINDMISS_RESULT";//LikeMe点查看错过点击结果
    public static final String EVENT_PUBLIC_LIKEME_ENTRANCE_CLICK = "EVENT_PUBLIC_LIKEME_ENTRANCE_CLICK";//点击LikeMe
    /**
     * The MeLiked keys mirror the LikeMe set with card, avatar, find-miss and play keys. They have
     * no record key but add a follow key, so code shared between the two screens cannot assume the
     * same set on both sides.
     */
    public static final String EVENT_PUBLIC_MELIKED_CARD_EXPOSURE = "EVENT_PUBLIC_MELIKED_CARD_EXPOSURE";//MeLiked卡片曝光
    public static final String EVENT_PUBLIC_MELIKED_AVATAR_CLICK = "EVENT_PUBLIC_MELIKED_AVATAR_CLICK";//MeLiked点击头像
    public static final String EVENT_PUBLIC_MELIKED_FINDMISS_CLICK = "EVENT_PUBLIC_MELIKED_FINDMISS_CLICK";//MeLiked点查看错过点击
    public static final String EVENT_PUBLIC_MELIKED_FINDMISS_RESULT = "EVENT_PUBLIC_MELIKED_FINDMISS_RESULT";//MeLiked查看错过点击结果
    public static final String EVENT_PUBLIC_MELIKED_PLAY_CLICK = "EVENT_PUBLIC_MELIKED_PLAY_CLICK";//MeLiked播放录音
    public static final String EVENT_PUBLIC_MELIKED_FOLLOW_CLICK = "EVENT_PUBLIC_MELIKED_FOLLOW_CLICK";//MeLiked点击关注
    public static final String EVENT_PUBLIC_MELIKED_ENTRANCE_CLICK = "EVENT_PUBLIC_MELIKED_ENTRANCE_CLICK";//点击MeLiked
    /**
     * The sign-in entrance and sound-card entrance keys come before a toast exposure/click pair.
     * Each toast is logged twice, once when shown and once when tapped.
     */
    public static final String EVENT_PUBLIC_SIGN_ENTRANCE_CLICK = "EVENT_PUBLIC_SIGN_ENTRANCE_CLICK";//点击签到入口
    public static final String EVENT_PUBLIC_SOUNDCARD_ENTRANCE_CLICK = "EVENT_PUBLIC_SOUNDCARD_ENTRANCE_CLICK";//点击声卡入口
    public static final String EVENT_PUBLIC_SIGN_TOAST_EXPOSURE = "EVENT_PUBLIC_SIGN_TOAST_EXPOSURE";//签到toast曝光
    public static final String EVENT_PUBLIC_SIGN_TOAST_CLICK = "EVENT_PUBLIC_SIGN_TOAST_CLICK";//点击签到toast
    /**
     * The contact-permission toast has two pairs of keys. The BEGINNERGUIDE pair covers the same
     * prompt inside the beginner guide, so the guide and the settings path are counted apart.
     */
    public static final String EVENT_PUBLIC_SETTING_CONTACT_TOAST_EXPOSURE = "EVENT_PUBLIC_SETTING_CONTACT_TOAST_EXPOSURE";//设置通讯录权限toast曝光
    public static final String EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK = "EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK";//点击设置通讯录权限toast
    public static final String EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_EXPOSURE = "EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_EXPOSURE";//新手指导页设置通讯录权限toast曝光
    public static final String EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK = "EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK";//新手指导页点击设置通讯录权限toast
    /**
     * The USERCENTER keys below cover the personal-center page: the bottle, avatar, declaration
     * and profile.
     */
    public static final String EVENT_PUBLIC_USERCENTER_MY_BOTTLE_RECORD_CLICK = "EVENT_PUBLIC_USERCENTER_MY_BOTTLE_RECORD_CLICK";// 个人中心我的瓶子是否录过瓶子  点击处理
    public static final String EVENT_PUBLIC_USERCENTER_AVATAR_EXPOSURE = "EVENT_PUBLIC_USERCENTER_AVATAR_EXPOSURE";// 个人中心头像曝光
    public static final String EVENT_PUBLIC_USERCENTER_AVATAR_DOWNLOAD_CLICK = "EVENT_PUBLIC_USERCENTER_AVATAR_DOWNLOAD_CLICK";// 个人中心点击头像下载按钮
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_EXPOSURE = "EVENT_PUBLIC_USERCENTER_DECLARATION_EXPOSURE";// 个人中心宣言曝光
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_EDIT_EXPOSURE = "EVENT_PUBLIC_USERCENTER_DECLARATION_EDIT_EXPOSURE";// 个人中心宣言编辑曝光
    /**
     * The EIT_C and EIT_D suffixes are used exactly as spelled in both the constant name and its
     * value. Any code matching on the string must use the same spelling.
     */
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_EIT_C_CLICK = "EVENT_PUBLIC_USERCENTER_DECLARATION_EIT_C_CLICK";// 个人中心宣言编辑保存点击
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_EIT_D_CLICK = "EVENT_PUBLIC_USERCENTER_DECLARATION_EIT_D_CLICK";// 个人中心宣言编辑取消点击
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_EXPAND_CLICK = "EVENT_PUBLIC_USERCENTER_DECLARATION_EXPAND_CLICK";// 个人中心点击展开按钮
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_LIKE_CLICK = "EVENT_PUBLIC_USERCENTER_DECLARATION_LIKE_CLICK";// 个人中心宣言查看喜欢你点击
    public static final String EVENT_PUBLIC_USERCENTER_DECLARATION_SAVEPOP_CLICK = "EVENT_PUBLIC_USERCENTER_DECLARATION_SAVEPOP_CLICK";// 个人中心宣言编辑保存弹窗
    public static final String EVENT_PUBLIC_USERCENTER_USERPROFILE_EXPOSURE = "EVENT_PUBLIC_USERCENTER_USERPROFILE_EXPOSURE";// 个人中心用户信息曝光
    /**
     * This key is longer than its neighbours because it adds EXTENDED and GRAYDONE. It is a
     * separate string from the other declaration edit keys, so events sent with it are counted
     * apart from them.
     */
    public static final String EVENT_PUBLIC_USERCENTER_EXTENDED_DECLARATION_EDIT_GRAYDONE_CLICK = "EVENT_PUBLIC_USERCENTER_EXTENDED_DECLARATION_EDIT_GRAYDONE_CLICK";//个人中心拓展宣言编辑完成按钮置灰点击[宣言编辑]
    public static final String EVENT_PUBLIC_USERCENTER_MYVOICE_BOTTLE_PLAY_CLICK = "EVENT_PUBLIC_USERCENTER_MYVOICE_BOTTLE_PLAY_CLICK";// 个人中心我的瓶子点击播放
    public static final String EVENT_PUBLIC_USERCENTER_VOICE_ANALYSIS_CLICK = "EVENT_PUBLIC_USERCENTER_VOICE_ANALYSIS_CLICK";// 声音分析点击
    /**
     * The FRIENDHOME keys cover another user's home page: the menu, report, block, follow, chat,
     * like, bottle and sound card. REPORT_RESULT is the only RESULT key in this group.
     */
    public static final String EVENT_PUBLIC_FRIENDHOME_BLOCK_TOAST_CLICK = "EVENT_PUBLIC_FRIENDHOME_BLOCK_TOAST_CLICK";// 屏蔽引导点击[他人主页]
    public static final String EVENT_PUBLIC_FRIENDHOME_MENU_CLICK = "EVENT_PUBLIC_FRIENDHOME_MENU_CLICK";// 他人主页四个点点击
    public static final String EVENT_PUBLIC_FRIENDHOME_MENU_REPORT_CLICK = "EVENT_PUBLIC_FRIENDHOME_MENU_REPORT_CLICK";// 他人主页举报点击
    public static final String EVENT_PUBLIC_FRIENDHOME_MENU_BLOCK_CLICK = "EVENT_PUBLIC_FRIENDHOME_MENU_BLOCK_CLICK";// 他人主页屏蔽点击
    public static final String EVENT_PUBLIC_FRIENDHOME_UNADDFRIEND_CLICK = "EVENT_PUBLIC_FRIENDHOME_UNADDFRIEND_CLICK";// 他人主页取消关注点击
    public static final String EVENT_PUBLIC_FRIENDHOME_ADDFRIEND_CLICK = "EVENT_PUBLIC_FRIENDHOME_ADDFRIEND_CLICK";// 他人主页关注点击
    public static final String EVENT_PUBLIC_FRIENDHOME_CHAT_CLICK = "EVENT_PUBLIC_FRIENDHOME_CHAT_CLICK";// 他人主页聊天点击
    /**
     * Unlike the other keys in this group, this one has no element in its name, so the confirmed
     * report text is kept apart from the menu's report tap.
     */
    public static final String EVENT_PUBLIC_FRIENDHOME_REPORT_RESULT = "EVENT_PUBLIC_FRIENDHOME_REPORT_RESULT";// 举报文本确认
    public static final String EVENT_PUBLIC_FRIENDHOME_EXPOSURE = "EVENT_PUBLIC_FRIENDHOME_EXPOSURE";// 他人主页曝光
    public static final String EVENT_PUBLIC_FRIENDHOME_LIKE_CLICK = "EVENT_PUBLIC_FRIENDHOME_LIKE_CLICK";// 他人主页喜欢点击
    public static final String EVENT_PUBLIC_FRIENDHOME_LISTEN_SOUND_BOTTLE_CLICK = "EVENT_PUBLIC_FRIENDHOME_LISTEN_SOUND_BOTTLE_CLICK";// 他人主页听声音瓶子点击
    public static final String EVENT_PUBLIC_FRIENDHOME_SOUNDCARD_CLICK = "EVENT_PUBLIC_FRIENDHOME_SOUNDCARD_CLICK";// 他人主页声卡点击
    /**
     * The ACTIVITY keys pair each popup or entrance exposure with a click. The ratio of the two
     * gives a tap rate; for example, 200 exposures and 30 clicks give 15 percent.
     */
    public static final String EVENT_PUBLIC_ACTIVITY_TOAST_EXPOSURE = "EVENT_PUBLIC_ACTIVITY_TOAST_EXPOSURE";// 弹窗曝光
    public static final String EVENT_PUBLIC_ACTIVITY_TOAST_CLICK = "EVENT_PUBLIC_ACTIVITY_TOAST_CLICK";// 弹窗按钮点击
    public static final String EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_EXPOSURE = "EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_EXPOSURE";// 圣诞节入口曝光
    public static final String EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_CLICK = "EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_CLICK";// 点击圣诞节入口
    //记录添加通讯录好友页面
    public static final String EVENT_CONTACT_FRIEND = "ContactFriend";
    /**
     * The constant names in this line and the next two spell EXPOUSE, but their values spell
     * EXPOSURE. A search by value finds EXPOSURE, while code must use the EXPOUSE name.
     */
    public static final String EVENT_CHAT_FRIENDREQUEST_PAGE_EXPOUSE = "EVENT_CHAT_FRIENDREQUEST_PAGE_EXPOSURE";// 好友申请页面曝光
    public static final String EVENT_CHAT_FRIENDLIST_CONTACT_PAGE_EXPOUSE = "EVENT_CHAT_FRIENDLIST_CONTACT_PAGE_EXPOSURE";// 朋友列表-通讯录页面曝光
    public static final String EVENT_CHAT_FRIENDLIST_RECOMMEND_PAGE_EXPOUSE = "EVENT_CHAT_FRIENDLIST_RECOMMEND_PAGE_EXPOSURE";// 朋友列表-推荐页面曝光
    /**
     * The FRIENDLIST keys cover the friend list: entering contacts and notifications, follow,
     * invite, and unfollow. Unfollow has a button key and a popup key, so it can take two events
     * in a row.
     */
    public static final String EVENT_CHAT_FRIENDLIST_INFORMATION_CLICK = "EVENT_CHAT_FRIENDLIST_INFORMATION_CLICK";// 朋友列表-消息通知点击
    public static final String EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK = "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK";// 朋友列表-通讯录入口点击
    public static final String EVENT_CHAT_FRIENDLIST_EXPOSURE = "EVENT_CHAT_FRIENDLIST_EXPOSURE";// 朋友列表曝光
    public static final String EVENT_CHAT_FRIENDLIST_FOLLOW_CLICK = "EVENT_CHAT_FRIENDLIST_FOLLOW_CLICK";// 朋友列表-关注按钮点击
    public static final String EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK = "EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK";// 朋友列表-取关弹窗点击
    public static final String EVENT_CHAT_FRIENDLIST_UNFOLLOW_CLICK = "EVENT_CHAT_FRIENDLIST_UNFOLLOW_CLICK";// 朋友列表-取关按钮点击
    public static final String EVENT_CHAT_FRIENDLIST_INVITE_CLICK = "EVENT_CHAT_FRIENDLIST_INVITE_CLICK";// 朋友列表-邀请按钮点击
    /**
     * These two keys live under the MATCHUP area, unlike the CHAT group above them, even though
     * both concern friends.
     */
    public static final String EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE = "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE";// 互相喜欢曝光
    public static final String EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK = "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_CLICK";// 互相喜欢点击
    /**
     * The MOMENT keys cover cards and drafts; card actions and draft actions use separate keys, so
     * a draft deletion is not counted as a card deletion.
     */
    public static final String EVENT_MOMENT_CARD_EXPOSURE = "EVENT_MOMENT_CARD_EXPOSURE";// idea卡片曝光
    public static final String EVENT_MOMENT_PLAYER_CLICK = "EVENT_MOMENT_PLAYER_CLICK";// idea卡片播放按钮点击
    public static final String EVENT_MOMENT_SHARE_CLICK = "EVENT_MOMENT_SHARE_CLICK";// idea卡片分享按钮点击
    public static final String EVENT_MOMENT_LIKE_CLICK = "EVENT_MOMENT_LIKE_CLICK";// idea卡片喜欢按钮点击
    public static final String EVENT_MOMENT_DELETE_CLICK = "EVENT_MOMENT_DELETE_CLICK";// idea卡片删除按钮点击
    public static final String EVENT_MOMENT_REPORT_CLICK = "EVENT_MOMENT_REPORT_CLICK";// idea卡片举报按钮点击
    public static final String EVENT_MOMENT_DRAFT_EDIT_CLICK = "EVENT_MOMENT_DRAFT_EDIT_CLICK";// 草稿编辑按钮点击
    public static final String EVENT_MOMENT_DRAFT_DELETE_CLICK = "EVENT_MOMENT_DRAFT_DELETE_CLICK";// 草稿删除按钮点击
    /**
     * This key keeps the FRIENDHOME prefix even though it sits among the MOMENT keys rather than
     * with the FRIENDHOME group above.
     */
    public static final String EVENT_PUBLIC_FRIENDHOME_PASS_CLICK = "EVENT_PUBLIC_FRIENDHOME_PASS_CLICK";// 心声卡片pass按钮点击
    /**
     * The MY_USERINFO keys below cover the profile-edit screen, field by field.
     */
    public static final String EVENT_MY_USERINFO_HOME_EXPOSURE = "EVENT_MY_USERINFO_HOME_EXPOSURE";// 个人信息编辑首次曝光
    public static final String EVENT_MY_USERINFO_AVATAR_CLICK = "EVENT_MY_USERINFO_AVATAR_CLICK";// 个人信息编辑头像点击
    public static final String EVENT_MY_USERINFO_NICKNAME_CLICK = "EVENT_MY_USERINFO_NICKNAME_CLICK";// 个人信息编辑输入昵称点击
    public static final String EVENT_MY_USERINFO_GENDER_CLICK = "EVENT_MY_USERINFO_GENDER_CLICK";// 个人信息编辑性别点击
    public static final String EVENT_MY_USERINFO_GENDER_TOAST_CLICK = "EVENT_MY_USERINFO_GENDER_TOAST_CLICK";// 个人信息编辑性别弹窗点击
    public static final String EVENT_MY_USERINFO_BIRTHDAY_CLICK = "EVENT_MY_USERINFO_BIRTHDAY_CLICK";// 个人信息编辑出生日期点击
    /**
     * The progress bar has an exposure key and a click key, the same split the toasts use.
     */
    public static final String EVENT_MY_USERINFO_PROGRESS_BAR_EXPOSURE = "EVENT_MY_USERINFO_PROGRESS_BAR_EXPOSURE";// 个人信息进度条首次曝光
    public static final String EVENT_MY_USERINFO_PROGRESS_BAR_CLICK = "EVENT_MY_USERINFO_PROGRESS_BAR_CLICK";// 个人信息编辑进度条点击
    public static final String EVENT_MY_USERINFO_TAG_EDIT_CLICK = "EVENT_MY_USERINFO_TAG_EDIT_CLICK";// 个人信息编辑标签点击
    public static final String EVENT_MY_USERINFO_TAG_EDIT_RESULT = "EVENT_MY_USERINFO_TAG_EDIT_RESULT";// 个人信息编辑标签完成
    public static final String EVENT_MY_USERINFO_AREA_CLICK = "EVENT_MY_USERINFO_AREA_CLICK";// 个人信息编辑城市点击
    public static final String EVENT_MY_USERINFO_HEIGHT_CLICK = "EVENT_MY_USERINFO_HEIGHT_CLICK";// 选择身高点击
    public static final String EVENT_MY_USERINFO_EDIT_EXPOSURE = "EVENT_MY_USERINFO_EDIT_EXPOSURE";// 个人信息编辑宣言年龄完善曝光
    public static final String EVENT_MY_USERINFO_EDIT_CLICK = "EVENT_MY_USERINFO_EDIT_CLICK";// 个人信息编辑宣言年龄完善点击
    public static final String EVENT_MY_USERINFO_NEXT_CLICK = "EVENT_MY_USERINFO_NEXT_CLICK";// 个人信息编辑下一步点击
    /**
     * The MY_USERCENTER keys are a separate set from the PUBLIC_USERCENTER keys above, so the same
     * page can appear under both prefixes.
     */
    public static final String EVENT_MY_USERCENTER_HOME_EXPOSURE = "EVENT_MY_USERCENTER_HOME_EXPOSURE";// 个人中心首页曝光
    public static final String EVENT_MY_USERCENTER_RERECORD_CLICK = "EVENT_MY_USERCENTER_RERECORD_CLICK";// 强制重录scene点击
    public static final String EVENT_MY_USERCENTER_LIKEME_ENTRANCE_CLICK = "EVENT_MY_USERCENTER_LIKEME_ENTRANCE_CLICK";// 个人中心likeMe点击
    public static final String EVENT_MY_USERCENTER_BEANS_ENTRANCE_CLICK = "EVENT_MY_USERCENTER_BEANS_ENTRANCE_CLICK";// 个人中心豆子点击
    public static final String EVENT_MY_USERCENTER_COIN_ENTRANCE_CLICK = "EVENT_MY_USERCENTER_COIN_ENTRANCE_CLICK";// 个人中心金币点击
    //----------------------------------------手机注册流程-----------------------------------------------------
    public static final String EVENT_ZHIYA_CENTER_EDITPORTRAIT = "EVENT_ZHIYA_CENTER_EDITPORTRAIT";//致芽中心点击编辑头像

    /**
     * The LOGIN keys are all RESULT kinds, because they record outcomes reported back to the app
     * rather than user taps.
     */
    public static final String EVENT_ACCOUNT_LOGIN_ABTEST_RESULT = "EVENT_ACCOUNT_LOGIN_ABTEST_RESULT";//AB实验分组标记
    public static final String EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT = "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT";//登录授权页返回
    public static final String EVENT_ACCOUNT_LOGIN_AUTHORIZED_INFORMATION_RESULT = "EVENT_ACCOUNT_LOGIN_AUTHORIZED_INFORMATION_RESULT";//登录授权信息回传
    public static final String EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT = "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT";//登录成功记录

    /**
     * The registration keys below follow the screens in order: area code, phone number,
     * verification code, then profile.
     */
    public static final String EVENT_ACCOUNT_REGISTER_EXPOSURE = "EVENT_ACCOUNT_REGISTER_EXPOSURE";
    public static final String EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_EXPOSURE = "EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_EXPOSURE";
    public static final String EVENT_ACCOUNT_REGISTER_AREACODE_CLICK = "EVENT_ACCOUNT_REGISTER_AREACODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_ENTERPHONE_CLICK = "EVENT_ACCOUNT_REGISTER_ENTERPHONE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_GETVERIFICODE_CLICK = "EVENT_ACCOUNT_REGISTER_GETVERIFICODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_VOICE_VERIFICATIONCODE_CLICK = "EVENT_ACCOUNT_REGISTER_VOICE_VERIFICATIONCODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_NEXT_CLICK = "EVENT_ACCOUNT_REGISTER_NEXT_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_CLICK = "EVENT_ACCOUNT_REGISTER_SELECT_AREACODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_CLICK = "EVENT_ACCOUNT_REGISTER_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_PHONE_EXPOSURE = "EVENT_ACCOUNT_REGISTER_PHONE_EXPOSURE";
    public static final String EVENT_ACCOUNT_REGISTER_PHONE_BACK_CLICK = "EVENT_ACCOUNT_REGISTER_PHONE_BACK_CLICK";
    /**
     * Three code-entry keys must stay separate: ENTERCODE with no kind suffix, ENTERCODE_CLICK and
     * ENTERCODE_RESULT.
     */
    public static final String EVENT_ACCOUNT_REGISTER_ENTERCODE = "EVENT_ACCOUNT_REGISTER_ENTERCODE";
    public static final String EVENT_ACCOUNT_REGISTER_RESENTCODE_CLICK = "EVENT_ACCOUNT_REGISTER_RESENTCODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_ENTERCODE_CLICK = "EVENT_ACCOUNT_REGISTER_ENTERCODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT = "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT";
    public static final String EVENT_ACCOUNT_REGISTER_NOT_VERIFICATIONCODE_CLICK = "EVENT_ACCOUNT_REGISTER_NOT_VERIFICATIONCODE_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_TOAST_EXPOSURE = "EVENT_ACCOUNT_REGISTER_TOAST_EXPOSURE";
    public static final String EVENT_ACCOUNT_REGISTER_TOAST_CLICK = "EVENT_ACCOUNT_REGISTER_TOAST_CLICK";
    public static final String EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE = "EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE";
    /**
     * The ACCOUNT_USERINFO keys cover profile setup during registration. They stay distinct from
     * the MY_USERINFO keys used on the later edit screen.
     */
    public static final String EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK = "EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK";
    public static final String EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK = "EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK";
    public static final String EVENT_ACCOUNT_USERINFO_SELECT_BIRTHDAY_CLICK = "EVENT_ACCOUNT_USERINFO_SELECT_BIRTHDAY_CLICK";
    public static final String EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK = "EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK";
    /**
     * This key is a separate string from EVENT_ACCOUNT_USERINFO_SELECT_BIRTHDAY_CLICK two lines
     * above, so the two birthday taps are counted apart.
     */
    public static final String EVENT_ACCOUNT_USERINFO_BIRTHDAY_CLICK = "EVENT_ACCOUNT_USERINFO_BIRTHDAY_CLICK";
    public static final String EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT = "EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT";
    public static final String EVENT_ACCOUNT_REGISTER_PROFILE_BELOW_EXPOSURE = "EVENT_ACCOUNT_REGISTER_PROFILE_BELOW_EXPOSURE";
    /**
     * This is the second failure RESULT in the registration flow, after the avatar upload failure;
     * both record an outcome and not a tap.
     */
    public static final String EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT = "EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT";//注册区号失败结果
    public static final String EVENT_SETTING_NETWORK_TOAST_EXPOSURE = "EVENT_SETTING_NETWORK_TOAST_EXPOSURE";//网络设置toast曝光
    public static final String EVENT_SETTING_NETWORK_TOAST_CLICK = "EVENT_SETTING_NETWORK_TOAST_CLICK";//网络设置toast点击
    /**
     * These two SELECT keys are separate strings from EVENT_MY_USERINFO_AREA_CLICK and
     * EVENT_MY_USERINFO_BIRTHDAY_CLICK above.
     */
    public static final String EVENT_MY_USERINFO_SELECT_AREA_CLICK = "EVENT_MY_USERINFO_SELECT_AREA_CLICK"; // 点击地区选择点击
    public static final String EVENT_MY_USERINFO_SELECT_BIRTHDAY_CLICK = "EVENT_MY_USERINFO_SELECT_BIRTHDAY_CLICK"; // 点击生日选择点击
    /**
     * The SEARCH keys cover the entrance, bar and starting a search, plus the result exposure.
     */
    public static final String EVENT_SEARCH_RESULT_EXPOSURE = "EVENT_SEARCH_RESULT_EXPOSURE"; // 搜索结果曝光
    public static final String EVENT_SEARCH_BAR_CLICK = "EVENT_SEARCH_BAR_CLICK"; // 搜索栏点击
    public static final String EVENT_SEARCH_INITIATION_CLICK = "EVENT_SEARCH_INITIATION_CLICK"; // 发起搜索点击
    public static final String EVENT_SEARCH_ENTRANCES_CLICK = "EVENT_SEARCH_ENTRANCES_CLICK"; // 搜索入口点击
}
