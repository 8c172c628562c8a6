/*
 * Decodes the query-third-upload-result reply into pbResp and returns its rcode; any decoding
 * exception prints a stack trace and yields -1, leaving pbResp unchanged.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

public class ITLauResponseQueryThirdUploadResult extends ITServerPacket {
    public LauUpload.ResponseLauQueryThirdUploadResult pbResp;

    public ITLauResponseQueryThirdUploadResult() {
        super();
    }


    @Override
    public int read(byte[] data) {
        try {
            pbResp = LauUpload.ResponseLauQueryThirdUploadResult.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
