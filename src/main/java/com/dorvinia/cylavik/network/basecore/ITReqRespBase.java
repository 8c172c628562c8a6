/*
 * Base for one request/response pair in the ITReqResp contract. It keeps the sequence number, the
 * retry count and a lazily assigned scene id, and leaves building the client and server packets to
 * subclasses through createRequest and createResponse.
 */
package com.dorvinia.cylavik.network.basecore;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

@Deprecated
public abstract class ITReqRespBase<T extends GeneratedMessageLite> implements ITReqResp {
    private int seq;
    private long sceneId;
    private int retryCount;

    @Override
    public int getSeq() {
        return seq;
    }

    @Override
    public void setSeq(int seq) {
        this.seq = seq;
    }

    @Override
    public long getSceneId() {
        // The id is taken from System.nanoTime on first access and kept after that, so later calls
        // return the same value; 0 means not yet assigned.
        if (sceneId == 0) {
            sceneId = System.nanoTime();
        }
        return sceneId;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Returns 1, so QuasaFenSceneBase.sendRequest does not mark the task as needing auth; only a
     * flag of 0 does that.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
    public ITReqRespBase(){

    }

    @Override
    public ITClientPacket getRequest() {
        return createRequest();
    }

    @Override
    public ITServerPacket getResponse() {
        return createResponse();
    }

    protected abstract ITClientPacket createRequest();

    protected abstract ITServerPacket<T> createResponse();


}
