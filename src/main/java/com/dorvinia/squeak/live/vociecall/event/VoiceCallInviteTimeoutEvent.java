package com.dorvinia.squeak.live.vociecall.event;

/**
 * 邀请语音通话超时
 */
public class VoiceCallInviteTimeoutEvent {

}
