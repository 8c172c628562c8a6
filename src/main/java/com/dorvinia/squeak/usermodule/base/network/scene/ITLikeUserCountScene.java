/*
 * Requests the like count for one user id and hands the raw network result to the scene's end
 * callback. The constructor puts the id on an ITRequestLikeUserCount inside a new
 * ITReqRespLikeUserCount, logs the id, and registers the pair. dispatch then sends that pair with
 * this scene as the handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestLikeUserCount;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespLikeUserCount;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITLikeUserCountScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseLikeUserCount> implements ResponseHandle {

    public ITLikeUserCountScene(long userId) {
        ITReqRespBase reqRes = new ITReqRespLikeUserCount();
        ITRequestLikeUserCount reqresp = (ITRequestLikeUserCount) reqRes.getRequest();
        reqresp.userId = userId;
        Logz.d("userId=%s", userId);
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
        // Sets the log tag to this class's path, then logs netId, errType and errCode. The outcome
        // is passed on untouched, and the response body is not read here.
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/scene/ITLikeUserCountScene");
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        sceneEnd.end(errType, errCode, msg, this);
    }
}
