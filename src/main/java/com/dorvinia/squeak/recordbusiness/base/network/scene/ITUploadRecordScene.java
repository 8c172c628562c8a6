/*
 * Sends one upload-record request carrying a size and template id, then reports the outcome
 * through the scene-end listener. dispatch passes this scene as the handler, so the reply reaches
 * onResponse, which forwards error type, code and message unchanged.
 */
package com.dorvinia.squeak.recordbusiness.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.recordbusiness.base.network.clientpackets.ITRequestUploadRecord;
import com.dorvinia.squeak.recordbusiness.base.network.reqresp.ITReqRespUploadRecord;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITUploadRecordScene extends QuasaFenSceneBase<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> implements ResponseHandle {

    public ITUploadRecordScene(int size, long templateId) {
        ITReqRespBase reqRespBase = new ITReqRespUploadRecord();
        // The request object belongs to the new pair, and its fields are filled before setReqResp
        // stores that pair for dispatch.
        ITRequestUploadRecord requestUploadRecord = (ITRequestUploadRecord) reqRespBase.getRequest();
        requestUploadRecord.size = size;
        requestUploadRecord.templateId = templateId;
        setReqResp(reqRespBase);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReq) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }
}
