/*
 * Sends a report about one user, carrying a reason, a detail and extra text, and passes the
 * outcome to sceneEnd without reading the reply.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestReportUser;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespReportUser;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITReportUserScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseReportUser>
        implements ResponseHandle {

    public ITReportUserScene(long reportedId, String reason, String detail, String extra) {
        ITReqRespBase reqRespBase = new ITReqRespReportUser();
        ITRequestReportUser request = (ITRequestReportUser) reqRespBase.getRequest();
        request.userId = reportedId;
        request.reason = reason;
        request.detail = detail;
        // A null extra becomes an empty string, so the request never carries null here. Reason and
        // detail get no such substitution and may still be null.
        if (extra == null) {
            extra = "";
        }
        request.extra = extra;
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
    public void onResponse(int type, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
