/*
 * Sends a phone login request and forwards the outcome to sceneEnd. Two constructors cover two
 * ways to log in: by phone number with an SMS code, or by a login type with a login token. Both
 * set the platform and attach NavTabPageManager's extend value, then store the pair that dispatch
 * sends.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestPhoneLogin;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespPhoneLogin;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITPhoneLoginScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponsePhoneLogin> implements ResponseHandle {
    public ITPhoneLoginScene(String phoneNumber, String smsCode, int platform) {
        ITReqRespBase reqRespBase = new ITReqRespPhoneLogin();
        ITRequestPhoneLogin itRequestPhoneLogin = (ITRequestPhoneLogin) reqRespBase.getRequest();
        itRequestPhoneLogin.phoneNumber = phoneNumber;
        itRequestPhoneLogin.smsCode = smsCode;
        itRequestPhoneLogin.platform = platform;
        // The extend value is read once, here at construction, so a scene built early sends the
        // value as it was then, not as it is at dispatch.
        itRequestPhoneLogin.extend = NavTabPageManager.INSTANCE.getExtend();
        setReqResp(reqRespBase);
    }

    /**
     * In the token form, phoneNumber and smsCode keep the request's defaults, as loginType and
     * loginToken do in the SMS form.
     */
    public ITPhoneLoginScene(int loginType, String loginToken, int platform) {
        ITReqRespBase reqRespBase = new ITReqRespPhoneLogin();
        ITRequestPhoneLogin itRequestPhoneLogin = (ITRequestPhoneLogin) reqRespBase.getRequest();
        itRequestPhoneLogin.loginType = loginType;
        itRequestPhoneLogin.loginToken = loginToken;
        itRequestPhoneLogin.platform = platform;
        itRequestPhoneLogin.extend = NavTabPageManager.INSTANCE.getExtend();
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
