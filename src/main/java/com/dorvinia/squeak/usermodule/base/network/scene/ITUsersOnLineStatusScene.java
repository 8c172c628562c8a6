/*
 * Asks for the online status of a list of users and forwards the network result unchanged to the
 * scene's end callback. The list constructor stores the caller's list reference on an
 * ITRequestUsersOnLineStatus inside a new ITReqRespUsersOnLineStatus and registers the pair with
 * setReqResp. dispatch then sends the stored pair with this scene as the handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestUsersOnLineStatus;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespUsersOnLineStatus;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITUsersOnLineStatusScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> implements ResponseHandle {

    public ITUsersOnLineStatusScene() {

    }

    public ITUsersOnLineStatusScene(List<Long> userIds) {
        ITReqRespBase reqRes = new ITReqRespUsersOnLineStatus();
        ITRequestUsersOnLineStatus reqresp = (ITRequestUsersOnLineStatus) reqRes.getRequest();
        // The list is assigned by reference, not copied.
        reqresp.userIds = userIds;
        setReqResp(reqRes);
    }

    @Override
    public int dispatch() {
        ITRequestUsersOnLineStatus onLineStatus = (ITRequestUsersOnLineStatus) reqResp.getRequest();
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String msg, ITReqResp iTReqResp) {
        // No success check or caching happens here, so the receiver of sceneEnd.end reads the
        // statuses.
        sceneEnd.end(errType, errCode, msg, this);
    }
}
