/*
 * Stores wear items per user and wear type. Both lookups load every row and scan them in memory
 * for the first match on user id and type. They return null when nothing matches, the helper is
 * missing, or the query fails. saveWearItemInfo deletes any row for the same user and type before
 * inserting, so a successful save leaves one row for that pair.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.wearItem;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.WearItemInfo;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.util.List;

public class WearItemInfoDao implements IWearItemInfoHandle {
    private ZyLiteOrmHelper mSqlDb;

    private WearItemInfoDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    private static class WearItemInfoDaoInstance{
        public static final WearItemInfoDao INSTANCE = new WearItemInfoDao();
    }

    public static WearItemInfoDao getInstance(){
        return WearItemInfoDaoInstance.INSTANCE;
    }
    @Override
    public WearItemInfo getMYWearItemInfo(int type) {
        if(mSqlDb == null)
            return null;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return null;
        }
        try {
            // Loads the whole table, rows for every user, so the cost grows with all cached items
            // and not just this user's.
            List<WearItemInfo> wearItemInfoList = mSqlDb.queryAll(WearItemInfo.class);
            if(wearItemInfoList != null){
                for (WearItemInfo wearItemInfo : wearItemInfoList) {
                    // The first match wins. For example, with type 2 and session uid 7, only a row
                    // with userId 7 and wearType 2 is returned.
                    if(wearItemInfo.getUserId() == ZySessionDbHelper.getSession().getSessionUid() && wearItemInfo.getWearType() == type)
                        return wearItemInfo;
                }
            }
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/wearItem/WearItemInfoDao");
            LogzTagUtils.e(e);
        }
        return null;
    }

    @Override
    public WearItemInfo getWearItemInfoByUserId(long mUserId, int type) {
        if(mSqlDb == null)
            return null;
        // Rejects zero or negative ids before any query, so those ids always yield null.
        if(mUserId <= 0)
            return null;
        try {
            List<WearItemInfo> wearItemInfoList = mSqlDb.queryAll(WearItemInfo.class);
            if(wearItemInfoList != null){
                for (WearItemInfo wearItemInfo : wearItemInfoList) {
                    if(wearItemInfo.getUserId() == mUserId && wearItemInfo.getWearType() == type)
                        return wearItemInfo;
                }
            }
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/wearItem/WearItemInfoDao");
            LogzTagUtils.e(e);
        }
        return null;
    }

    @Override
    public void saveWearItemInfo(WearItemInfo wearItem) {
        if(mSqlDb == null)
            return;
        if(wearItem == null)
            return;
        try {
            // The delete and insert run outside a transaction. If the insert throws after the
            // delete, the pair is left with no row and the exception is silently dropped.
            mSqlDb.delete(new WhereBuilder(WearItemInfo.class).equals("userId", wearItem.getUserId()).and().equals("wearType",wearItem.getWearType()));
            mSqlDb.insert(wearItem);
        }catch (Exception ignored){}
    }

}
