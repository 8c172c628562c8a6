package com.dorvinia.cylavik.record.audiomix;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;

/**
 * The sample ring of the record engine: the same ring as the live broadcast one.
 */
public class CycleBuffer extends LiveBroadcastCycleBuffer {
    public CycleBuffer(int nBufferLen) {
        super(nBufferLen);
    }
}
