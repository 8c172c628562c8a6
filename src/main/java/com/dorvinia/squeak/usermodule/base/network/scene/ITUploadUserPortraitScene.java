/*
 * Sends a portrait upload request carrying only a size, and hands the network result to the
 * scene's end callback without inspecting it. The constructor sets the size on an
 * ITRequestUploadUserPortrait inside a new ITReqRespUploadUserPortrait and registers the pair.
 * dispatch sends it with this scene as the handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUploadUserPortrait;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespUploadUserPortrait;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITUploadUserPortraitScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait>
        implements ResponseHandle {

    public ITUploadUserPortraitScene(int size) {
        ITReqRespBase reqRes = new ITReqRespUploadUserPortrait();
        ITRequestUploadUserPortrait reqresp = (ITRequestUploadUserPortrait) reqRes.getRequest();
        // The packet gets only this integer, with no range check here, so zero or negative sizes
        // are sent as they are.
        reqresp.size = size;
        setReqResp(reqRes);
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
    public void onResponse(int netId, int errType, int errCode, String msg, ITReqResp iTReqResp) {

        sceneEnd.end(errType, errCode, msg, this);
    }
}
