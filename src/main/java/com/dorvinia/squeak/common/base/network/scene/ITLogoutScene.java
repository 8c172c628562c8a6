/*
 * Sends a logout request with no parameters, logs the network id and error values when the reply
 * arrives, then passes the error values to sceneEnd.
 */
package com.dorvinia.squeak.common.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.network.reqresp.ITReqRespLogout;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITLogoutScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseLogout> implements ResponseHandle {
    public ITLogoutScene() {
        setReqResp(new ITReqRespLogout());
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
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The tag is set just before each log call so the debug line is filed under this scene;
        // the reqResp argument is ignored and the scene ends whatever the error.
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/scene/ITLogoutScene");
        LogzTagUtils.d("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s",netId,errType,errCode,errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
