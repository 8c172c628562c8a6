/*
 * Fetches the blacklist for a performanceId and, on success, replaces the contents of the shared
 * BlackListManager with the users the server returns. The constructor stores performanceId on the
 * request, dispatch() sends it with this scene as handler, and onResponse applies the result
 * before calling sceneEnd.end.
 */
package com.dorvinia.squeak.im.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestGetBlackList;
import com.dorvinia.squeak.im.network.reqresp.ITReqRespGetBlackList;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseGetBlackList;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

public class ITGetBlackListScene extends QuasaFenSceneBase<ZYIMBusinessPtlbuf.ResponseGetBlacklist>
        implements ResponseHandle {


    public ITGetBlackListScene(String performanceId) {
        ITReqRespBase reqRespBase = new ITReqRespGetBlackList();
        ((ITRequestGetBlackList) reqRespBase.getRequest()).performanceId = performanceId;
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
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp req) {
        // The same gate as the add and remove scenes applies: errType 0 or 4 and errCode at most
        // 249.
        if ((errType == 0 || errType == 4)
                && errCode <= 249) {
            ITResponseGetBlackList response = (ITResponseGetBlackList) req.getResponse();
            // A missing response or pbResp leaves the local list untouched instead of throwing.
            if (response != null && response.pbResp != null) {
                ZYIMBusinessPtlbuf.ResponseGetBlacklist responseGetBlacklist =
                        response.pbResp;
                if (responseGetBlacklist.getRcode() == 0) {
                    // Clearing first makes the local list equal to the server list; local {1, 2}
                    // with a reply of {2, 3} ends as {2, 3}, and an empty reply leaves it empty.
                    BlackListManager.getInstance().clearBlackListUser();
                    for (ZYIMModelPtlbuf.blacklistUser user : response.pbResp
                            .getUsersList()) {
                        BlackListManager.getInstance().addBlackListUser(user.getUserId());
                    }
                }
            }
        }
        // This runs on every path, including failures, so the caller always gets the end callback.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
