/*
 * Pairs the user-info request, drawn from the login_tiya packet package, with its response packet
 * under operation code 21249 for the base request/response class. Since the packets are fields,
 * createRequest and createResponse keep returning the same instances for a given wrapper.
 */
package com.dorvinia.squeak.usermodule.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUserInfo;
import com.dorvinia.squeak.usermodule.base.network.serverpackets.ITResponseUserInfo;

public class ITReqRespUserInfo extends ITReqRespBase {
    private ITRequestUserInfo req = new ITRequestUserInfo();
    private ITResponseUserInfo resp = new ITResponseUserInfo();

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
        return 21249;
    }

    @Override
    public ITResponseUserInfo getResponse() {
        // The narrowing cast throws ClassCastException if the base yields anything other than an
        // ITResponseUserInfo.
        return (ITResponseUserInfo) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
