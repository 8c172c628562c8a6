/*
 * Ties the party Agora token update request and its response to op 22291. The packets are created
 * once here, createRequest and createResponse return them unchanged on each call, and getResponse
 * gives back the response cast to ITResponseUpdatePartyAgoraToken.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestUpdatePartyAgoraToken;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponseUpdatePartyAgoraToken;

public class ITReqRespUpdatePartyAgoraToken extends ITReqRespBase {
    /**
     * This field is never replaced, so a second token update that must start from an empty request
     * needs a new instance of this class.
     */
    private ITRequestUpdatePartyAgoraToken req = new ITRequestUpdatePartyAgoraToken();
    private ITResponseUpdatePartyAgoraToken resp = new ITResponseUpdatePartyAgoraToken();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseUpdatePartyAgoraToken getResponse() {
        return (ITResponseUpdatePartyAgoraToken) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22291;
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
