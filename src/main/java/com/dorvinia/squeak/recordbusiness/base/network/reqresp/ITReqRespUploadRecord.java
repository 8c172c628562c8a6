/*
 * Pairs the upload-record request and response packets for the ITReqRespBase flow under code
 * 21073, the same code that the builder-based upload methods of RecordSceneWrapper use.
 */
package com.dorvinia.squeak.recordbusiness.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.recordbusiness.base.network.clientpackets.ITRequestUploadRecord;
import com.dorvinia.squeak.recordbusiness.base.network.serverpackets.ITResponseUploadRecord;

public class ITReqRespUploadRecord extends ITReqRespBase {

    /**
     * Created once per instance, and createRequest and createResponse return these same objects on
     * every call.
     */
    private ITRequestUploadRecord req = new ITRequestUploadRecord();
    private ITResponseUploadRecord resp = new ITResponseUploadRecord();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    /**
     * Narrows the base result to ITResponseUploadRecord so that callers need no cast.
     */
    @Override
    public ITResponseUploadRecord getResponse() {
        return (ITResponseUploadRecord) super.getResponse();
    }

    @Override
    public int getOP() {
        return 21073;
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
