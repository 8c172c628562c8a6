/*
 * Binds the like-users request to its response for the base request/response class under operation
 * code 21252. Unlike its raw-typed siblings, it parameterizes the base with the
 * ZYUserBusinessPtlbuf.ResponseLikeUsers protobuf message type. Its request packet comes from the
 * login_tiya package rather than usermodule.
 */
package com.dorvinia.squeak.usermodule.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUsers;
import com.dorvinia.squeak.usermodule.base.network.serverpackets.ITResponseLikeUsers;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITReqRespLikeUsers extends ITReqRespBase<ZYUserBusinessPtlbuf.ResponseLikeUsers> {
    /**
     * Built once per wrapper; createRequest returns this same instance on each call, so every
     * caller shares its state.
     */
    private ITRequestLikeUsers req = new ITRequestLikeUsers();
    private ITResponseLikeUsers resp = new ITResponseLikeUsers();

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public int getOP() {
        return 21252;
    }

    @Override
    public ITResponseLikeUsers getResponse() {
        return (ITResponseLikeUsers) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
