package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestSendPartyComment extends ITClientPacket {

    public long partyId;
    public String content;
    public int type;
    /** The platform a shared comment went to (-1 none); RequestSendPartyComment has no field for it. */
    public int sharePlatform;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestSendPartyComment.Builder sendComment = ZYPartyBusinessPtlbuf.RequestSendPartyComment.newBuilder();
        sendComment.setHead(PbHeadHelper.getPbHead())
                .setPartyId(partyId)
                .setType(type);
        if (content != null) {
            sendComment.setContent(content);
        }
        return sendComment.build().toByteArray();
    }
}
