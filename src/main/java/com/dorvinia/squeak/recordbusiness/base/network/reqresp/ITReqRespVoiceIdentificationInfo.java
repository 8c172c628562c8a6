/*
 * Supplies ITReqRespBase with the voice identification info request and response packets, and
 * reports code 20992 from getOP.
 */
package com.dorvinia.squeak.recordbusiness.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.recordbusiness.base.network.clientpackets.ITRequestVoiceIdentificationInfo;
import com.dorvinia.squeak.recordbusiness.base.network.serverpackets.ITResponseVoiceIdentificationInfo;

/**
 * desc: 用户请求声音鉴定信息
 */
public class ITReqRespVoiceIdentificationInfo extends ITReqRespBase {

    /**
     * Both packets are created with the instance, and the factory methods below return these same
     * objects each time rather than new ones.
     */
    private ITRequestVoiceIdentificationInfo req = new ITRequestVoiceIdentificationInfo();
    private ITResponseVoiceIdentificationInfo resp = new ITResponseVoiceIdentificationInfo();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    /**
     * Narrows the base result to ITResponseVoiceIdentificationInfo so that callers can read it
     * without casting.
     */
    @Override
    public ITResponseVoiceIdentificationInfo getResponse() {
        return (ITResponseVoiceIdentificationInfo) super.getResponse();
    }


    @Override
    public int getOP() {
        return 20992;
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
