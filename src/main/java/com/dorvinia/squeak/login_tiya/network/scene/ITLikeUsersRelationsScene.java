/*
 * Asks the server about like relations for a list of user ids in a single request, then reports
 * the outcome through sceneEnd after logging the network id and error fields. The reply body is
 * not read in this class.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUsersRelations;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespLikeUsersRelations;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITLikeUsersRelationsScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>
        implements ResponseHandle {

    public ITLikeUsersRelationsScene(List<Long> userIds) {
        ITReqRespBase reqRespBase = new ITReqRespLikeUsersRelations();
        ITRequestLikeUsersRelations request = (ITRequestLikeUsersRelations) reqRespBase.getRequest();
        // The caller's list is assigned by reference, not copied, so the caller should not change
        // it until the request has been sent.
        request.userIds = userIds;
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
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/scene/ITLikeUsersRelationsScene");
        // Only the network id and error fields are logged; the reply body is left for the sceneEnd
        // listener.
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
