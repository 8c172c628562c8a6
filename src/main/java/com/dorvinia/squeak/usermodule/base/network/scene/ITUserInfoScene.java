/*
 * Fetches one user's profile by id and md5 and, when the reply is good, stores it locally before
 * ending the scene. The constructor fills the request and registers it, and dispatch sends it with
 * this scene as the handler. onResponse checks the error values and the reply, builds a User from
 * it, fills the session uid if unset, and writes the nickname to the session. It then hands the
 * user to UserManager and BindPhoneManager.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUserInfo;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespUserInfo;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITUserInfoScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUserInfo> implements ResponseHandle {

    public ITUserInfoScene(long userId, String userMd5) {
        ITReqRespBase reqRes = new ITReqRespUserInfo();
        ITRequestUserInfo reqresp = (ITRequestUserInfo) reqRes.getRequest();
        reqresp.userId = userId;
        reqresp.userMd5 = userMd5;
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
        // The response is taken from the scene's own reqResp rather than the iTReqResp argument,
        // and it may be null, hence the null check that follows.
        ITServerPacket serverPacket = reqResp.getResponse();
        // Only errType 0 or 4 with errCode at most 249 passes. For example, errType 0 with errCode
        // 300 skips storing but still ends the scene.
        if ((errType == 0 || errType == 4) && errCode <= 249 && serverPacket != null) {

            ZYUserBusinessPtlbuf.ResponseUserInfo responseUserInfo = (ZYUserBusinessPtlbuf.ResponseUserInfo) serverPacket.pbResp;
            // Storing needs a non-null body, result code 0 and a user present in the reply.
            if (responseUserInfo != null
                    && responseUserInfo.getRcode() == 0 && responseUserInfo.hasUser()) {
                User user = new User(responseUserInfo.getUser());
                // The session uid is filled only while it is still 0. A uid of 0 becomes user.id,
                // while an existing uid of 42 stays 42, even if the fetched user is someone else.
                if (ZySessionDbHelper.getSession().getSessionUid() == 0) {
                    ZySessionDbHelper.getSession().setSessionUid(user.id);
                }
                // session key 10 holds the user's nickname
                ZySessionDbHelper.getSession().setValue(10, user.nickname);
                UserManager.INSTANCE.saveUser(user);
                BindPhoneManager.INSTANCE.setUser(user);
                LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/scene/ITUserInfoScene");
                LogzTagUtils.d("入库");
            }
        }

        // This runs on every path, stored or not, so the caller is always notified.
        sceneEnd.end(errType, errCode, msg, this);
    }

}
