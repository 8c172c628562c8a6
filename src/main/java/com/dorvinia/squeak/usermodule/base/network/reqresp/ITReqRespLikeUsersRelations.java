/*
 * Pairs the like-users-relations request, taken from the login_tiya packet package, with its
 * usermodule response packet under operation code 21253. Both packets are fields created with the
 * wrapper, so the base class receives the same request and response objects however often it calls
 * the factory methods.
 */
package com.dorvinia.squeak.usermodule.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUsersRelations;
import com.dorvinia.squeak.usermodule.base.network.serverpackets.ITResponseLikeUsersRelations;

public class ITReqRespLikeUsersRelations extends ITReqRespBase {
    private ITRequestLikeUsersRelations req = new ITRequestLikeUsersRelations();
    private ITResponseLikeUsersRelations resp = new ITResponseLikeUsersRelations();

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
        return 21253;
    }

    @Override
    public ITResponseLikeUsersRelations getResponse() {
        // Narrowing cast; it fails with ClassCastException if the base result is not an
        // ITResponseLikeUsersRelations.
        return (ITResponseLikeUsersRelations) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
