/*
 * Pairs the get-blacklist request and response packets into one request/response unit under op
 * code 22017; ITGetBlackListScene sets performanceId on the request and sends it. Each instance
 * owns a single request packet and a single response packet, both created with the object.
 */
package com.dorvinia.squeak.im.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestGetBlackList;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseGetBlackList;

public class ITReqRespGetBlackList extends ITReqRespBase {

    private ITRequestGetBlackList req = new ITRequestGetBlackList();
    private ITResponseGetBlackList resp = new ITResponseGetBlackList();

    @Override
    protected ITClientPacket createRequest() {
        // Returns the stored packet each time, so a value written through the request getter lives
        // on this one instance.
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseGetBlackList getResponse() {
        // Casts the base response to the concrete packet type, so the scene can read pbResp
        // directly.
        return (ITResponseGetBlackList) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22017;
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
