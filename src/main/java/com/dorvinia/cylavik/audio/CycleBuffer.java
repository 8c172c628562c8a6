package com.dorvinia.cylavik.audio;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;

/**
 * The sample ring of the audio players: the same ring as the live broadcast one.
 */
public class CycleBuffer extends LiveBroadcastCycleBuffer {
    public CycleBuffer(int nBufferLen) {
        super(nBufferLen);
    }
}
