/*
 * Wraps an integer network state in a mutable Data holder that is passed to the BaseEvent
 * superclass; setState can change the value after the event has been built.
 */
package com.dorvinia.cylavik.netcheck.events;

import com.dorvinia.squeak.base.base.events.BaseEvent;

/**
 * @Description 网络状态改变的event
 */
public class NetChangeEvent extends BaseEvent<NetChangeEvent.Data> {

    public NetChangeEvent(Data data) {
        super(data);
    }

    public static class Data {
        private int mNetState;

        public Data(int netState) {
            this.mNetState = netState;
        }

        public int getState() {
            return mNetState;
        }

        public void setState(int netState) {
            this.mNetState = netState;
        }
    }
}
