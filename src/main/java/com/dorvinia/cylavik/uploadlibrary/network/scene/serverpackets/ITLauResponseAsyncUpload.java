/*
 * Decodes the async-upload reply bytes into pbResp and hands back the reply's rcode, or -1 when
 * decoding fails.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene.serverpackets;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class ITLauResponseAsyncUpload extends ITServerPacket {
    public LauUpload.ResponseLauAsyncUpload pbResp;

    public ITLauResponseAsyncUpload() {
        super();
    }


    @Override
    public int read(byte[] data) {
        try {
            // If parseFrom throws, pbResp is not reassigned and keeps its earlier value, which is
            // null on a fresh packet; the exception is logged and -1 is returned.
            pbResp = LauUpload.ResponseLauAsyncUpload.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/network/scene/serverpackets/ITLauResponseAsyncUpload");
            LogzUtils.e(e);
            return -1;
        }
    }

}
