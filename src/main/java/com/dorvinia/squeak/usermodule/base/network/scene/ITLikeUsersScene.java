/*
 * Requests liked users for a relation type and passes the network result to the scene's end
 * callback unchanged. The constructor copies relationType, performanceId and freshType onto the
 * ITRequestLikeUsers packet and registers it. dispatch then sends it with this scene as the
 * handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUsers;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespLikeUsers;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITLikeUsersScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseLikeUsers> implements ResponseHandle {

    public ITLikeUsersScene(int relationType, String performanceId, @FreshType int freshType) {
        ITReqRespBase reqRes = new ITReqRespLikeUsers();
        ITRequestLikeUsers reqresp = (ITRequestLikeUsers) reqRes.getRequest();
        reqresp.relationType = relationType;
        reqresp.performanceId = performanceId;
        reqresp.freshType = freshType;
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
        // Nothing is logged or checked here. Errors and successes alike go straight to sceneEnd.
        sceneEnd.end(errType, errCode, msg, this);
    }
}
