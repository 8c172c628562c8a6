/*
 * Serializes a gift request sent to several users at once, built from the public fields plus the
 * selection state held by GiftExtraInfoManager.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ITRequestPartyBatchGiveGift extends ITClientPacket {

    public long partyId;
    public List<Long> targetUserIds;
    public List<PartyGiftProduct> giftProducts;
    public long deductItemId;
    public int scene;

    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyGiveGiftBatch.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyGiveGiftBatch.newBuilder();
        // selectAll comes from the manager, not from targetUserIds: it is true when the available
        // and selected user lists have equal size, e.g. 5 and 5. targetUserIds must be non-null,
        // since protobuf addAll rejects null.
        builder.setHead(PbHeadHelper.getPbHead())
                .setPartyId(partyId)
                .setSelectAll(GiftExtraInfoManager.INSTANCE.getAvailableList().size() == GiftExtraInfoManager.INSTANCE.getSelectedUsers().size())
                .addAllTargetUserId(targetUserIds)
                .setScene(scene);
        // -1 means no deduction item; any other value, including the field default 0, is written.
        if (deductItemId != -1) {
            builder.setDeductItemId(deductItemId);
        }
        if (giftProducts != null && !giftProducts.isEmpty()) {
            List<ZYPartyModelPtlbuf.PartyProductCount> productCountsList = new ArrayList<>();
            for (int i = 0, length = giftProducts.size(); i < length; i++) {
                PartyGiftProduct product = giftProducts.get(i);
                // Each product becomes one entry with count 1.
                productCountsList.add(ZYPartyModelPtlbuf.PartyProductCount.newBuilder().setCount(1).setRawData(product.rawData).setProductId(product.productId).build());
            }
            if (productCountsList.size() != 0) {
                // The field holds a single entry, so only the first product's entry is sent. With
                // three products, three entries are built but only one is written.
                builder.setProductIdCountList(productCountsList.get(0));
            }
        }
        return builder.build().toByteArray();
    }
}
