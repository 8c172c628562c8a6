/*
 * Decodes the bytes of an upload reply into a ResponseAsyncUpload message kept in pbResp, and
 * reports its rcode as the result of read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUploadBusinessPtlbuf;

public class ITResponseAsyncUpload extends ITServerPacket<ZYUploadBusinessPtlbuf.ResponseAsyncUpload> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYUploadBusinessPtlbuf.ResponseAsyncUpload.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // A parse failure does not escape read. The exception is passed to LogzTagUtils.d and
            // -1 comes back, and this call leaves pbResp unassigned.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseAsyncUpload");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
