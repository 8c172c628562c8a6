/*
 * Serializes a request for the profiles of a list of user ids, with the common head.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITRequestUserInfos extends ITClientPacket {

    public List<Long> userIds;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUserInfos.Builder partyMainDataPolling = ZYUserBusinessPtlbuf.RequestUserInfos.newBuilder();
        // A null list sends no ids; otherwise every id is appended in list order, duplicates
        // included.
        if (userIds != null){
            partyMainDataPolling = partyMainDataPolling.addAllUserIds(userIds);
        }
        partyMainDataPolling.setHead(PbHeadHelper.getPbHead());
        return partyMainDataPolling.build().toByteArray();
    }
}
