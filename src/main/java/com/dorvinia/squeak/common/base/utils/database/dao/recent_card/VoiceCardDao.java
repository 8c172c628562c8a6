/*
 * Keeps the current account's recent voice cards both in the database and in an in-memory list
 * that is loaded lazily and then edited alongside each database change. Loading filters by the
 * session's user id, sorts by insertTime newest first and keeps at most 30 rows, so index 0 is the
 * newest card. The list methods are synchronized on the single instance and log errors instead of
 * throwing, except getRecentVoiceCardUserIds. A separate map holds online status per user in
 * memory only.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.recent_card;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.RecentVoiceCard;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceCardDao implements IVoiceCardHandle{
    /**
     * Null until loaded; methods that find it null load it, except removeActiveCardFromRecent and
     * clearOutDateVoiceCard, which then do nothing.
     */
    private List<RecentVoiceCard> recentVoiceCards;
    /**
     * Maps user id to status; it is never written to the database, so it starts empty with each
     * new instance.
     */
    private HashMap<Long, Long> usersOnlineMap = new HashMap<>();
    private ZyLiteOrmHelper mSqlDb;

    // 最多保存条数
    public static final int MAX_RECENT_CARD = 30;

    // 单例持有者
    private static class VoiceCardDaoInstance {
        public static final VoiceCardDao INSTANCE = new VoiceCardDao();
    }

    public static VoiceCardDao getInstance() {
        return VoiceCardDaoInstance.INSTANCE;
    }

    private VoiceCardDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
        // Preloads the cache; if the session lookup or query fails, the error is logged and the
        // list stays null, so a later call tries again.
        getRecentVoiceCards();
    }

    public long getOnlineStatus(long userId) {
        // Checks for a missing key first because unboxing a null Long would throw; a user never
        // passed to saveOnlineStatus reads as 0.
        if (usersOnlineMap.get(userId) == null) {
            return 0;
        }
        return usersOnlineMap.get(userId);
    }


    public synchronized List<Long> getRecentVoiceCardUserIds() {
        List<Long> tempResult = new ArrayList<>();
        // Has no try block, so a failed session lookup or query here reaches the caller; the
        // result is a fresh list of user ids in cache order.
        if (recentVoiceCards == null) {
            recentVoiceCards = mSqlDb.query(new QueryBuilder(RecentVoiceCard.class)
                    .whereEquals("myId", ZySessionDbHelper.getSession().getSessionUid())
                    .appendOrderDescBy("insertTime").limit(String.valueOf(MAX_RECENT_CARD)));
        }
        for (RecentVoiceCard card : recentVoiceCards) {
            tempResult.add(card.userId);
        }
        return tempResult;
    }

    /**
     * 获取最近访客信息
     */
    @Override
    public synchronized List<RecentVoiceCard> getRecentVoiceCards() {
        if (mSqlDb == null) {
            return null;
        }
        try {
            if (recentVoiceCards == null) {
                recentVoiceCards = mSqlDb.query(new QueryBuilder(RecentVoiceCard.class)
                        .whereEquals("myId", ZySessionDbHelper.getSession().getSessionUid())
                        .appendOrderDescBy("insertTime").limit(String.valueOf(MAX_RECENT_CARD)));
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/recent_card/VoiceCardDao");
            LogzTagUtils.e(e);
        }

        // Returns the cached list itself, not a copy, so callers see later edits; it is null if
        // loading failed.
        return recentVoiceCards;
    }

    @Override
    public synchronized void pushInsertVoiceCard(RecentVoiceCard recentVoiceCard) {
        if (mSqlDb == null) {
            return;
        }
        try {
            if (recentVoiceCards == null) {
                // This load uses queryAll, which applies no myId filter, ordering or limit, unlike
                // the other load paths.
                recentVoiceCards = mSqlDb.queryAll(RecentVoiceCard.class);
            }
            // With 30 cached cards, the last one, which is the oldest when the list is newest
            // first, is deleted from the database and the cache, then the new card goes in at
            // index 0, leaving 30.
            if (recentVoiceCards.size() >= MAX_RECENT_CARD) {
                RecentVoiceCard temp = recentVoiceCards.get(recentVoiceCards.size() - 1);
                mSqlDb.delete(temp);
                recentVoiceCards.remove(temp);
            }
            // Stamped before the insert so the stored row sorts by time and is aged out by
            // clearOutDateVoiceCard one day later.
            recentVoiceCard.insertTime = System.currentTimeMillis();
            mSqlDb.insert(recentVoiceCard);
            recentVoiceCards.add(0, recentVoiceCard);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/recent_card/VoiceCardDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public synchronized void removeVoiceCard(RecentVoiceCard card) {
        if (mSqlDb == null) {
            return;
        }
        try {
            if (recentVoiceCards == null) {
                recentVoiceCards = mSqlDb.query(new QueryBuilder(RecentVoiceCard.class)
                        .whereEquals("myId", ZySessionDbHelper.getSession().getSessionUid())
                        .appendOrderDescBy("insertTime").limit(String.valueOf(MAX_RECENT_CARD)));
            }
            mSqlDb.delete(card);
            recentVoiceCards.remove(card);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/recent_card/VoiceCardDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public synchronized void removeActiveCardFromRecent(long myUserId, long otherUserId) {
        if (recentVoiceCards == null) {
            return;
        }

        if (mSqlDb == null) {
            return;
        }

        RecentVoiceCard mineCard = null;
        // Stops at the first card whose userId matches either id, so at most one card is removed
        // per call.
        for (RecentVoiceCard temp : recentVoiceCards) {
            if (temp.userId == myUserId || temp.userId == otherUserId) {
                mineCard = temp;
                break;
            }
        }
        if (mineCard != null) {
            try {
                mSqlDb.delete(mineCard);
                recentVoiceCards.remove(mineCard);
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/recent_card/VoiceCardDao");
                LogzTagUtils.e(e);
            }
        }
    }

    @Override
    public synchronized void updateVoiceCardInfo(long myId, long oId, String cardImage) {
        if (mSqlDb == null) {
            return;
        }
        try {
            if (recentVoiceCards == null) {
                recentVoiceCards = mSqlDb.query(new QueryBuilder(RecentVoiceCard.class)
                        .whereEquals("myId", ZySessionDbHelper.getSession().getSessionUid())
                        .appendOrderDescBy("insertTime").limit(String.valueOf(MAX_RECENT_CARD)));
            }
            // Scans from the end, the oldest side, so the oldest matching card gets the new image;
            // only that card is changed, in memory and in the database, before returning.
            for (int i = recentVoiceCards.size() - 1; i >= 0; i--) {
                RecentVoiceCard card = recentVoiceCards.get(i);
                if (card.userId == myId || card.userId == oId) {
                    card.cardImage = cardImage;
                    mSqlDb.update(card);
                    return;
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/recent_card/VoiceCardDao");
            LogzTagUtils.e(e);
        }
    }

    /**
     * 清除大于一天的最近访客数据
     */
    @Override
    public synchronized void clearOutDateVoiceCard() {
        if (recentVoiceCards == null) {
            return;
        }
        if (mSqlDb == null) {
            return;
        }
        try {
            // 1*24*60*60*1000 is 86,400,000 ms, one day, and fits in int range, so nothing
            // overflows before it is subtracted from the long time.
            long queryTime = System.currentTimeMillis() - 1 * 24 * 60 * 60 * 1000;
            // This delete has no myId condition, so old cards of every account are removed, while
            // the reload below keeps only the current session's cards.
            mSqlDb.delete(new WhereBuilder(RecentVoiceCard.class).lessThan("insertTime", queryTime));
            List<RecentVoiceCard> listAfterClear = mSqlDb.query(new QueryBuilder(RecentVoiceCard.class)
                    .whereEquals("myId", ZySessionDbHelper.getSession().getSessionUid())
                    .appendOrderDescBy("insertTime").limit(String.valueOf(MAX_RECENT_CARD)));
            // Refills the same list object instead of replacing it, so lists already returned by
            // getRecentVoiceCards show the cleaned contents.
            recentVoiceCards.clear();
            recentVoiceCards.addAll(listAfterClear);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/recent_card/VoiceCardDao");
            LogzTagUtils.e(e);
        }
    }

    public void saveOnlineStatus(long userId, long status) {
        // Overwrites any earlier status for the user; values live only in this map.
        usersOnlineMap.put(userId, status);
    }
}
