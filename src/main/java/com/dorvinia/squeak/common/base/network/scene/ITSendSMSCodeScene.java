/*
 * Asks the server to send an SMS verification code to a phone number. The constructor copies the
 * phone number, extra text, secret text, SMS type and send-way type into the request and logs them
 * with the secret masked. dispatch sends the stored pair, and onResponse logs the error values
 * before handing them to sceneEnd.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestSendSMSCode;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespSendSMSCode;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITSendSMSCodeScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseSendSMSCode> implements ResponseHandle {
    /**
     * sendSmsWayType carries the SendSMSWayType annotation, while sendSMSType is a plain int;
     * neither is range-checked here.
     */
    public ITSendSMSCodeScene(String phoneNumber, String extraText, String secretText, int sendSMSType, @SendSMSWayType int sendSmsWayType) {
        ITReqRespBase reqRespBase = new ITReqRespSendSMSCode();
        ITRequestSendSMSCode itRequestSendSMSCode = (ITRequestSendSMSCode) reqRespBase.getRequest();
        itRequestSendSMSCode.phoneNumber = phoneNumber;
        itRequestSendSMSCode.extraText = extraText;
        itRequestSendSMSCode.secretText = secretText;
        itRequestSendSMSCode.sendSMSType = sendSMSType;
        itRequestSendSMSCode.sendSmsWayType = sendSmsWayType;
        // secretText is replaced by "***" in the log so its value is never written there;
        // sendSmsWayType is not logged.
        Logz.d("phoneNumber=%s,extraText=%s,secretText=%s,sendSMSType=%s",phoneNumber, extraText, "***", sendSMSType);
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
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/scene/ITSendSMSCodeScene");
        LogzTagUtils.d("errType=%s,errCode=%s,errMsg=%s",errorType,errorCode,errorMsg);
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }


}
