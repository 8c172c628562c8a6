/*
 * Wraps one NetState value in a public mutable field that the constructor sets.
 */
package com.dorvinia.squeak.common.base.event;

/***
 * 网络状态改变
 */

public class ZYNetStateChangedMoreInfoEvent {
    public NetState netState;

    public ZYNetStateChangedMoreInfoEvent(NetState netState) {
        this.netState = netState;
    }

}
