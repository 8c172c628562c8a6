/*
 * Pairs the async-upload request packet with its response packet under operation code 320,
 * reqRespFlag 1 and a null URI, by overriding the hooks of ITReqRespBase.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets.ITLauRequestAsyncUpload;
import com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets.ITLauResponseAsyncUpload;

public class ITReqRespAsyncUpload extends ITReqRespBase {

    /**
     * Created once per instance, so createRequest and createResponse hand back the same packet
     * objects on every call rather than fresh ones.
     */
    private ITLauRequestAsyncUpload req = new ITLauRequestAsyncUpload();
    private ITLauResponseAsyncUpload resp = new ITLauResponseAsyncUpload();

    public ITReqRespAsyncUpload() {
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
        return 320;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public String getUri() {
        return null;
    }

}
