/*
 * Sends a request for the online status of a list of users, with itself as the handler, and passes
 * the reply's error fields and this scene to the end callback.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUsersOnLineStatus;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespUsersOnLineStatus;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITUsersOnLineStatusScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> implements ResponseHandle {

    /**
     * Unlike the list constructor, this one never calls setReqResp, so dispatch and getOp depend
     * on reqResp being set some other way first.
     */
    public ITUsersOnLineStatusScene() {
    }

    @Override
    public int dispatch() {
        ITRequestUsersOnLineStatus request = (ITRequestUsersOnLineStatus) reqResp.getRequest();
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }


    public ITUsersOnLineStatusScene(List<Long> userIds) {
        // The caller's list is stored in the request by reference, not copied.
        ITReqRespBase like = new ITReqRespUsersOnLineStatus();
        ((ITRequestUsersOnLineStatus) like.getRequest()).userIds = userIds;
        setReqResp(like);
    }

}
