/*
 * Field-less class; only the type of an instance carries any meaning.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * 邀请对方后的通话请求结束
 */
public class VoiceCallInviteRequestEndEvent {
    public VoiceCallInviteRequestEndEvent() {
    }
}
