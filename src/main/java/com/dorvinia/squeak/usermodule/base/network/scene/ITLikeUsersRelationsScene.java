/*
 * Asks for the like relations of a list of users and passes the network outcome straight to the
 * scene's end callback. The constructor stores the caller's list reference on the request packet
 * without copying it. dispatch sends the pair the constructor registered, with this scene as the
 * handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUsersRelations;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespLikeUsersRelations;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITLikeUsersRelationsScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> implements ResponseHandle {

    public ITLikeUsersRelationsScene(List<Long> userIds) {
        ITReqRespBase reqRes = new ITReqRespLikeUsersRelations();
        ITRequestLikeUsersRelations reqresp = (ITRequestLikeUsersRelations) reqRes.getRequest();
        reqresp.userIds = userIds;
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
        // Tags and logs the network result, then ends the scene. Any success check or reading of
        // the reply belongs to the receiver of sceneEnd.end.
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/scene/ITLikeUsersRelationsScene");
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        sceneEnd.end(errType, errCode, msg, this);
    }
}
