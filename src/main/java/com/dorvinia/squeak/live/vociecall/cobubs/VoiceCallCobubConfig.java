/*
 * Holds the analytics event keys for voice calls: the busy line, accept and reject taps on the
 * incoming-call prompt, hang-up, collapse, mute and speaker taps on the full call page, a tap on
 * the floating window, the call result, the call timeout and the missing-permission case. Each
 * key's string value is the same as its constant's name.
 */
package com.dorvinia.squeak.live.vociecall.cobubs;

/**
 * FloatWindowManager passes EVENT_CHAT_CALL_FLOAT_CONNECTMIC_CLICK to ZYUmsAgentUtil.onEvent when
 * the floating window is tapped. The string value is what gets reported, so changing a value
 * changes the key that is reported.
 */
public class VoiceCallCobubConfig {

    /**
     * 语音通话占线
     */
    public static final String EVENT_CHAT_CALL_BUSYLINE_EXPOSURE = "EVENT_CHAT_CALL_BUSYLINE_EXPOSURE";

    /**
     * 接听方弹窗
     * ---拒绝按钮点击
     */
    public static final String EVENT_CHAT_TOAST_ACCEPTOR_REJECT_CLICK = "EVENT_CHAT_TOAST_ACCEPTOR_REJECT_CLICK";
    /**
     * 接听方弹窗
     * ---接听按钮点击
     */
    public static final String EVENT_CHAT_TOAST_ACCEPTOR_ACCEPT_CLICK = "EVENT_CHAT_TOAST_ACCEPTOR_ACCEPT_CLICK";
    /**
     * 全屏通话页
     * ---挂断按钮点击
     */
    public static final String EVENT_CHAT_CALL_FULLPAGE_HANGUP_CLICK = "EVENT_CHAT_CALL_FULLPAGE_HANGUP_CLICK";
    /**
     * 全屏通话页
     * ---收起按钮点击
     */
    public static final String EVENT_CHAT_CALL_FULLPAGE_PACKUP_CLICK = "EVENT_CHAT_CALL_FULLPAGE_PACKUP_CLICK";
    /**
     * 全屏通话页
     * ---静音按钮点击
     */
    public static final String EVENT_CHAT_CALL_FULLPAGE_MUTE_CLICK = "EVENT_CHAT_CALL_FULLPAGE_MUTE_CLICK";
    /**
     * 全屏通话页
     * ---扬声器按钮点击
     */
    public static final String EVENT_CHAT_CALL_FULLPAGE_SPEAKER_CLICK = "EVENT_CHAT_CALL_FULLPAGE_SPEAKER_CLICK";
    /**
     * 悬浮窗
     * ---通话中按钮 -- 点击跳回全屏页
     */
    public static final String EVENT_CHAT_CALL_FLOAT_CONNECTMIC_CLICK = "EVENT_CHAT_CALL_FLOAT_CONNECTMIC_CLICK";
    /**
     * 通话结果
     */
    public static final String EVENT_CHAT_CALL_CALLMIC_RESULT = "EVENT_CHAT_CALL_CALLMIC_RESULT";

    /**
     * 通话超时曝光
     */
    public static final String EVENT_CHAT_CALL_OVERTIME_EXPOSURE = "EVENT_CHAT_CALL_OVERTIME_EXPOSURE";

    /**
     * 无权限曝光
     */
    public static final String EVENT_CHAT_CALL_NOPERMISSION_EXPOSURE = "EVENT_CHAT_CALL_NOPERMISSION_EXPOSURE";
}
