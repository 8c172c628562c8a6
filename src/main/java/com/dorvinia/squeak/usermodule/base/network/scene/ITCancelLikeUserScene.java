/*
 * Sends a cancel-like request for one user id and, on success, broadcasts that id on the
 * LiveDataBus channel "DIS_LIKE" before ending the scene. The constructor stores the request with
 * setReqResp, and dispatch sends it with this scene as handler, so onResponse receives the reply.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestCancelLikeUser;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespCancelLikeUser;
import com.dorvinia.squeak.usermodule.base.network.serverpackets.ITResponseCancelLikeUser;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITCancelLikeUserScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> implements ResponseHandle {

    public ITCancelLikeUserScene(long userId) {
        ITReqRespBase reqRes = new ITReqRespCancelLikeUser();
        ITRequestCancelLikeUser reqresp = (ITRequestCancelLikeUser) reqRes.getRequest();
        reqresp.userId = userId;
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
        // Because && short-circuits, the result code is read only once errType is 0 or 4 and
        // errCode is at most 249. For example, errType 4 with errCode 250 skips both the cast and
        // the broadcast.
        if ((errType == 0 || errType == 4) && errCode <= 249
                && ((ITResponseCancelLikeUser) iTReqResp.getResponse()).pbResp.getRcode() == 0) {
            ITRequestCancelLikeUser requestCancelLikeUser = (ITRequestCancelLikeUser) reqResp.getRequest();
            // The id comes from the scene's own request packet, so it is the same id the
            // constructor was given.
            LiveDataBus.get().with("DIS_LIKE").postValue(requestCancelLikeUser.userId);
        }
        // This runs whether or not the broadcast happened, so callers always get the end callback.
        sceneEnd.end(errType, errCode, msg, this);
    }

}
