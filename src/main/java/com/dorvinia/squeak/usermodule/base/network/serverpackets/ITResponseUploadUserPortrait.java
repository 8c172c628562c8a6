/*
 * Decodes the server's protobuf reply to a portrait upload request and returns its result code.
 */
package com.dorvinia.squeak.usermodule.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITResponseUploadUserPortrait extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait> {

    @Override
    public int read(byte[] data) {
        try {
            // The parsed message is kept in the inherited pbResp; if parsing throws, pbResp is not
            // assigned, the exception is logged under this class's path, and -1 is returned.
            pbResp = ZYUserBusinessPtlbuf.ResponseUploadUserPortrait.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/serverpackets/ITResponseUploadUserPortrait");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
