/*
 * Sends one add-to-blacklist request for a user and, when the transport and the server both report
 * success, records that user in the shared BlackListManager. The constructor stores the user id
 * before dispatch() passes the unit to sendRequest with this scene as handler. Whatever the
 * outcome, onResponse finishes by calling sceneEnd.end with the values it received.
 */
package com.dorvinia.squeak.im.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.common.base.manager.user.BlackListManager;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestAddBlackList;
import com.dorvinia.squeak.im.network.reqresp.ITReqRespAddBlackList;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseAddBlackList;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

public class ITAddBlackListScene extends QuasaFenSceneBase<ZYIMBusinessPtlbuf.ResponseAddBlacklist> implements ResponseHandle {


    public ITAddBlackListScene(long userId) {
        ITReqRespBase reqRespBase = new ITReqRespAddBlackList();
        ((ITRequestAddBlackList) reqRespBase.getRequest()).userId = userId;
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
        try {
            // Only errType 0 or 4 with errCode at most 249 counts as usable; errType 4 with
            // errCode 250, for example, skips the local update but still ends the scene.
            if ((errType == 0 || errType == 4)
                    && errCode <= 249) {
                // The user id comes from the request, since the local list is updated with the id
                // that was sent.
                ITRequestAddBlackList request = (ITRequestAddBlackList) req.getRequest();
                ITResponseAddBlackList response = (ITResponseAddBlackList) req.getResponse();
                if (response.pbResp.getRcode() == 0) {
                    BlackListManager.getInstance().addBlackListUser(request.userId);
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a null response or pbResp, is printed and swallowed, so
            // the end call below still runs.
            e.printStackTrace();
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
