/*
 * Sends a request carrying only a size value for a portrait upload and reports the outcome through
 * sceneEnd. No image bytes are attached in this scene.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUploadUserPortrait;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespUploadUserPortrait;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITUploadUserPortraitScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>
        implements ResponseHandle {

    public ITUploadUserPortraitScene(int size) {
        ITReqRespBase reqRespBase = new ITReqRespUploadUserPortrait();
        ITRequestUploadUserPortrait request = (ITRequestUploadUserPortrait) reqRespBase.getRequest();
        // size is copied as given with no range check, so zero or negative values reach the
        // request.
        request.size = size;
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
    public void onResponse(int type, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        // The reply is not read here; any data it returns is for the sceneEnd listener to fetch.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
