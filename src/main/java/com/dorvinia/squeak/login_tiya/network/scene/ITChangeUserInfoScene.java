/*
 * Builds and sends a request that changes profile fields, then hands the outcome to sceneEnd
 * without reading the reply. Both shorter constructors delegate to the full one, passing null for
 * the fields they do not take and 0 for height. Every path therefore fills the same
 * ITRequestChangeUserInfo, held by a new ITReqRespChangeUserInfo, and setReqResp stores it for
 * dispatch.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestChangeUserInfo;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespChangeUserInfo;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITChangeUserInfoScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>
        implements ResponseHandle {

    public ITChangeUserInfoScene(int gender, String nickName, String birthday, int sceneType) {
        // Sets only gender, nickname, birthday and sceneType. Country, province, city, job,
        // company and school are null, and height is 0.
        this(gender, nickName, birthday, null, null, null, null, null, null, 0, sceneType);
    }

    public ITChangeUserInfoScene(int gender, String nickName, String birthday, String country, String city, int sceneType) {
        // Adds country and city to the short form. Province, job, company and school stay null,
        // and height is 0.
        this(gender, nickName, birthday, country, null, city, null, null, null, 0, sceneType);
    }

    public ITChangeUserInfoScene(int gender,
                                 String nickName,
                                 String birthday,
                                 String country,
                                 String province,
                                 String city,
                                 String job,
                                 String company,
                                 String school,
                                 int height,
                                 int sceneType) {
        // Null strings and a 0 height are copied onto the request as they are; nothing here fills
        // in defaults or checks ranges.
        ITReqRespBase reqRespBase = new ITReqRespChangeUserInfo();
        ITRequestChangeUserInfo request = (ITRequestChangeUserInfo) reqRespBase.getRequest();
        request.gender = gender;
        request.nickname = nickName;
        request.birthday = birthday;
        request.country = country;
        request.province = province;
        request.city = city;
        request.job = job;
        request.company = company;
        request.school = school;
        request.height = height;
        request.sceneType = sceneType;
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
        // No local state changes on success or failure, and the error fields go to sceneEnd
        // unchanged.
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
