/*
 * Holds the request/response pair for one op. createRequest returns the ITGeneralRequest owned by
 * this instance, createResponse returns the caller-supplied response packet, and reqRespFlag turns
 * the needAuth flag into 0 or 1.
 */
package com.dorvinia.squeak.common.base.utils.network;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

public class ITGeneralReqResp<T extends GeneratedMessageLite> extends ITReqRespBase<T>{
    private ITGeneralRequest req = new ITGeneralRequest();
    private boolean mIsNeedLogin = false;
    private int mOp = 0;
    private ITServerPacket<T> resp;

    public ITGeneralReqResp(int op, boolean needAuth, ITServerPacket<T> response) {
        mIsNeedLogin = needAuth;
        mOp = op;
        resp = response;
    }

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public int getOP() {
        return mOp;
    }

    @Override
    public int reqRespFlag() {
        // needAuth true maps to flag 0 and false to flag 1; for example needAuth=false yields 1.
        if (mIsNeedLogin) {
            return 0;
        }
        return 1;
    }

    @Override
    public String getUri() {
        return null;
    }
}
