/*
 * Decodes a raw upload-record reply into its protobuf message and returns the result code the
 * server put in it.
 */
package com.dorvinia.squeak.recordbusiness.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITResponseUploadRecord extends ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseUploadRecord> {

    /**
     * @return 返回rcode
     */
    @Override
    public int read(byte[] buffer) {
        try {
            // The parsed message is stored in pbResp before its rcode is read; if parsing throws,
            // pbResp keeps whatever value it had.
            pbResp = ZYSoundcardBusinessPtlbuf.ResponseUploadRecord.parseFrom(buffer);
            return (pbResp).getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/serverpackets/ITResponseUploadRecord");
            LogzTagUtils.d(e);
        }
        // -1 is returned only when parsing failed, after the exception has been logged.
        return -1;
    }
}
