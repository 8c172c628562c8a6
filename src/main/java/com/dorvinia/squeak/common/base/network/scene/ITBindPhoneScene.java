/*
 * Sends a phone-binding request in one of two forms and hands the result to sceneEnd. One
 * constructor binds by phone number plus SMS code, the other by a bind token plus mode. Each fills
 * only its own pair of request fields before storing the pair, and dispatch sends it with this
 * scene as the response handler.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestBindPhone;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespBindPhone;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITBindPhoneScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseBindPhone> implements ResponseHandle {
    public ITBindPhoneScene(String phoneNumber, String smsCode) {
        ITReqRespBase reqRespBase = new ITReqRespBindPhone();
        ITRequestBindPhone itRequestBindPhone = (ITRequestBindPhone) reqRespBase.getRequest();
        itRequestBindPhone.phoneNumber = phoneNumber;
        itRequestBindPhone.smsCode = smsCode;
        setReqResp(reqRespBase);
    }

    /**
     * In the token form, phoneNumber and smsCode keep whatever defaults ITRequestBindPhone gives
     * them, just as the other constructor leaves bindToken and bindMode untouched.
     */
    public ITBindPhoneScene(String bindToken, int bindMode) {
        ITReqRespBase reqRespBase = new ITReqRespBindPhone();
        ITRequestBindPhone itRequestBindPhone = (ITRequestBindPhone) reqRespBase.getRequest();
        itRequestBindPhone.bindToken = bindToken;
        itRequestBindPhone.bindMode = bindMode;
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
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }


}
