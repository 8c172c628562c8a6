/*
 * Stores and reloads a list of emotion records in a local table via the shared ORM helper, with
 * the same holder-based singleton as HotWordDao.
 */
package com.dorvinia.squeak.common.base.database.dao;

import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;

import java.util.List;

public class WeShineEmotionDao {

    private static class WeShineEmotionDaoInstance {
        public static final WeShineEmotionDao INSTANCE = new WeShineEmotionDao();
    }

    private ZyLiteOrmHelper mSqlDb;

    public static WeShineEmotionDao getInstance() {
        return WeShineEmotionDaoInstance.INSTANCE;
    }

    private WeShineEmotionDao() {
        this.mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    public List<WeShineEmotion> getCache() {
        QueryBuilder queryBuilder = new QueryBuilder(WeShineEmotion.class);
        // Returns the query result as is, without the null-to-empty handling of
        // HotWordDao.getCache.
        return this.mSqlDb.query(queryBuilder);
    }

    public void save(List<WeShineEmotion> emotions) {
        // Deleting first makes save a full replacement of the stored list.
        this.mSqlDb.deleteAll(WeShineEmotion.class);
        this.mSqlDb.insert(emotions);
    }
}
