/*
 * Serializes a user-info request. write() sends the header and the user ID, plus the cached MD5
 * when the caller has one.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestUserInfo  extends ITClientPacket {

    public long userId; //用户ID
    public String userMd5;//当前缓存的用户信息md5，空时不发送

    public ITRequestUserInfo() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUserInfo.Builder builder = ZYUserBusinessPtlbuf.RequestUserInfo
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The user ID is sent as is, 0 included.
        builder.setUserId(userId);
        // android.text.TextUtils.isEmpty covers both null and "", so either case leaves the MD5
        // out.
        if(!TextUtils.isEmpty(userMd5)){
            builder.setUserMd5(userMd5);
        }

        return builder.build().toByteArray();
    }
}
