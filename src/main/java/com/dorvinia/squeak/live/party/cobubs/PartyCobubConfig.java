/*
 * Declares a flat table of public static final String keys, grouped by screen or feature under
 * comment headings. Three short keys with camel-case values come first, and every other key starts
 * with EVENT_. Most values repeat their field name exactly, and most names end in a suffix such as
 * _CLICK, _EXPOSURE or _RESULT. The class has no methods and no instance state. Each field is a
 * compile-time constant, so Java copies its value into any class that reads it, and a changed
 * value reaches those classes only once they are recompiled.
 */
package com.dorvinia.squeak.live.party.cobubs;

import org.jetbrains.annotations.Nullable;

/**
 * Read the keys statically, as PartyCobubConfig.NAME. No constructor is declared, so the default
 * public one exists, but an instance carries no data of its own and adds nothing over the static
 * fields.
 */
public class PartyCobubConfig {
    /**
     * The value is camel case while the field name is upper case with an underscore. Anything that
     * compares against the literal text must match ModuleRefresh, not the Java identifier.
     */
    public static final String MODULE_REFRESH = "ModuleRefresh";
    /**
     * The field name is camel case and is identical to its value. Like its two neighbours it sits
     * above every EVENT_ key, outside any screen heading.
     */
    public static final String NetworkAnomaly = "NetworkAnomaly";
    /**
     * The value follows the same camel-case form as MODULE_REFRESH. The trailing note names a
     * measure, but this constant holds only the key text and carries no duration, unit or number
     * of its own.
     */
    public static final String SINGLE_PARTY_DURATION = "SinglePartyDuration";          //单次派对时长



    //获取生日奖励击成功后的埋点数据
    public static final String EVENT_MY_MYCOIN_SUCCESS_BAEN_RESULT = "EVENT_MY_MYCOIN_SUCCESS_BAEN_RESULT";

    //聊天配置
    public static final String EVENT_CHAT_ADDFRIEND_GUIDE_EXPOUSE = "EVENT_CHAT_ADDFRIEND_GUIDE_EXPOSURE";
    /**
     * The constant just above has a Java identifier and a string value that are not the same text,
     * so a search for that value will not find the identifier. This one matches its name letter
     * for letter.
     */
    public static final String EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK = "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK";

    //搜索页面配置
    public static final String EVENT_SEARCH_RESULT_EMPTY_EXPOSURE = "EVENT_SEARCH_RESULT_EMPTY_EXPOSURE";
    /**
     * Shares its stem with the empty-result exposure key above and differs only in the final
     * segment. That EXPOSURE/CLICK pairing on one stem recurs throughout the class.
     */
    public static final String EVENT_SEARCH_RESULT_EMPTY_CLICK = "EVENT_SEARCH_RESULT_EMPTY_CLICK";


    //活动模块
    public static final String EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE = "EVENT_PUBLIC_BINDING_PHONE_TOAST_EXPOSURE";    //房间底部-手机绑定入口-提示

    /**
     * Pairs with the binding-phone toast exposure key above. Keys in this group use the
     * EVENT_PUBLIC_ prefix instead of EVENT_PARTY_, so a match on EVENT_PARTY_ will not include
     * them.
     */
    public static final String EVENT_PUBLIC_BINDING_PHONE_TOAST_CLICK = "EVENT_PUBLIC_BINDING_PHONE_TOAST_CLICK";       //房间底部-手机绑定入口-切换

    //房间底部tab栏-权限顶部banner-进入
    public static final String EVENT_PUBLIC_BANNER_EXPOSURE = "EVENT_PUBLIC_BANNER_EXPOSURE";     //直播模块-申请麦克风权限-banner曝光

    //房间底部tab栏-权限顶部banner-进入
    public static final String EVENT_PUBLIC_BANNER_CLICK = "EVENT_PUBLIC_BANNER_CLICK";     //直播模块-申请麦克风权限-banner点击

    //房间底部-麦克风权限-验证结果
    public static final String EVENT_PUBLIC_SETTING_MICPROMISSION_RESULT = "EVENT_PUBLIC_SETTING_MICPROMISSION_RESULT";

    //派对广场界面
    public static final String EVENT_PARTY_PARTYLIST_MYROOM_CLICK = "EVENT_PARTY_PARTYLIST_MYROOM_CLICK";    //派对广场-我的房间

    /**
     * Keys in this block share the EVENT_PARTY_PARTYLIST_ prefix. Any matching done on that prefix
     * picks up the whole block, so a new key added here needs the same prefix to be grouped with
     * it.
     */
    public static final String EVENT_PARTY_PARTYLIST_CREATE_CLICK = "EVENT_PARTY_PARTYLIST_CREATE_CLICK";    //派对广场-创建房间

