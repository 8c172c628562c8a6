/*
 * Sends a request that carries a single URL for H5 parameters and passes the reply's error values
 * to sceneEnd. The URL is set in the constructor, so the request is complete before dispatch.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestH5Params;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespH5Params;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestH5ParamsScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseH5Params> implements ResponseHandle {
    public ITRequestH5ParamsScene(String url) {
        ITReqRespBase reqRespBase = new ITReqRespH5Params();
        ITRequestH5Params itRequestH5Params = (ITRequestH5Params) reqRespBase.getRequest();
        itRequestH5Params.url = url;
        // The URL is written before the pair is stored, so the stored request already holds it.
        setReqResp(reqRespBase);
    }


    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        // The reqResp argument is unused; only errorType, errorCode, errorMsg and this scene are
        // passed on.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
