/*
 * Caches gift groups per logged-in user and per group source. addNewGiftGroup replaces every row
 * for the current uid and the given source inside one transaction, and getGiftGroupBySource reads
 * them back with the same two filters. Both return early without a session, so nothing is read or
 * written while no user is logged in.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.common.database.bean.GiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物分组
 *
 */
public class GiftGroupDao implements IGiftGroupHandle {
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    private GiftGroupDao() {

    }

    private static class GiftGroupDaoInstance {
        public static final GiftGroupDao INSTANCE = new GiftGroupDao();
    }

    public static GiftGroupDao getInstance() {
        return GiftGroupDao.GiftGroupDaoInstance.INSTANCE;
    }

    /**
     * The uid is read once before the transaction, while each GiftGroup constructor reads the
     * session again for its own userId. The delete and inserts commit together, so a failure
     * during any insert rolls back the delete as well and the old groups remain. Inserted rows
     * take groupSource from each PartyGiftGroup, so the argument only chooses which rows are
     * deleted. A null or empty list just clears the groups for that source.
     */
    @Override
    public synchronized void addNewGiftGroup(List<PartyGiftGroup> partyGiftGroups,
        int groupSource) {
        if (mSqlDb == null) {
            return;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        try {
            mSqlDb.beginTransaction();
            mSqlDb.delete(new WhereBuilder(GiftGroup.class)
                    .andEquals(GiftGroup.USER_ID, userId)
                    .andEquals(GiftGroup.GROUP_SOURCE, groupSource));

            if (partyGiftGroups != null && partyGiftGroups.size() > 0) {
                for(PartyGiftGroup partyGiftGroup :partyGiftGroups){
                    mSqlDb.insert(new GiftGroup(partyGiftGroup));
                }
            }
            mSqlDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            mSqlDb.endTransaction();
        }
    }

    @Override
    public List<GiftGroup> getGiftGroupBySource(int groupSource) {
        if (mSqlDb == null) {
            return null;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }
    
        List<GiftGroup> giftGroups = new ArrayList<>();
    
        try {
            giftGroups = mSqlDb.query(new QueryBuilder<>(GiftGroup.class)
                    .whereEquals(GiftGroup.GROUP_SOURCE, groupSource)
                    .whereAppendAnd()
                    .whereEquals(GiftGroup.USER_ID, ZySessionDbHelper.getSession().getSessionUid())
            );
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/GiftGroupDao");
            LogzTagUtils.e(e);
        }
        return giftGroups;
    }
    
    

}
