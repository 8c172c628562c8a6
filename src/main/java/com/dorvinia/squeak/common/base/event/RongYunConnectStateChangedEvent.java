package com.dorvinia.squeak.common.base.event;

import com.zentezo.im5.agent.auth.OnConnectStatusListener;

/**
 * The IM connection changed state (RongYunManager posts every status it hears).
 */
public class RongYunConnectStateChangedEvent {
    private final OnConnectStatusListener.ConnectionStatus connectionStatus;

    public RongYunConnectStateChangedEvent(OnConnectStatusListener.ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public OnConnectStatusListener.ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }
}
