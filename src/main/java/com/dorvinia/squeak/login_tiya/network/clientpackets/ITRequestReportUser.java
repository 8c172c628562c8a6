/*
 * Serializes a report against a user. write() copies the header, the user ID, reason, detail and
 * extra into the message and returns its bytes.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestReportUser  extends ITClientPacket {

    public long userId; //被举报者ID

    public String reason; //举报内容

    public String detail; //举报解释内容

    public String extra; //举报的额外信息

    public ITRequestReportUser() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestReportUser.Builder builder = ZYUserBusinessPtlbuf.RequestReportUser
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        // These three strings are set without a null check, so callers must supply non-null
        // values. Protobuf builder setters throw NullPointerException on null.
        builder.setReason(reason);
        builder.setDetail(detail);
        builder.setExtra(extra);

        return builder.build().toByteArray();
    }
}