    public static final String EVENT_PARTY_PARTYLIST_SEARCH_CLICK = "EVENT_PARTY_PARTYLIST_SEARCH_CLICK";    //派对广场-搜索房间

    public static final String EVENT_PARTY_PARTYLIST_SEARCH_RESULT = "EVENT_PARTY_PARTYLIST_SEARCH_RESULT";    //派对广场-搜索房间-结果

    public static final String EVENT_PARTY_PARTYLIST_CREATEPOPUP_CLOSE_CLICK = "EVENT_PARTY_PARTYLIST_CREATEPOPUP_CLOSE_CLICK";    //派对广场-创建派对弹窗-关闭按钮点击

    /**
     * The cover click and cover exposure keys differ only in the last segment. Both carry the
     * PARTYLIST prefix even though the notes place them in the create-party popup.
     */
    public static final String EVENT_PARTY_PARTYLIST_COVER_CLICK = "EVENT_PARTY_PARTYLIST_COVER_CLICK";    //派对广场-创建派对弹窗-房间皮肤点击

    public static final String EVENT_PARTY_PARTYLIST_COVER_EXPOSURE = "EVENT_PARTY_PARTYLIST_COVER_EXPOSURE";    //派对广场-创建派对弹窗-房间皮肤曝光

    public static final String EVENT_PARTY_PARTYLIST_RANDOMCALL_CLICK = "EVENT_PARTY_PARTYLIST_RANDOMCALL_CLICK";    //派对广场-随机呼叫按钮

    public static final String EVENT_PARTY_PARTYLIST_RANDOMCALL_RESULT = "EVENT_PARTY_PARTYLIST_RANDOMCALL_RESULT";    //派对广场-点击随机呼叫-结果

    /**
     * The extra MATCHING segment comes before the _EXPOSURE suffix, so this key does not share the
     * RANDOMCALL_CLICK or RANDOMCALL_RESULT stems. A match on RANDOMCALL_ alone covers all four
     * random-call keys.
     */
    public static final String EVENT_PARTY_PARTYLIST_RANDOMCALL_MATCHING_EXPOSURE = "EVENT_PARTY_PARTYLIST_RANDOMCALL_MATCHING_EXPOSURE";    //派对广场-匹配中无响应弹窗曝光

    public static final String EVENT_PARTY_PARTYLIST_RANDOMCALL_CANCEL_CLICK = "EVENT_PARTY_PARTYLIST_RANDOMCALL_CANCEL_CLICK";    //派对广场-取消匹配

    /**
     * This is the last key with the PARTYLIST prefix. The block after the next heading switches to
     * EVENT_PARTY_PARTYROOM_.
     */
    public static final String EVENT_PARTY_PARTYLIST_ENTRANCE_CLICK = "EVENT_PARTY_PARTYLIST_ENTRANCE_CLICK";    //派对广场-头部入口点击

    //派对房间模块
    public static final String EVENT_PARTY_PARTYROOM_EXPOSURE = "EVENT_PARTY_PARTYROOM_EXPOSURE";    //派对房间-曝光

    /**
     * Starts the largest run in the class, where every key carries EVENT_PARTY_PARTYROOM_. Each
     * one is an independent literal, so reordering these lines changes no values.
     */
    public static final String EVENT_PARTY_PARTYROOM_MICROPHONE_CLICK = "EVENT_PARTY_PARTYROOM_MICROPHONE_CLICK";    //派对房间-上下麦点击

    public static final String EVENT_PARTY_PARTYROOM_MUTE_CLICK = "EVENT_PARTY_PARTYROOM_MUTE_CLICK";    //派对房间-禁麦点击

    public static final String EVENT_PARTY_PARTYROOM_SEAT_CLICK = "EVENT_PARTY_PARTYROOM_SEAT_CLICK";    //派对房间-座位点击

    public static final String EVENT_PARTY_PARTYROOM_MICROLIST_APPLY_CLICK = "EVENT_PARTY_PARTYROOM_MICROLIST_APPLY_CLICK";    //派对房间-上麦申请

    public static final String EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_CLICK = "EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_CLICK";    //派对房间-上麦申请下麦取消点击

    public static final String EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_TOAST_CLICK = "EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_TOAST_CLICK";    //派对房间-上麦申请下麦取消弹窗-下麦点击

    public static final String EVENT_PARTY_PARTYROOM_APPLYMICROLIST_APPLY_CLICK = "EVENT_PARTY_PARTYROOM_APPLYMICROLIST_APPLY_CLICK";    //派对房间-用户主动申请上麦点击

