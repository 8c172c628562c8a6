/*
 * Mutable holder of the identify buffer, its hash buffer and command ids. Every field stays null
 * until ServiceCallback.getIdentifyBuffer sets it.
 */
package com.zentezo.im5.netadapter.remote;

/**
 * What the long link sends to identify the session after connecting, filled by
 * ServiceCallback.getIdentifyBuffer.
 */
public class IdentifyData {
    private byte[] identifyBuf;
    private byte[] hashBuf;
    private int[] reqRespCmdID;

    public byte[] getIdentifyBuf() {
        return identifyBuf;
    }

    public void setIdentifyBuf(byte[] identifyBuf) {
        this.identifyBuf = identifyBuf;
    }

    public byte[] getHashBuf() {
        return hashBuf;
    }

    public void setHashBuf(byte[] hashBuf) {
        this.hashBuf = hashBuf;
    }

    public int[] getReqRespCmdID() {
        return reqRespCmdID;
    }

    public void setReqRespCmdID(int[] reqRespCmdID) {
        this.reqRespCmdID = reqRespCmdID;
    }
}
