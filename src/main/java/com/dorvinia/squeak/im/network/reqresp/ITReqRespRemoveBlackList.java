/*
 * Pairs the remove-from-blacklist request and response packets into one request/response unit
 * under op code 22019, used by ITRemoveBlackListScene after it stores the user id on the request.
 * Each instance owns a single request packet and a single response packet, both created with the
 * object.
 */
package com.dorvinia.squeak.im.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestRemoveBlackList;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseRemoveBlackList;

public class ITReqRespRemoveBlackList extends ITReqRespBase {

    private ITRequestRemoveBlackList req = new ITRequestRemoveBlackList();
    private ITResponseRemoveBlackList resp = new ITResponseRemoveBlackList();

    @Override
    protected ITClientPacket createRequest() {
        // The same request instance comes back on every call, so the user id set by the scene is
        // kept on it.
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseRemoveBlackList getResponse() {
        // Casting here lets the scene read the typed response, including its rcode, without its
        // own cast.
        return (ITResponseRemoveBlackList) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22019;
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
