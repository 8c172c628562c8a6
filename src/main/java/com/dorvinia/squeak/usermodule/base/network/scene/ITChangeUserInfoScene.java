/*
 * Builds a user profile change request from the given fields and sends it. All result handling is
 * left to the scene's end callback. Both constructors lead into the full one, which copies every
 * argument onto the ITRequestChangeUserInfo packet. It then registers the pair with setReqResp,
 * and dispatch sends it with this scene as the handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestChangeUserInfo;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespChangeUserInfo;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITChangeUserInfoScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseChangeUserInfo> implements ResponseHandle {

    public ITChangeUserInfoScene(int gender, String nickname, String birthday, int sceneType) {
        // The short form takes only gender, nickname, birthday and sceneType. Country, province,
        // city, job, company and school are passed as null, and height as 0.
        this(gender, nickname, birthday, null, null, null, null, null, null, 0, sceneType);
    }

    public ITChangeUserInfoScene(int gender, String nickname, String birthday, String country, String province,
                                 String city, String job, String company, String school, int height, int sceneType) {
        ITReqRespBase reqResp = new ITReqRespChangeUserInfo();
        ITRequestChangeUserInfo packet = (ITRequestChangeUserInfo) reqResp.getRequest();
        packet.gender = gender;
        packet.nickname = nickname;
        packet.birthday = birthday;
        packet.country = country;
        packet.province = province;
        packet.city = city;
        packet.job = job;
        packet.company = company;
        packet.school = school;
        packet.height = height;
        packet.sceneType = sceneType;
        setReqResp(reqResp);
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
        // There is no success check or local update here. errType, errCode and msg go to sceneEnd
        // unchanged, and the response body is left to whoever receives the end call.
        sceneEnd.end(errType, errCode, msg, this);
    }

}
