/*
 * Holds the tracking event names for the recording features, grouped by scene: general recording
 * and posting, the sound bottle recording flow, voice PK publishing, and new-user registration.
 * Each constant's value is the same text as its name, so a reported event string maps straight
 * back to its constant.
 */
package com.dorvinia.squeak.recordbusiness.base.cobubs;

/**
 * These are compile-time constant strings, so Java inlines them into callers; changing a value
 * means rebuilding every module that references it, not just this one.
 */
public class RecordCobubConfig {
    // 录音相关
    public static final String EVENT_PUBLIC_CHANGER_SELECT_CLICK                   = "EVENT_PUBLIC_CHANGER_SELECT_CLICK"; //点击趴趴糖列表ITEM
    /**
     * Click events report the user's tap, while the matching _RESULT events report the outcome
     * that follows, such as whether an edit or a post succeeded.
     */
    public static final String EVENT_PUBLIC_CHANGER_RECORD_CLICK                   = "EVENT_PUBLIC_CHANGER_RECORD_CLICK"; //录音按钮点击事件
    public static final String EVENT_PUBLIC_CHANGER_RERECORD_CLICK                 = "EVENT_PUBLIC_CHANGER_RERECORD_CLICK"; //重录按钮点击事件
    public static final String EVENT_PUBLIC_CHANGER_SEND_CLICK                     = "EVENT_PUBLIC_CHANGER_SEND_CLICK"; //点击发送按钮
    public static final String EVENT_MOMENT_COVER_CHANGE_CLICK                     = "EVENT_MOMENT_COVER_CHANGE_CLICK"; //点击封面切换按钮
    public static final String EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_CLICK        = "EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_CLICK"; //点击编辑按钮
    public static final String EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_RESULT       = "EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_RESULT"; //编辑结果
    public static final String EVENT_MOMENT_POSTBTN_CLICK                          = "EVENT_MOMENT_POSTBTN_CLICK"; //发布按钮点击事件
    public static final String EVENT_MOMENT_POSTBTN_RESULT                         = "EVENT_MOMENT_POSTBTN_RESULT"; //发布按钮点击之后，是否成功

    // 声音瓶录音相关
    public static final String EVENT_RECORD_SOUNDBOTTLE_HOMEPAGE_EXPOSURE      = "EVENT_RECORD_SOUNDBOTTLE_HOMEPAGE_EXPOSURE"; //声音瓶录音首页卡片曝光
    /**
     * Sound bottle names share the EVENT_RECORD_SOUNDBOTTLE_ prefix: _EXPOSURE marks a card or
     * dialog being shown, _CLICK a tap, and _RESULT an outcome, a pattern new events here should
     * follow.
     */
    public static final String EVENT_RECORD_SOUNDBOTTLE_TEMPLATE_EXPOSURE      = "EVENT_RECORD_SOUNDBOTTLE_TEMPLATE_EXPOSURE"; //声音瓶录音模板页卡片曝光
    public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_MOOD_EXPOSURE    = "EVENT_RECORD_SOUNDBOTTLE_GUIDE_MOOD_EXPOSURE"; //录音引导心情弹框曝光
    public static final String EVENT_RECORD_SOUNDBOTTLE_GUIDE_MOOD_RECORD_CLICK  = "EVENT_RECORD_SOUNDBOTTLE_GUIDE_MOOD_RECORD_CLICK"; //引导弹框中录音按钮
    public static final String EVENT_RECORD_SOUNDBOTTLE_CHANGER_CLICK           = "EVENT_RECORD_SOUNDBOTTLE_CHANGER_CLICK"; //变声器切换
    public static final String EVENT_RECORD_SOUNDBOTTLE_CHANGE_SENTENCE_CLICK   = "EVENT_RECORD_SOUNDBOTTLE_CHANGE_SENTENCE_CLICK"; //点击换一句
    public static final String EVENT_RECORD_SOUNDBOTTLE_RECORD_CLICK            = "EVENT_RECORD_SOUNDBOTTLE_RECORD_CLICK"; //点击录音
    public static final String EVENT_RECORD_SOUNDBOTTLE_TIMING_CLICK            = "EVENT_RECORD_SOUNDBOTTLE_TIMING_CLICK"; //点击定时
    public static final String EVENT_RECORD_SOUNDBOTTLE_PLAY_CLICK              = "EVENT_RECORD_SOUNDBOTTLE_PLAY_CLICK"; //点击试听
    public static final String EVENT_RECORD_SOUNDBOTTLE_RERECORD_CLICK          = "EVENT_RECORD_SOUNDBOTTLE_RERECORD_CLICK"; //点击重录
    public static final String EVENT_RECORD_SOUNDBOTTLE_COMPLETE_CLICK          = "EVENT_RECORD_SOUNDBOTTLE_COMPLETE_CLICK"; //完成
    public static final String EVENT_RECORD_SOUNDBOTTLE_COMPLETE_RESULT         = "EVENT_RECORD_SOUNDBOTTLE_COMPLETE_RESULT"; //完成是否成功
    public static final String EVENT_RECORD_SOUNDBOTTLE_SELECT_CHANGER_CLICK    = "EVENT_RECORD_SOUNDBOTTLE_SELECT_CHANGER_CLICK"; //弹框中点击趴趴糖
    public static final String EVENT_RECORD_SOUNDBOTTLE_FILE_RESULT             = "EVENT_RECORD_SOUNDBOTTLE_FILE_RESULT"; //声音文件上传是否成功

    // 语音PK相关
    public static final String EVENT_MARKET_VOICEPK_ANALYSIS_EXPOSURE          = "EVENT_MARKET_VOICEPK_ANALYSIS_EXPOSURE"; //语音pk发布分析弹框曝光
    /**
     * The voice PK group uses an EVENT_MARKET_ prefix, so a search for EVENT_RECORD_ will not find
     * these four.
     */
    public static final String EVENT_MARKET_VOICEPK_RECORED_EXPOSURE           = "EVENT_MARKET_VOICEPK_RECORED_EXPOSURE"; //语音pk发布选择音色页面曝光
    public static final String EVENT_MARKET_VOICEPK_RECORD_CLICK               = "EVENT_MARKET_VOICEPK_RECORD_CLICK"; //点击录制
    public static final String EVENT_MARKET_VOICEPK_RECORD_COMPLETE_RESULT     = "EVENT_MARKET_VOICEPK_RECORD_COMPLETE_RESULT"; //点击完成，是否成功

    // 注册新人
    public static final String EVENT_ACCOUNT_REGISTER_VOICE_RECORD_EXPOSURE    = "EVENT_ACCOUNT_REGISTER_VOICE_RECORD_EXPOSURE"; //发布声音曝光
}
