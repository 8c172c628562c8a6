/*
 * Pairs the add-to-blacklist request and response packets into one request/response unit under op
 * code 22018, which ITAddBlackListScene builds, fills through its request and sends. Each instance
 * owns a single request packet and a single response packet, both created with the object.
 */
package com.dorvinia.squeak.im.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestAddBlackList;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseAddBlackList;

public class ITReqRespAddBlackList extends ITReqRespBase {

    private ITRequestAddBlackList req = new ITRequestAddBlackList();
    private ITResponseAddBlackList resp = new ITResponseAddBlackList();

    @Override
    protected ITClientPacket createRequest() {
        // Hands back the stored packet rather than a new one, so every call yields the same
        // instance and fields set on it stay put.
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseAddBlackList getResponse() {
        // Narrows the base result by casting, so callers get the typed packet without casting
        // themselves.
        return (ITResponseAddBlackList) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22018;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

}
