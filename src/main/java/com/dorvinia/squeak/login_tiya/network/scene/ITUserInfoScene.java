/*
 * Fetches a user's profile by id and an md5 value, and saves it locally when the reply is
 * accepted. onResponse reads the response from this scene's own reqResp and accepts error types 0
 * or 4 with codes up to 249. It also needs rcode 0 and a user in the reply. It then builds a User,
 * sets the session uid if none is set, stores the nickname under key 10 and saves the user through
 * UserManager, before sceneEnd is called.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUserInfo;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespUserInfo;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITUserInfoScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUserInfo>
        implements ResponseHandle {

    public ITUserInfoScene(long userId, String userMd5) {
        ITReqRespBase reqRespBase = new ITReqRespUserInfo();
        ITRequestUserInfo request = (ITRequestUserInfo) reqRespBase.getRequest();
        request.userId = userId;
        request.userMd5 = userMd5;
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
    public void onResponse(int type, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        // The reply is taken from the field, not the reqResp parameter, and before the error
        // check, so it can be null on failure; the null check below covers that.
        ITServerPacket response = this.reqResp.getResponse();

        if ((errorType == 0 || errorType == 4) && errorCode <= 249) {
            if (response != null) {
                ZYUserBusinessPtlbuf.ResponseUserInfo pbResp = (ZYUserBusinessPtlbuf.ResponseUserInfo) response.pbResp;
                if (pbResp != null && pbResp.getRcode() == 0) {
                    if (pbResp.hasUser()) {
                        User user = new User(pbResp.getUser());
                        // A session uid of 0 counts as unset, so only the first user fetched into
                        // an empty session becomes the session uid. Later fetches for other ids do
                        // not replace it.
                        if (ZySessionDbHelper.getSession().getSessionUid() == 0) {
                            ZySessionDbHelper.getSession().setSessionUid(user.id);
                        }
                        ZySessionDbHelper.getSession().setValue(10, user.nickname);
                        UserManager.INSTANCE.saveUser(user);
                    }
                }
            }
        }

        // Reached on every path, after any local save, so listeners can read the stored user.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
