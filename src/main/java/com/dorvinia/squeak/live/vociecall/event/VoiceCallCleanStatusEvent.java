package com.dorvinia.squeak.live.vociecall.event;

/**
 * 清理语音通话状态
 */
public class VoiceCallCleanStatusEvent {

}