    public static final String EVENT_PARTY_PARTYROOM_APPLYMICRO_RESULT = "EVENT_PARTY_PARTYROOM_APPLYMICRO_RESULT";    //派对房间-用户主动申请上麦结果

    public static final String EVENT_PARTY_PARTYROOM_APPLYMICROLIST_EXPOSURE = "EVENT_PARTY_PARTYROOM_APPLYMICROLIST_EXPOSURE";    //派对房间-用户主动申请上麦列表曝光

    /**
     * Unlike its neighbours it has no trailing note. Its value is its own name verbatim, with the
     * usual _RESULT suffix.
     */
    public static final String EVENT_PARTY_PARTYROOM_PUSHFLOW_RESULT = "EVENT_PARTY_PARTYROOM_PUSHFLOW_RESULT";

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_GIVE_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_GIVE_CLICK";    //派对房间-用户信息弹窗-送礼

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_CLOSE_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_CLOSE_CLICK";    //派对房间-用户信息弹窗-关闭

    public static final String EVENT_PARTY_PARTYROOM_CLOSE_CLICK = "EVENT_PARTY_PARTYROOM_CLOSE_CLICK";    //派对房间-房间关闭点击

    public static final String EVENT_PARTY_PARTYROOM_CLOSE_EXPOSURE = "EVENT_PARTY_PARTYROOM_CLOSE_EXPOSURE";    //派对房间-关闭弹窗曝光

    public static final String EVENT_PARTY_PARTYROOM_CLOSE_TOAST_EXPOSURE = "EVENT_PARTY_PARTYROOM_CLOSE_TOAST_EXPOSURE";    //派对房间-房间关闭弹窗Toast

    /**
     * The literal repeats the identifier exactly, including the COLSEPOPUP segment. Renaming the
     * field leaves the key unchanged, but editing the quoted text produces a different key.
     */
    public static final String EVENT_PARTY_PARTYROOM_COLSEPOPUP_CLICK = "EVENT_PARTY_PARTYROOM_COLSEPOPUP_CLICK";    //派对房间-关闭弹窗点击

    public static final String EVENT_PARTY_PARTYROOM_MIC_OFF_RESULT = "EVENT_PARTY_PARTYROOM_MIC_OFF_RESULT";    //派对房间-主持人下麦结果

    public static final String EVENT_PARTY_PARTYROOM_REMATCH_RESULT = "EVENT_PARTY_PARTYROOM_REMATCH_RESULT";    //派对房间-点击重新匹配结果

    public static final String EVENT_PARTY_PARTYROOM_REPORT_RESULT = "EVENT_PARTY_PARTYROOM_REPORT_RESULT";    //派对房间-举报结果

    /**
     * Shares its trailing note with the next key. The two differ only in the _EXPOSURE and _CLICK
     * suffixes, so they remain distinct keys.
     */
    public static final String EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_EXPOSURE = "EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_EXPOSURE";    //派对房间-收到礼物

    public static final String EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_CLICK = "EVENT_PARTY_PARTYROOM_RECEIVE_TOAST_CLICK";    //派对房间-收到礼物

    /**
     * The segment order is GIVE_SEND_RESULT. It sits apart from the GIFTPOPUP_ keys that follow,
     * and a match on GIFTPOPUP will not include it.
     */
    public static final String EVENT_PARTY_PARTYROOM_GIVE_SEND_RESULT = "EVENT_PARTY_PARTYROOM_GIVE_SEND_RESULT";    //派对房间-送出礼物

    public static final String EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIFT_CLICK = "EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIFT_CLICK";    //派对房间-礼物弹窗-礼物点击

    public static final String EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIVE_CLICK = "EVENT_PARTY_PARTYROOM_GIFTPOPUP_GIVE_CLICK";    //派对房间-礼物弹窗-赠送点击

    public static final String EVENT_PARTY_PARTYROOM_GIFTPOPUP_INFO_CLICK = "EVENT_PARTY_PARTYROOM_GIFTPOPUP_INFO_CLICK";    //派对房间-礼物弹窗-信息点击

    public static final String EVENT_PARTY_PARTYROOM_GIFTPOPUP_TAB_CLICK = "EVENT_PARTY_PARTYROOM_GIFTPOPUP_TAB_CLICK";    //派对房间-礼物弹窗-tab点击

    public static final String EVENT_PARTY_PARTYROOM_INPUTBOX_CLICK = "EVENT_PARTY_PARTYROOM_INPUTBOX_CLICK";    //派对房间-输入框点击

    public static final String EVENT_PARTY_PARTYROOM_KEYBOARD_EMOJI_CLICK = "EVENT_PARTY_PARTYROOM_KEYBOARD_EMOJI_CLICK";    //派对房间-键盘上面emoji查看

