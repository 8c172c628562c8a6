/*
 * Configures the upload-user-portrait exchange for the base request/response class with operation
 * code 21257, flag 0 and a null URI. Its request packet is imported from the login_tiya package
 * and paired with a usermodule response. Both packets are created with the wrapper and reused by
 * every factory call, so one wrapper instance carries exactly one request and one response.
 */
package com.dorvinia.squeak.usermodule.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUploadUserPortrait;
import com.dorvinia.squeak.usermodule.base.network.serverpackets.ITResponseUploadUserPortrait;

public class ITReqRespUploadUserPortrait extends ITReqRespBase {
    private ITRequestUploadUserPortrait req = new ITRequestUploadUserPortrait();
    private ITResponseUploadUserPortrait resp = new ITResponseUploadUserPortrait();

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
        return 21257;
    }

    @Override
    public ITResponseUploadUserPortrait getResponse() {
        return (ITResponseUploadUserPortrait) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
