/*
 * Binds the query-third-upload-result request and response packets to operation code 323,
 * reqRespFlag 0 and a null URI through the ITReqRespBase hooks; it differs from the async-upload
 * pair only in its packet types, its code and its flag.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets.ITLauRequestLauQueryThirdUploadResult;
import com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets.ITLauResponseQueryThirdUploadResult;

public class ITReqRespQueryThirdUploadResult extends ITReqRespBase {

    /**
     * Both packets live as long as this object, and each create call returns these same instances.
     */
    private ITLauRequestLauQueryThirdUploadResult req = new ITLauRequestLauQueryThirdUploadResult();
    private ITLauResponseQueryThirdUploadResult resp = new ITLauResponseQueryThirdUploadResult();

    public ITReqRespQueryThirdUploadResult() {
        super();
    }

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public int getOP() {
        return 323;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }

}