    public static final String EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT = "EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT";    //派对房间-发送消息结果-send

    public static final String EVENT_PARTY_PARTYROOM_MUSIC_CLICK = "EVENT_PARTY_PARTYROOM_MUSIC_CLICK";    //派对房间-点歌点击

    public static final String EVENT_PARTY_PARTYROOM_MUSIC_TOAST_PLAY_CLICK = "EVENT_PARTY_PARTYROOM_MUSIC_TOAST_PLAY_CLICK";    //派对房间-点歌Toastplaying点击

    public static final String EVENT_PARTY_PARTYROOM_MUSIC_TOAST_COLLAPSE_CLICK = "EVENT_PARTY_PARTYROOM_MUSIC_TOAST_COLLAPSE_CLICK";    //派对房间-点歌Toast收起点击

    public static final String EVENT_PARTY_PARTYROOM_NOSPEAKLIST_EXPOSURE = "EVENT_PARTY_PARTYROOM_NOSPEAKLIST_EXPOSURE";    //派对房间-禁言列表曝光

    public static final String EVENT_PARTY_PARTYROOM_NOSPEAKLIST_RESULT = "EVENT_PARTY_PARTYROOM_NOSPEAKLIST_RESULT";    //派对房间-禁言列表操作结果


    public static final String EVENT_PARTY_PARTYROOM_GIFTPOPUP_RECHARGE_CLICK = "EVENT_PARTY_PARTYROOM_GIFTPOPUP_RECHARGE_CLICK";    //派对房间-礼物弹窗-充值点击

    public static final String EVENT_PARTY_PARTYROOM_GIFTPOPUP_PACKAGE_EXPOSURE = "EVENT_PARTY_PARTYROOM_GIFTPOPUP_PACKAGE_EXPOSURE";    //派对房间-礼物弹窗-背包曝光

    //派对房间-小窗延迟一分钟曝光
    public static final String EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE = "EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_EXPOSURE";


    //派对房间-点击开启小窗
    public static final String EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_OPEN_CLICK = "EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_OPEN_CLICK";

    //派对房间-点击关闭小窗
    public static final String EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_CLOSE_CLICK = "EVENT_PARTY_PARTYROOM_MINIMIZE_TOAST_CLOSE_CLICK";

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_ADD_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_ADD_CLICK";    //派对房间-用户信息弹窗-添加

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_CHAT_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_CHAT_CLICK";    //派对房间-用户信息弹窗-聊天

    public static final String EVENT_PARTY_PARTYROOM_SETADMIN_CLICK = "EVENT_PARTY_PARTYROOM_SETADMIN_CLICK";    //派对房间-设置普通管理员点击

    public static final String EVENT_PARTY_PARTYROOM_SETNOSPEAK_RESULT = "EVENT_PARTY_PARTYROOM_SETNOSPEAK_RESULT";    //派对房间-设置禁言确定-确定点击

    public static final String EVENT_PARTY_PARTYROOM_CANCELADMIN_CLICK = "EVENT_PARTY_PARTYROOM_CANCELADMIN_CLICK";    //派对房间-取消普通管理员点击

    public static final String EVENT_PARTY_PARTYROOM_SETCOMPERE_CLICK = "EVENT_PARTY_PARTYROOM_SETCOMPERE_CLICK";    //派对房间-设置本场主持点击

    public static final String EVENT_PARTY_PARTYROOM_CANCELCOMPERE_CLICK = "EVENT_PARTY_PARTYROOM_CANCELCOMPERE_CLICK";    //派对房间-设置取消主持点击

    public static final String EVENT_PARTY_PARTYROOM_SETCOMPERE_RESULT = "EVENT_PARTY_PARTYROOM_SETCOMPERE_RESULT";    //派对房间-设置本场主持结果

    public static final String EVENT_PARTY_PARTYROOM_LOCK_CLICK = "EVENT_PARTY_PARTYROOM_LOCK_CLICK";    //派对房间-房间上锁hook点击

    public static final String EVENT_PARTY_PARTYROOM_MINIMIZE_CLICK = "EVENT_PARTY_PARTYROOM_MINIMIZE_CLICK";    //派对房间-最小化弹窗-最小化点击

    public static final String EVENT_PARTY_PARTYROOM_MINIMIZE_CONFIRM_CLICK = "EVENT_PARTY_PARTYROOM_MINIMIZE_CONFIRM_CLICK";    //派对房间-最小化弹窗-我知道了点击

    public static final String EVENT_PARTY_PARTYROOM_PENDANT_CLICK = "EVENT_PARTY_PARTYROOM_PENDANT_CLICK";    //派对房间-挂件列表挂件点击

