/*
 * Performs a login request and, on success, writes the account data and server-issued values into
 * the per-user session store. The constructor copies account, password, platform and bind platform
 * onto the request, plus an extend value from NavTabPageManager. dispatch sends it with this scene
 * as the handler, and getTimeout fixes the timeout at 10000. onResponse requires errorType 0, a
 * non-null reply and rcode 0. It then initialises the session database for the returned user id,
 * saves values under numbered keys and points the device session at that user, before sceneEnd is
 * told the outcome.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.login_tiya.bean.BindPlatform;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLogin;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespLogin;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseLogin;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import org.json.JSONObject;

public class ITLoginScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseLogin>
        implements ResponseHandle {

    public ITLoginScene(String account, String password, int type, BindPlatform bindPlatform) {
        ITReqRespBase reqRespBase = new ITReqRespLogin();
        ITRequestLogin request = (ITRequestLogin) reqRespBase.getRequest();
        request.account = account;
        request.password = password;
        request.platform = type;
        request.bindPlatform = bindPlatform;
        // The extend value is read once, when the scene is built, not when it is dispatched.
        request.extend = NavTabPageManager.INSTANCE.getExtend();
        setReqResp(reqRespBase);
        // The password is not included in this log line.
        Logz.d("account=%s,platform=%s,bindPlatform=%s", account, type, bindPlatform);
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
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/scene/ITLoginScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errorType, errorCode);
        // Unlike the user-info scenes, errorType 4 is not accepted here and errorCode is not
        // checked.
        if (errorType == 0 && reqResp != null) {
            ITResponseLogin response = (ITResponseLogin) reqResp.getResponse();
            ZYCommonBusinessPtlbuf.ResponseLogin pbResp = response.pbResp;
            if (pbResp != null && pbResp.hasRcode() && pbResp.getRcode() == 0) {
                ITRequestLogin request = (ITRequestLogin) reqResp.getRequest();
                // getSession is called after init, so the writes below go to the session for the
                // user id in the reply.
                ZySessionDbHelper.init(pbResp.getUserId());
                ZySessionDao session = ZySessionDbHelper.getSession();
                // Keys 2, 1, 7 and 8 share one try block. If bindPlatform is null or any write
                // throws, the rest of the block is skipped and the exception is only printed, but
                // the writes after the block still run.
                try {
                    session.setValue(2, request.account);
                    session.setValue(1, request.password);
                    session.setValue(7, request.platform);
                    final BindPlatform bindPlatform = request.bindPlatform;
                    JSONObject jsonObject = new JSONObject();
                    bindPlatform.writeToUserDataJson(jsonObject);
                    session.setValue(8, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Optional reply fields are saved only when present, so a reply without one leaves
                // any earlier value under that key in place.
                if (pbResp.hasSessionKey()) {
                    session.setValue(3, pbResp.getSessionKey());
                }
                if (pbResp.hasFlag()) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/scene/ITLoginScene");
                    LogzTagUtils.d("onResponse flag=%s", pbResp.getFlag());
                    session.setValue(12, pbResp.getFlag());
                }
                if (pbResp.hasKey()) {
                    session.setValue(11, pbResp.getKey());
                }
                //切换到登录用户
                if (pbResp.hasUserId()) {
                    ZySessionDbHelper.getDevicesSession().setValue(4, pbResp.getUserId());
                }
            }
        }

        // Called for every outcome, after any session writes.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }

    @Override
    public long getTimeout() {
        // Overrides the base timeout with a fixed 10000 for this scene only.
        return 10000L;
    }
}
