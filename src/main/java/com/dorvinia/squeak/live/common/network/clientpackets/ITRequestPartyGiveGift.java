/*
 * Serializes a gift request to a single target user, with one entry per product.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ITRequestPartyGiveGift extends ITClientPacket {

    public long partyId;
    public long targetUserId;
    public List<PartyGiftProduct> giftProducts;
    public long deductItemId;
    public int scene;

    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyGiveGift.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyGiveGift.newBuilder();
        // partyId, targetUserId and scene are always written, zero included.
        builder.setHead(PbHeadHelper.getPbHead())
                .setPartyId(partyId)
                .setTargetUserId(targetUserId)
                .setScene(scene);
        // -1 means no deduction item; other values, the default 0 included, are written.
        if (deductItemId != -1) {
            builder.setDeductItemId(deductItemId);
        }
        if (giftProducts != null && !giftProducts.isEmpty()) {
            List<ZYPartyModelPtlbuf.PartyProductCount> productCountsList = new ArrayList<>();
            for (int i = 0, length = giftProducts.size(); i < length; i++) {
                PartyGiftProduct product = giftProducts.get(i);
                productCountsList.add(ZYPartyModelPtlbuf.PartyProductCount.newBuilder().setCount(1).setRawData(product.rawData).setProductId(product.productId).build());
            }
            // Unlike the batch request, every entry is added: two products give two entries, each
            // with count 1.
            builder.addAllProductIdCountList(productCountsList);
        }
        return builder.build().toByteArray();
    }

}