    public static final String EVENT_PARTY_PARTYROOM_PENDANT_EXPOSURE = "EVENT_PARTY_PARTYROOM_PENDANT_EXPOSURE";    //派对房间-挂件列表挂件曝光

    public static final String EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_CLICK = "EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_CLICK";    //派对房间-动态挂件点击

    public static final String EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_EXPOSURE = "EVENT_PARTY_PARTYROOM_PENDANT_DYNAMIC_EXPOSURE";    //派对房间-动态挂件曝光

    /**
     * The value contains FOLLOW_CLICK with no INFOPOPUP segment, although the note places it in
     * the user-info popup. Prefix grouping therefore treats it as a plain party-room key.
     */
    public static final String EVENT_PARTY_PARTYROOM_FOLLOW_CLICK = "EVENT_PARTY_PARTYROOM_FOLLOW_CLICK";    //派对房间-用户信息弹窗-aring点击

    public static final String EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK = "EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK";    //派对房间-邀请上麦tipsToast

    public static final String EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_EXPOSURE = "EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_EXPOSURE";    //派对房间-邀请上麦tipsToast曝光

    public static final String EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK = "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK";    //派对房间-邀请进房间tipsToast

    public static final String EVENT_PARTY_PARTYROOM_INVITE_ROOM_ENTRANCE_CLICK = "EVENT_PARTY_PARTYROOM_INVITE_ROOM_ENTRANCE_CLICK";    //派对房间-右下边角邀请入口

    public static final String EVENT_PARTY_PARTYROOM_ADMINLIST_EXPOSURE = "EVENT_PARTY_PARTYROOM_ADMINLIST_EXPOSURE";    //派对房间-普通管理撤销列表曝光

    public static final String EVENT_PARTY_PARTYROOM_ADMINLIST_CANCEL_CLICK = "EVENT_PARTY_PARTYROOM_ADMINLIST_CANCEL_CLICK";    //派对房间-普通管理撤销列表-撤销点击

    public static final String EVENT_PARTY_PARTYROOM_SEATGIVE_CLICK = "EVENT_PARTY_PARTYROOM_SEATGIVE_CLICK";    //点击麦位送礼

    public static final String EVENT_PARTY_PARTYROOM_OPERATE_CLICK = "EVENT_PARTY_PARTYROOM_OPERATE_CLICK";    //派对房间-左边角操作点击

    public static final String EVENT_PARTY_PARTYROOM_OPERATE_MUTE_CLICK = "EVENT_PARTY_PARTYROOM_OPERATE_MUTE_CLICK"; //派对房间-要停小窗吗弹窗-禁麦点击

    public static final String EVENT_PARTY_PARTYROOM_OPERATE_VOICE_CLICK = "EVENT_PARTY_PARTYROOM_OPERATE_VOICE_CLICK";  //派对房间-要停小窗吗弹窗-上下麦点击

    public static final String EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_CLICK = "EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_CLICK";  //派对房间-要停小窗吗弹窗-离开点击

    public static final String EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK = "EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK";  //派对房间-左下角离开弹窗点击

    public static final String EVENT_PARTY_PARTYROOM_VOICE_CLICK = "EVENT_PARTY_PARTYROOM_VOICE_CLICK";  //派对房间-左边角语音开关点击

    public static final String EVENT_PARTY_PARTYROOM_HELP_CLICK = "EVENT_PARTY_PARTYROOM_HELP_CLICK";  //派对房间-语音帮助点击

    public static final String EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK = "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK";  //派对房间-点击对方头像

    public static final String EVENT_PARTY_PARTYROOM_OWNERHEAD_CLICK = "EVENT_PARTY_PARTYROOM_OWNERHEAD_CLICK";  //派对房间-点击自己头像

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_PLAY_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_PLAY_CLICK";  //派对房间-用户信息弹窗-播放

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_PAUSE_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_PAUSE_CLICK";  //派对房间-用户信息弹窗-暂停

    public static final String EVENT_PARTY_PARTYROOM_INFOPOPUP_TIP_CLICK = "EVENT_PARTY_PARTYROOM_INFOPOPUP_TIP_CLICK";  //派对房间-用户信息弹窗 点击

    public static final String EVENT_PARTY_PARTYROOM_MORE_REPORT_CLICK = "EVENT_PARTY_PARTYROOM_MORE_REPORT_CLICK";  //派对房间-点击更多-举报按钮

