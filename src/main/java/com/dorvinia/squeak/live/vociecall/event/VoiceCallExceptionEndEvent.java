package com.dorvinia.squeak.live.vociecall.event;

/**
 * 语音通话异常结束
 */
public class VoiceCallExceptionEndEvent {

}
