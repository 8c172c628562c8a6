/*
 * Requests a like count for one user id. The constructor stores the id on the request inside a new
 * ITReqRespLikeUserCount and logs it, and dispatch sends it with this scene as the handler.
 * onResponse logs the network id and error fields, then passes the result to sceneEnd without
 * reading the reply body.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUserCount;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespLikeUserCount;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITLikeUserCountScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseLikeUserCount>
        implements ResponseHandle {

    public ITLikeUserCountScene(long userId) {
        ITReqRespBase reqRespBase = new ITReqRespLikeUserCount();
        ITRequestLikeUserCount request = (ITRequestLikeUserCount) reqRespBase.getRequest();
        request.userId = userId;
        Logz.d("userId=%s", userId);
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
        // The tag is set just before logging, so the following d call is labelled with this class
        // path.
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/scene/ITLikeUserCountScene");
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        // Every outcome is forwarded, including errors, and nothing is cached here.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
