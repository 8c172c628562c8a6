package com.dorvinia.squeak.live.vociecall.event;

/**
 * 接受语音通话邀请
 */
public class VoiceCallAcceptInviteEvent {

}
