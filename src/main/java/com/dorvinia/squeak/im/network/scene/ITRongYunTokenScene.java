/*
 * Requests a messaging token, optionally forced, and on a successful reply saves the token in
 * SharedPreferences under the current session's user id. The constructor sets the force flag on
 * the request, dispatch() sends it with this scene as handler, and onResponse logs the error
 * values, stores the token when the reply qualifies, and always calls sceneEnd.end.
 */
package com.dorvinia.squeak.im.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestRongYunToken;
import com.dorvinia.squeak.im.network.reqresp.ITReqRespRongYunToken;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseRongYunToken;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

public class ITRongYunTokenScene extends
        QuasaFenSceneBase<ZYIMBusinessPtlbuf.ResponseRongYunToken> implements ResponseHandle {

    public ITRongYunTokenScene(boolean force) {
        ITReqRespBase reqRespBase = new ITReqRespRongYunToken();
        // 设置request中的参数
        ((ITRequestRongYunToken) reqRespBase.getRequest()).force = force;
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
        // The tag is set immediately before logging, so the debug line below is attributed to this
        // scene.
        LogzTagUtils.setTag("com/dorvinia/squeak/im/network/scene/ITRongYunTokenScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errType, errCode);
        // Unlike the blacklist scenes, errCode is not checked here; only errType 0 or 4 and a
        // non-null req are required.
        if ((errType == 0 || errType == 4)
                && req != null) {
            // The explicit this is needed because the int parameter reqResp shadows the field, and
            // the response is read from this scene's own unit.
            ITResponseRongYunToken responseRongYunToken = (ITResponseRongYunToken) this.reqResp.getResponse();
            if (responseRongYunToken.pbResp != null) {
                ZYIMBusinessPtlbuf.ResponseRongYunToken responseRongYunToken1 =
                        responseRongYunToken.pbResp;
                // The token is saved only when rcode is present and equals 0; an absent rcode is
                // not treated as success.
                if (responseRongYunToken1.hasRcode() && responseRongYunToken1.getRcode() == 0) {
                    // The token is keyed by the current session uid, so each signed-in user keeps
                    // a separate stored token.
                    SharedPreferencesUtils.setRongYunToken(ZySessionDbHelper.getSession().getSessionUid(),
                            responseRongYunToken1.getRongYunToken());
                }
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }

}
