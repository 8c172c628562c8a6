/*
 * Serializes a request tied to one user's voice. write() adds the shared header and the user ID,
 * then returns the bytes.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestListenMyVoice  extends ITClientPacket {

    public long userId;

    public ITRequestListenMyVoice() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestListenMyVoice.Builder builder = ZYUserBusinessPtlbuf.RequestListenMyVoice
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Only a positive ID is sent. With 0 or a negative value the message holds just the
        // header.
        if(userId > 0){
            builder.setUserId(userId);
        }

        return builder.build().toByteArray();
    }
}
