/*
 * Binds the anim effect paks request and response packets to op 22289 for the network core. Both
 * packets are built once with this object, so each createRequest or createResponse call returns
 * the same instance, and its fields persist between calls.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestAnimEffectPaks;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponseAnimEffectPaks;

public class ITReqRespAnimEffectPaks extends ITReqRespBase {
    private ITRequestAnimEffectPaks req = new ITRequestAnimEffectPaks();
    private ITResponseAnimEffectPaks resp = new ITResponseAnimEffectPaks();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseAnimEffectPaks getResponse() {
        // The cast assumes the base hands back the packet that createResponse returned.
        return (ITResponseAnimEffectPaks) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22289;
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