    /**
     * This key uses EVENT_PARTY_MYROOM_, not EVENT_PARTY_PARTYROOM_, even though it sits inside
     * the party-room run. A match on the PARTYROOM prefix leaves it out.
     */
    public static final String EVENT_PARTY_MYROOM_ROOMSETTINGS_ROOMINFOSET_CLICK = "EVENT_PARTY_MYROOM_ROOMSETTINGS_ROOMINFOSET_CLICK";  //我的房间-房间设置-房间信息设置

    /**
     * As elsewhere, the quoted text equals the identifier, including the SOUSNDSWITCH segment.
     * Changing the identifier and the literal together keeps them consistent, but changing only
     * the literal changes the key.
     */
    public static final String EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SOUSNDSWITCH_CLICK = "EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SOUSNDSWITCH_CLICK";  //派对房间-房间设置-音效切换

    public static final String EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SETPOP_CLICK = "EVENT_PARTY_PARTYROOM_ROOMSETTINGS_SETPOP_CLICK";  //派对房间-房间设置-设置点击

    public static final String EVENT_PARTY_PARTYROOM_ONLINE_ENTRANCE_CLICK = "EVENT_PARTY_PARTYROOM_ONLINE_ENTRANCE_CLICK";  //派对房间-人数列表点击

    public static final String EVENT_PARTY_PARTYROOM_ONLINE_AVATAR_CLICK = "EVENT_PARTY_PARTYROOM_ONLINE_AVATAR_CLICK";  //派对房间-人数列表头像点击

    public static final String EVENT_PARTY_PARTYROOM_ONLINE_INVITE_MIC_CLICK = "EVENT_PARTY_PARTYROOM_ONLINE_INVITE_MIC_CLICK";  //派对房间-人数列表邀请上麦

    /**
     * RANK_ENTRANCE_CLICK and RANK_AVATAR_CLICK share the RANK_ stem. ONLINE_ENTRANCE_CLICK and
     * ONLINE_AVATAR_CLICK above follow the same pattern with ONLINE_.
     */
    public static final String EVENT_PARTY_PARTYROOM_RANK_ENTRANCE_CLICK = "EVENT_PARTY_PARTYROOM_RANK_ENTRANCE_CLICK";  //派对房间-顶部切换榜单

    public static final String EVENT_PARTY_PARTYROOM_RANK_AVATAR_CLICK = "EVENT_PARTY_PARTYROOM_RANK_AVATAR_CLICK";  //派对房间-顶部头像点击

    public static final String EVENT_PARTY_PARTYROOM_OPEN_TREASURE_CHEST_RESULT = "EVENT_PARTY_PARTYROOM_OPEN_TREASURE_CHEST_RESULT";  //派对房间-开宝箱

    public static final String EVENT_PARTY_PARTYROOM_MICROPHONE_SET_RESULT = "EVENT_PARTY_PARTYROOM_MICROPHONE_SET_RESULT";  //派对房间-麦位设置

    public static final String EVENT_PARTY_PARTYROOM_LEAVE_CLICK = "EVENT_PARTY_PARTYROOM_LEAVE_CLICK";    //派对房间-离开房间

    /**
     * This and the next key are short and general beside the detailed GIFTPOPUP_ keys. GIFT_CLICK
     * does not contain GIFTPOPUP, so the two families never overlap by prefix.
     */
    public static final String EVENT_PARTY_PARTYROOM_GAME_CLICK = "EVENT_PARTY_PARTYROOM_GAME_CLICK";    //房间管理-游戏

    public static final String EVENT_PARTY_PARTYROOM_GIFT_CLICK = "EVENT_PARTY_PARTYROOM_GIFT_CLICK";    //礼物

    //道具面板-余额不足提示
    public static final String EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_CLICK = "EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_CLICK";

    /**
     * Pairs with the insufficient-balance tips click key above under the EVENT_PARTY_ITEMPANEL_
     * prefix. These two are the only ITEMPANEL keys in this class.
     */
    public static final String EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_EXPOSURE = "EVENT_PARTY_ITEMPANEL_INSUFFICIENT_TIPS_EXPOSURE";

    //青少年模式
    public static final String EVENT_PARTY_YOUTHMODE_ENTRANCE_CLICK = "EVENT_PARTY_YOUTHMODE_ENTRANCE_CLICK";

    /**
     * The youth-mode keys split into TOAST_OVERTIME and TOAST_TIPS stems. Each stem has one _CLICK
     * and one _EXPOSURE key, giving four toast keys plus the entrance click.
     */
    public static final String EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_CLICK = "EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_CLICK";

    public static final String EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_EXPOSURE = "EVENT_PARTY_YOUTHMODE_TOAST_OVERTIME_EXPOSURE";

