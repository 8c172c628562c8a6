/*
 * Builds one request that binds a phone number and logs in with it, sends it, and reports the
 * outcome. The constructor fills the request from the caller's phone number, SMS code and platform
 * before storing the pair. dispatch sends it with this scene as the response handler, and
 * onResponse forwards only the error values to sceneEnd.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestBindAndPhoneLogin;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespBindAndPhoneLogin;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITBindAndPhoneLoginScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin> implements ResponseHandle {
    public ITBindAndPhoneLoginScene(String phoneNumber, String smsCode, int platform) {
        ITReqRespBase reqRespBase = new ITReqRespBindAndPhoneLogin();
        ITRequestBindAndPhoneLogin requestBindAndPhoneLogin = (ITRequestBindAndPhoneLogin) reqRespBase.getRequest();
        requestBindAndPhoneLogin.phoneNumber = phoneNumber;
        requestBindAndPhoneLogin.smsCode = smsCode;
        requestBindAndPhoneLogin.platform = platform;
        // The request fields are written before the pair is stored, so it already carries them
        // when dispatch runs.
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
        // The reqResp argument is not read here; only the error values and this scene go to
        // sceneEnd.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
