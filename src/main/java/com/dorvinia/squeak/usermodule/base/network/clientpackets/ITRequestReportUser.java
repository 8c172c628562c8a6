/*
 * Serializes a report against a user into protobuf bytes, carrying the reason, details and extra
 * text with the shared header.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

/**
 * object: 举报用户
 */
public class ITRequestReportUser extends ITClientPacket {

    // 用户ID
    public long userId;
    // 举报理由
    public String reason;
    // 举报详情
    public String detail;
    // 额外信息
    public String extra;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestReportUser.Builder builder = ZYUserBusinessPtlbuf.RequestReportUser.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // All four fields are set unconditionally; protobuf string setters reject null, so reason,
        // detail and extra must be non-null before write is called.
        builder.setUserId(userId);
        builder.setReason(reason);
        builder.setDetail(detail);
        builder.setExtra(extra);
        return builder.build().toByteArray();
    }
}
