package com.dorvinia.squeak.common.base.event;

/**
 * Network state of a {@link ZYNetStateChangedMoreInfoEvent}: connected or not, and the type
 * (0 wifi, 1 mobile, -1 unknown).
 */
public class NetState {
    private boolean connected;
    private int type;

    public NetState(boolean connected, int type) {
        this.connected = connected;
        this.type = type;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
