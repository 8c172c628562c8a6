/*
 * Sends a push-token update or delete and forwards the reply's error values to sceneEnd. The class
 * declares its own reqResp field, which hides the base-class field of the same name, so dispatch
 * and getOp here use this instance. The constructor fills that instance and also hands it to
 * setReqResp.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestUpdatePushToken;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespUpdatePushToken;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf;

public class ITUpdatePushTokenScene extends QuasaFenSceneBase<ZYPushBusinessPtlbuf.ResponseUpdatePushToken> implements ResponseHandle {
    /**
     * This field is initialized before the constructor body runs, so the constructor can fill its
     * request directly.
     */
    public ITReqRespUpdatePushToken reqResp = new ITReqRespUpdatePushToken();
    /**
     * These are constants for act, but the constructor does not check act against them, so any int
     * is sent as given.
     */
    public static final int ACT_UPDATE = 0;
    public static final int ACT_DELETE = 1;

    public ITUpdatePushTokenScene(int act, int pushType, String token, String model) {
        // fill the same reqResp that dispatch() sends
        ITReqRespBase reqRespBase = reqResp;
        ITRequestUpdatePushToken itRequestUpdatePushToken = (ITRequestUpdatePushToken) reqRespBase.getRequest();
        itRequestUpdatePushToken.act = act;
        itRequestUpdatePushToken.pushType = pushType;
        itRequestUpdatePushToken.token = token;
        itRequestUpdatePushToken.model = model;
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
