package com.dorvinia.squeak.live.liveplayer.agora;

/**
 * Carries no token; listeners must fetch a new one themselves.
 */
public class RequestAgoraTokenEvent {

// 重新获取声网token ( 两个空接口，分别对应 onRequestToken 和 onTokenPrivilegeWillExpire)
    public RequestAgoraTokenEvent() {
    }
}
