/*
 * Requests liked users, filtered by a relation type, a performance id and a refresh mode. The
 * constructor copies the three values onto a new ITReqRespLikeUsers request, and the result is
 * forwarded to sceneEnd without being read here.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUsers;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespLikeUsers;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITLikeUsersScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseLikeUsers>
        implements ResponseHandle {

    public ITLikeUsersScene(int relationType, String performanceId, @FreshType int freshType) {
        ITReqRespBase reqRespBase = new ITReqRespLikeUsers();
        ITRequestLikeUsers request = (ITRequestLikeUsers) reqRespBase.getRequest();
        request.relationType = relationType;
        // performanceId is passed through as given, null included.
        request.performanceId = performanceId;
        request.freshType = freshType;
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
        // All outcomes are forwarded unchanged, so any handling of errors or of the user list
        // happens in the sceneEnd listener.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
