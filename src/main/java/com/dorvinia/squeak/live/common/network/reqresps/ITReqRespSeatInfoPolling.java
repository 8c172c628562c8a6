/*
 * Request/response pair for seat-info polling: it holds one request packet and one response packet
 * for its whole lifetime, reports op 22275, no URI and flag 0, and narrows getResponse to the
 * seat-info response type.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestSeatInfoPolling;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponseSeatInfoPolling;

public class ITReqRespSeatInfoPolling extends ITReqRespBase {
    /**
     * Created together with the instance; createRequest returns this same object on every call, so
     * fields a caller sets on it stay on it.
     */
    private ITRequestSeatInfoPolling req = new ITRequestSeatInfoPolling();
    private ITResponseSeatInfoPolling resp = new ITResponseSeatInfoPolling();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseSeatInfoPolling getResponse() {
        return (ITResponseSeatInfoPolling) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22275;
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