    public static final String EVENT_PARTY_YOUTHMODE_TOAST_TIPS_CLICK = "EVENT_PARTY_YOUTHMODE_TOAST_TIPS_CLICK";

    public static final String EVENT_PARTY_YOUTHMODE_TOAST_TIPS_EXPOSURE = "EVENT_PARTY_YOUTHMODE_TOAST_TIPS_EXPOSURE";

    //匹配聊天室实时语音模块
    public static final String EVENT_MATCHUP_REALTIMEVOICE_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_EXPOSURE";

    /**
     * The matchup block uses EVENT_MATCHUP_ and is separate from every EVENT_PARTY_ key. Its
     * realtime-voice keys all share EVENT_MATCHUP_REALTIMEVOICE_.
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_TAG_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_TAG_EXPOSURE";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_START_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_START_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_TAG_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_TAG_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_TEXT_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_TEXT_EXPOSURE";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_DOOR_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_DOOR_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_TIMEOUT_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_TIMEOUT_EXPOSURE";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_RESETPASSWORD_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_RESETPASSWORD_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_TIMEOUT_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_TIMEOUT_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_COPYCOMMENT_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_COPYCOMMENT_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_SAVEPASSWORD_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_SAVEPASSWORD_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_COMMENT_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_COMMENT_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_FOLLOW_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_FOLLOW_CLICK";    //实时语音匹配页面-成功匹配成功弹窗-关注

    public static final String EVENT_MATCHUP_REALTIMEVOICE_REMATCH_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_REMATCH_CLICK";    //实时语音匹配页面-成功匹配成功弹窗-重新匹配

    public static final String EVENT_MATCHUP_REALTIMEVOICE_SENDCOMMENT_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_SENDCOMMENT_CLICK";    //匹配聊天室实时语音模块-评论私聊发送按钮点击

    /**
     * Opens the REALTIMEVOICE_ROOM_ subgroup. These keys keep the realtime-voice prefix, so
     * matching on REALTIMEVOICE_ includes both the room keys and the match keys.
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_EXPOSURE";     //欢乐派对

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_MUTE_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_MUTE_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_FOLLOW_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_FOLLOW_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_LOCK_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_LOCK_CLICK";   //欢乐派对-锁房间点击

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_MANAGE_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_MANAGE_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_CLOSE_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_CLOSE_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_GROUPCARD_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_GROUPCARD_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_MINIMIZE_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_MINIMIZE_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_AVATAR_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_AVATAR_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_COPY_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_COPY_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_KICKOUT_EXPOSURE";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_RESULT";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_TOPICEDIT_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_TOPICEDIT_CLICK";  //匹配聊天室实时语音界面-房间管理键盘-修改话题点击

    public static final String EVENT_MATCHUP_REALTIMEVOICE_ROOM_TOPICEDIT_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_ROOM_TOPICEDIT_RESULT";  //匹配聊天室实时语音界面-房间管理键盘-修改话题结果

    /**
     * The note describes a check, and the constant is only the key for its outcome. This class
     * holds no logic that decides whether the popup is shown.
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_ACTION_CHECK_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_ACTION_CHECK_RESULT";    //匹配聊天室实时语音界面-右下角用户操作面板，判断是否应该显示欢乐派对弹窗

    public static final String EVENT_MATCHUP_REALTIMEVOICE_SELECTMASK_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_SELECTMASK_CLICK";   //匹配聊天室实时语音界面--选择面具点击

    public static final String EVENT_MATCHUP_REALTIMEVOICE_CHANGEMASK_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_CHANGEMASK_CLICK";   //匹配聊天室实时语音界面--更换面具（结果）

    public static final String EVENT_MATCHUP_REALTIMEVOICE_TAKEOFF_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_TAKEOFF_CLICK";    //匹配聊天室实时语音界面--卸下面具

    public static final String EVENT_MATCHUP_REALTIMEVOICE_AVATAR_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_AVATAR_CLICK";   //实时语音欢乐派对界面-麦位点击

    /**
     * MATCH_RESULT, CONNECT_RESULT, WAITINGJOIN_RESULT and DISLIKE_RESULT are four separate
     * outcome keys. None of them has a paired _CLICK key here.
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_MATCH_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_MATCH_RESULT";    //匹配聊天室实时语音模块

    public static final String EVENT_MATCHUP_REALTIMEVOICE_CONNECT_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_CONNECT_RESULT";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_WAITINGJOIN_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_WAITINGJOIN_RESULT";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_DISLIKE_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_DISLIKE_RESULT";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_OVERLAY_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_OVERLAY_EXPOSURE";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_OVERLAY_RESULT = "EVENT_MATCHUP_REALTIMEVOICE_OVERLAY_RESULT";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_KICKOUT_POPUP_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_KICKOUT_POPUP_EXPOSURE";

    //实时语音匹配页面-右下角操作框显示
    public static final String EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_OVERLAYOPERATE_CLICK";

    /**
     * OVERLAYTIPS_CLICK and OVERLAYTIPS_EXPOSURE share a stem that differs from OVERLAY_ and
     * OVERLAYOPERATE_. A match on OVERLAY_ with the underscore will not catch these.
     */
    public static final String EVENT_MATCHUP_REALTIMEVOICE_OVERLAYTIPS_CLICK = "EVENT_MATCHUP_REALTIMEVOICE_OVERLAYTIPS_CLICK";

