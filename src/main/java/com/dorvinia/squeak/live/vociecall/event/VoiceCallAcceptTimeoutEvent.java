package com.dorvinia.squeak.live.vociecall.event;

/**
 * 接听语音通话超时
 */
public class VoiceCallAcceptTimeoutEvent {

}
