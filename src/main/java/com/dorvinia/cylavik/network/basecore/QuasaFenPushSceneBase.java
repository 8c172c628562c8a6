/*
 * Scene base for server-pushed data: the constructor binds a request/response pair, and
 * loadPushRespData marks the scene as a push and reads the raw bytes into the packet returned by
 * createServerPacket.
 */
package com.dorvinia.cylavik.network.basecore;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

/**
 * 用于具有服务器推送性质的scene
 */
@Deprecated
public abstract class QuasaFenPushSceneBase extends QuasaFenSceneBase {

    protected boolean pushScene = false;

    public boolean isPushScene() {
        return pushScene;
    }

    public void loadPushRespData(byte[] resp) {
        pushScene = true;
        createServerPacket().read(resp);
    }

    protected abstract ITServerPacket createServerPacket();

    public QuasaFenPushSceneBase(ITReqRespBase req){
        this.setReqResp(req);
    }

}
