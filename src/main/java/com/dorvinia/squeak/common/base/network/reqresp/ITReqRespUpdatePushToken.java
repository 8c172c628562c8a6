/*
 * Wraps one ITRequestUpdatePushToken and one ITResponseUpdatePushToken for ITReqRespBase,
 * reporting op 21504, a null URI and flag 1. The packets are created once per wrapper, and
 * getResponse casts the base result to the specific response class.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestUpdatePushToken;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseUpdatePushToken;

public class ITReqRespUpdatePushToken extends ITReqRespBase {

    /**
     * Held for the wrapper's lifetime, so createRequest returns this same request and its field
     * values on every call.
     */
    private ITRequestUpdatePushToken req = new ITRequestUpdatePushToken();
    private ITResponseUpdatePushToken resp = new ITResponseUpdatePushToken();

    public ITReqRespUpdatePushToken() {
    }

    /**
     * Create request
     */
    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseUpdatePushToken getResponse() {
        // If the base returns a packet of another type, the cast raises ClassCastException.
        return (ITResponseUpdatePushToken) super.getResponse();
    }

    @Override
    public int getOP() {
        // The only value returned by getOP in this package that is above 21000. It is still
        // distinct from every other wrapper's value.
        return 21504;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

}
