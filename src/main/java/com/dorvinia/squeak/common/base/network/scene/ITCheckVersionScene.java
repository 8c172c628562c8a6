/*
 * Asks the server for a version check in a mode the caller chooses. The mode is kept in a public
 * field and copied into the request only when dispatch runs, not in the constructor.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestCheckVersion;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespCheckVersion;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITCheckVersionScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseCheckVersion> implements ResponseHandle {
    /**
     * Public and read at dispatch time, so a change made after construction but before dispatch is
     * what gets sent.
     */
    public int mode;

    public ITCheckVersionScene(int mode) {
        this.mode = mode;
        setReqResp(new ITReqRespCheckVersion());
    }


    @Override
    public int dispatch() {
        ITRequestCheckVersion itRequestCheckVersion = (ITRequestCheckVersion) reqResp.getRequest();
        itRequestCheckVersion.mode = mode;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
