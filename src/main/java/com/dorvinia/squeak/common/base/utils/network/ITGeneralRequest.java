/*
 * Request packet whose bytes come from the protobuf builder set through setBuilder.
 */
package com.dorvinia.squeak.common.base.utils.network;

import com.google.protobuf.MessageLite;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;

public class ITGeneralRequest extends ITClientPacket{
    private MessageLite.Builder builder;

    public void setBuilder(MessageLite.Builder builder) {
        this.builder = builder;
    }

    @Override
    public byte[] write() {
        // Builds anew on each write, so setBuilder must run first or this throws.
        return builder.build().toByteArray();
    }
}
