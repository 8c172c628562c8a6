/*
 * Supplies ITReqRespBase with the voice identification templates request and response packets, and
 * reports code 20994 from getOP.
 */
package com.dorvinia.squeak.recordbusiness.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.recordbusiness.base.network.clientpackets.ITRequestVoiceIdentificationTemplates;
import com.dorvinia.squeak.recordbusiness.base.network.serverpackets.ITResponseVoiceIdentificationTemplates;

/**
 * desc: 请求声音鉴定模板
 */
public class ITReqRespVoiceIdentificationTemplates extends ITReqRespBase {

    /**
     * Both packets are created with the instance, and createRequest and createResponse return
     * these same objects on every call.
     */
    private ITRequestVoiceIdentificationTemplates req = new ITRequestVoiceIdentificationTemplates();
    private ITResponseVoiceIdentificationTemplates resp = new ITResponseVoiceIdentificationTemplates();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    /**
     * Narrows the base result to ITResponseVoiceIdentificationTemplates so that callers get the
     * concrete response type directly.
     */
    @Override
    public ITResponseVoiceIdentificationTemplates getResponse() {
        return (ITResponseVoiceIdentificationTemplates) super.getResponse();
    }


    @Override
    public int getOP() {
        return 20994;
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
