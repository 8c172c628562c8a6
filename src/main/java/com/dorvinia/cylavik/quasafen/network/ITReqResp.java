package com.dorvinia.cylavik.quasafen.network;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

/**
 * One request of a scene and its response, as the long connection sends it: the op and URI it
 * goes to, the packets that write the request and read the response, and its sequence and retry
 * count.
 */
public interface ITReqResp {

    int getOP();

    String getUri();

    ITClientPacket getRequest();

    ITServerPacket getResponse();

    int getSeq();

    void setSeq(int seq);

    long getSceneId();

    int getRetryCount();

    void setRetryCount(int retryCount);

    /** 0: the request needs an authenticated connection. */
    int reqRespFlag();
}
