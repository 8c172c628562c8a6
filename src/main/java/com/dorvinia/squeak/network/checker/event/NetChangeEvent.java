/*
 * Carries a network state int as the payload of a BaseEvent, handing the mutable Data holder to
 * the superclass constructor.
 */
package com.dorvinia.squeak.network.checker.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;

public class NetChangeEvent extends BaseEvent<NetChangeEvent.Data> {

    public NetChangeEvent(Data data) {
        super(data);
    }

    public static class Data {
        /**
         * Stored without any range check; setState overwrites it in place.
         */
        private int mNetState;

        public Data(int mNetState) {
            this.mNetState = mNetState;
        }

        public int getState() {
            return mNetState;
        }

        public void setState(int mNetState) {
            this.mNetState = mNetState;
        }
    }

}
