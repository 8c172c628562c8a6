/*
 * Pairs the user infos request and response packets with op 21264, unlike the 222xx ops of the
 * party classes in this package. Each packet is made once with this object and returned as it is
 * by createRequest and createResponse.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestUserInfos;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponseUserInfos;

public class ITReqRespUserInfos extends ITReqRespBase {
    private ITRequestUserInfos req = new ITRequestUserInfos();
    private ITResponseUserInfos resp = new ITResponseUserInfos();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseUserInfos getResponse() {
        // The cast assumes the base's stored response is the ITResponseUserInfos created above.
        return (ITResponseUserInfos) super.getResponse();
    }

    @Override
    public int getOP() {
        return 21264;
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
