/*
 * Contract for keeping a short list of recent voice cards: adding, removing, updating and pruning
 * cards, and reading the list back; it declares a limit of 30.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.recent_card;

import com.dorvinia.squeak.common.base.utils.database.db.RecentVoiceCard;

import java.util.List;

public interface IVoiceCardHandle {
    int MAX_RECENT_USER = 30;

    void pushInsertVoiceCard(RecentVoiceCard recentVoiceCard);

    void removeVoiceCard(RecentVoiceCard card);

    void removeActiveCardFromRecent(long myUserId, long ouserId);

    void updateVoiceCardInfo(long myId, long oId, String temp);

    void clearOutDateVoiceCard();

    List<RecentVoiceCard> getRecentVoiceCards();
}
