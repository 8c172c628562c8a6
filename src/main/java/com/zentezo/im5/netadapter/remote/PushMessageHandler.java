/*
 * Receives each server push as a PushMessage holding its command id and payload.
 */
package com.zentezo.im5.netadapter.remote;

public interface PushMessageHandler {
    void process(PushMessage message);
}
