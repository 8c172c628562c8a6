/*
 * Holds one int network state code, set by the constructor and read through getNetState.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * 网络状态改变
 */
public class ZYNetStateChangedEvent {

    /**
     * 网络状态
     */
    private int netState;

    public ZYNetStateChangedEvent(int netState) {
        this.netState = netState;
    }

    public int getNetState() {
        return netState;
    }
}