    public static final String EVENT_MATCHUP_REALTIMEVOICE_OVERLAYTIPS_EXPOSURE = "EVENT_MATCHUP_REALTIMEVOICE_OVERLAYTIPS_EXPOSURE";

    //匹配标签列表
    public static final String EVENT_MATCHUP_TAGLIST_CLICK = "EVENT_MATCHUP_TAGLIST_CLICK";

    /**
     * The taglist keys use EVENT_MATCHUP_TAGLIST_ with no REALTIMEVOICE segment, so they form
     * their own prefix group.
     */
    public static final String EVENT_MATCHUP_TAGLIST_CLOSE_CLICK = "EVENT_MATCHUP_TAGLIST_CLOSE_CLICK";

    public static final String EVENT_MATCHUP_TAGLIST_EXPOSURE = "EVENT_MATCHUP_TAGLIST_EXPOSURE";

    public static final String EVENT_MATCHUP_TAGLIST_MORE_CLICK = "EVENT_MATCHUP_TAGLIST_MORE_CLICK";

    public static final String EVENT_MATCHUP_TAGLIST_MORE_EXPOSURE = "EVENT_MATCHUP_TAGLIST_MORE_EXPOSURE";

    public static final String EVENT_MATCHUP_TAGLIST_SLIDE_CLICK = "EVENT_MATCHUP_TAGLIST_SLIDE_CLICK";



    //创建派对界面--派对标签-点击
    public static final String EVENT_PARTY_CREATE_TAG_CLICK = "EVENT_PARTY_CREATE_TAG_CLICK";

    //创建派对界面--关联心动榜-点击
    public static final String EVENT_PARTY_CREATE_LOCK_CLICK = "EVENT_PARTY_CREATE_LOCK_CLICK";

    //创建派对界面--派对标题-点击
    public static final String EVENT_PARTY_CREATE_PARTY_TITLE_CLICK = "EVENT_PARTY_CREATE_PARTY_TITLE_CLICK";

    //创建派对界面--开始派对-点击（结果）
    public static final String EVENT_PARTY_CREATE_START_PARTY_RESULT = "EVENT_PARTY_CREATE_START_PARTY_RESULT";

    //创建派对
    public static final String EVENT_PARTY_CREATE_PARTY_EXPOSURE = "EVENT_PARTY_CREATE_PARTY_EXPOSURE";


    /**
     * Pairs with the VOICEMEET exposure key below. Both use EVENT_MATCHUP_VOICEMEET_, which the
     * history keys that follow extend with HISTORY_.
     */
    public static final String EVENT_MATCHUP_VOICEMEET_CLICK = "EVENT_MATCHUP_VOICEMEET_CLICK";    //语音匹配认真聊按钮的点击

    public static final String EVENT_MATCHUP_VOICEMEET_EXPOSURE = "EVENT_MATCHUP_VOICEMEET_EXPOSURE";    //语音匹配认真聊按钮的曝光

    public static final String EVENT_MATCHUP_VOICEMEET_HISTORY_FOLLOW_CLICK = "EVENT_MATCHUP_VOICEMEET_HISTORY_FOLLOW_CLICK";    //匹配语音聊天室成功匹配后的评论页面点击历史消息关注按钮

    /**
     * Joins the follow-click key above in the VOICEMEET_HISTORY_ subgroup. Its value is its own
     * name, like every key in that subgroup.
     */
    @Nullable
    public static final String EVENT_MATCHUP_VOICEMEET_HISTORY_INFORMATION_CLICK = "EVENT_MATCHUP_VOICEMEET_HISTORY_INFORMATION_CLICK";    //匹配语音聊天室成功匹配后的评论页面点击历史消息的头像

    /**
     * This is the last key in the class and has no trailing note. FATE appears in no other
     * constant, so it stands as a group of one under EVENT_MATCHUP_.
     */
    @Nullable
    public static final String EVENT_MATCHUP_FATE_EXPOSURE = "EVENT_MATCHUP_FATE_EXPOSURE";
}
