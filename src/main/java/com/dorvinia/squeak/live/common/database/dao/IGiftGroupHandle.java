/*
 * Stores a list of party gift groups under a numeric source, and reads back the stored groups for
 * one source.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.live.common.database.bean.GiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;

import java.util.List;

/**
 * The gift group store as GiftGroupDao offers it.
 */
public interface IGiftGroupHandle {

    void addNewGiftGroup(List<PartyGiftGroup> partyGiftGroups, int groupSource);

    List<GiftGroup> getGiftGroupBySource(int groupSource);
}
