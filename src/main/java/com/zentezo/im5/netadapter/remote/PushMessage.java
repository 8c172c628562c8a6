package com.zentezo.im5.netadapter.remote;

/**
 * A push from the server: its command id and payload.
 */
public class PushMessage {
    public final int cmdId;
    public final byte[] buffer;

    public PushMessage(int cmdId, byte[] buffer) {
        this.cmdId = cmdId;
        this.buffer = buffer;
    }
}
