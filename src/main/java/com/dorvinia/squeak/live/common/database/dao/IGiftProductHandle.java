/*
 * Stores party gift products keyed by a group source and a group id, and reads back the stored
 * products for that same pair.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.live.common.database.bean.GiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;

import java.util.List;

/**
 * The gift product store as GiftProductDao offers it.
 */
public interface IGiftProductHandle {

    void addNewGiftProduct(List<PartyGiftProduct> giftProducts, int groupSource, long groupID);

    List<GiftProduct> getGiftProductByGroupId(int groupSource, long groupID);
}
