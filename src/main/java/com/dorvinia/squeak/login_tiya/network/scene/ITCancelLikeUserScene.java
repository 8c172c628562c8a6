/*
 * Wraps one cancel-like request for a single user id as a network scene. The constructor fills the
 * request held by a new ITReqRespCancelLikeUser, dispatch sends it with this object as the
 * response handler, and onResponse runs when the reply arrives. If the reply is accepted and its
 * rcode is 0, the user id is posted on the LiveDataBus "DIS_LIKE" channel. Completion is then
 * always reported through sceneEnd.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestCancelLikeUser;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespCancelLikeUser;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseCancelLikeUser;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITCancelLikeUserScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseCancelLikeUser>
        implements ResponseHandle {

    public ITCancelLikeUserScene(long userId) {
        ITReqRespBase reqRespBase = new ITReqRespCancelLikeUser();
        ITRequestCancelLikeUser request = (ITRequestCancelLikeUser) reqRespBase.getRequest();
        request.userId = userId;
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
        // Only error types 0 and 4 with codes up to 249 reach the rcode check; any other
        // combination goes straight to sceneEnd with nothing posted.
        if ((errorType == 0 || errorType == 4)
                && errorCode <= 249) {
            ITResponseCancelLikeUser response = (ITResponseCancelLikeUser) reqResp.getResponse();
            ZYUserBusinessPtlbuf.ResponseCancelLikeUser pbResp = response.pbResp;
            if (pbResp.getRcode() == 0) {
                // The posted id is read back from this scene's own request, not from the reply
                // packet.
                ITRequestCancelLikeUser request = (ITRequestCancelLikeUser) this.reqResp.getRequest();
                LiveDataBus.get().with("DIS_LIKE").postValue(request.userId);
            }
        }

        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
