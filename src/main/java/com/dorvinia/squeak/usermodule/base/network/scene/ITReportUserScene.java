/*
 * Reports one user, with a reason, detail and extra text, and forwards the network result
 * unchanged to the scene's end callback. The constructor fills an ITRequestReportUser inside a new
 * ITReqRespReportUser and registers the pair. dispatch then sends it with this scene as the
 * handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestReportUser;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespReportUser;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITReportUserScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseReportUser> implements ResponseHandle {

    public ITReportUserScene(long userId, String reason, String detail, String extra) {
        ITReqRespBase reqRes = new ITReqRespReportUser();
        ITRequestReportUser reqresp = (ITRequestReportUser) reqRes.getRequest();
        reqresp.userId = userId;
        reqresp.reason = reason;
        reqresp.detail = detail;
        // A null extra becomes the empty string, while reason and detail are passed through as
        // given, null included. For example, extra null is sent as "", but reason null stays null.
        reqresp.extra = extra == null ? "" : extra;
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
