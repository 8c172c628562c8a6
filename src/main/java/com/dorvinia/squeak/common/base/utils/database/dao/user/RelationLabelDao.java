/*
 * Stores and reads relation labels between two users in a local table through a shared ORM helper
 * singleton. A lookup matches a row on both the aUserId and bUserId columns and returns the first
 * hit, a save passes the object straight to the helper, and clearCache removes every row of the
 * table. Each method does nothing or returns null when the helper is null, and it logs database
 * exceptions instead of throwing them.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.user;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.UsersRelationLabel;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;

import java.util.List;

/**
 * 使用LiteOrm
 */
public class RelationLabelDao implements IRelationLabelHandle {

    /**
     * Read once when the singleton is built, so if the helper was null at that moment every method
     * here does nothing.
     */
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    public static RelationLabelDao getInstance() {
        return RelationLabelDao.RelationLabelDaoInstance.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the single
     * instance is created lazily and exactly once without explicit locking.
     */
    private static class RelationLabelDaoInstance {
        public static final RelationLabelDao INSTANCE = new RelationLabelDao();
    }

    public void clearCache() {
        if (mSqlDb == null) {
            return;
        }
        mSqlDb.deleteAll(UsersRelationLabel.class);
    }

    @Override
    public UsersRelationLabel getRelationByUid(long aUserId,long bUserId) {
        if (mSqlDb == null) {
            return null;
        }
        try {

            List<UsersRelationLabel> list =  mSqlDb.query(new QueryBuilder(UsersRelationLabel.class)
                    .whereEquals("bUserId", bUserId)
                    .whereAppendAnd()
                    .whereEquals("aUserId", aUserId));


            // Only the first match is returned, so any further rows for the same pair are ignored,
            // and an empty result falls through to null. The pair is ordered, so a lookup of (1,
            // 2) does not find a row stored as aUserId 2, bUserId 1.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }} catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/RelationLabelDao");
            LogzTagUtils.e(e);
        }
        return null;
    }



    @Override
    public void saveRelationLabel(UsersRelationLabel usersRelationLabel) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.save(usersRelationLabel);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/RelationLabelDao");
            LogzTagUtils.e(e);
        }
    }

    private RelationLabelDao() {
    }

}
