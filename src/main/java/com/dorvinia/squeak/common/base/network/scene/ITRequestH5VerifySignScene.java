/*
 * Sends an H5 signature-verification request built from a URL, a udid, a sign value and extra
 * data. All four are copied into the request in the constructor, and the reply's error values are
 * forwarded to sceneEnd.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestH5VerifySign;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespH5VerifySign;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestH5VerifySignScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseH5VerifySign> implements ResponseHandle {
    /**
     * No argument is checked here; nulls or empty strings go into the request as given.
     */
    public ITRequestH5VerifySignScene(String url, String udid, String sign, String extraData) {
        ITReqRespBase reqRespBase = new ITReqRespH5VerifySign();
        ITRequestH5VerifySign itRequestH5VerifySign = (ITRequestH5VerifySign) reqRespBase.getRequest();
        itRequestH5VerifySign.url = url;
        itRequestH5VerifySign.udid = udid;
        itRequestH5VerifySign.sign = sign;
        itRequestH5VerifySign.extraData = extraData;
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
        // Only the error values and this scene are passed on; the reqResp argument is not read.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
