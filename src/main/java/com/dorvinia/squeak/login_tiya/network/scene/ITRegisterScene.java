/*
 * Registers an account and, on success, stores the new user's data in the session store much as
 * login does. The constructor fills account, password, platform, bind platform and two text fields
 * onto a new ITReqRespRegister. onResponse requires errorType 0, a non-null reply and rcode 0. It
 * then initialises the session database for the returned user id, writes the request values and
 * the session key, and switches the device session to that user before calling sceneEnd.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.login_tiya.bean.BindPlatform;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestRegister;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespRegister;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseRegister;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import org.json.JSONObject;

public class ITRegisterScene extends QuasaFenSceneBase<ZYCommonBusinessPtlbuf.ResponseRegister>
        implements ResponseHandle {

    public ITRegisterScene(String account, String password, int type, BindPlatform tiyaPlatform, String extraText, String secretText) {
        ITReqRespBase reqRespBase = new ITReqRespRegister();
        ITRequestRegister request = (ITRequestRegister) reqRespBase.getRequest();
        request.account = account;
        request.password = password;
        request.platform = type;
        request.bindPlatform = tiyaPlatform;
        request.extraText = extraText;
        request.secretText = secretText;
        setReqResp(reqRespBase);
        // Password and secretText are not included in this log line.
        Logz.d("account=%s,platform=%s,bindPlatform=%s,extraText=%s",
                account, type, tiyaPlatform, extraText);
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
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/scene/ITRegisterScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errorType, errorCode);
        if (errorType == 0 && reqResp != null) {
            ITResponseRegister response = (ITResponseRegister) reqResp.getResponse();
            ZYCommonBusinessPtlbuf.ResponseRegister pbResp = response.pbResp;
            if (pbResp != null && pbResp.hasRcode() && pbResp.getRcode() == 0) {
                ITRequestRegister request = (ITRequestRegister) reqResp.getRequest();
                ZySessionDbHelper.init(pbResp.getUserId());
                ZySessionDao session = ZySessionDbHelper.getSession();
                // If bindPlatform is null or any write throws, the remaining writes in this block
                // are skipped and the exception is only printed; the steps after the block still
                // run.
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
                // Key 12 is set to 0 outside the try block, so it is written even if the
                // bindPlatform step failed. Login instead stores the flag from its reply under
                // this key.
                session.setValue(12, 0);
                // Stored only if the reply carries a session key; otherwise any earlier value
                // under key 3 in this user's session stays.
                if (pbResp.hasSessionKey()) {
                    session.setValue(3, pbResp.getSessionKey());
                }
                //切换到登录用户
                if (pbResp.hasUserId()) {
                    ZySessionDbHelper.getDevicesSession().setValue(4, pbResp.getUserId());
                }
            }
        }

        // Runs for every outcome, after any session writes, so listeners see the stored values.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
