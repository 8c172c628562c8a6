package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The gift groups request of a performance: head (1), performanceId (2), source (3). The protocol
 * files hold no RequestPartyGiftGroup message, so the fields are written in its wire form here, in
 * the order of the other party requests (head first).
 */
public class ITRequestPartyGiftGroup extends ITClientPacket {

    public String performanceId;
    public int source;

    @Override
    public byte[] write() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            output.writeMessage(1, PbHeadHelper.getPbHead());
            if (performanceId != null) {
                output.writeString(2, performanceId);
            }
            output.writeInt32(3, source);
            output.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }
}
