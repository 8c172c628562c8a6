/*
 * Caches search hot words in a local table through the shared ORM helper: save replaces the stored
 * set and getCache reads it back.
 */
package com.dorvinia.squeak.common.base.database.dao;

import com.dorvinia.squeak.common.base.database.hotword.dao.SeachHotword;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotWordDao {

    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class HotWordDaoInstance {
        public static final HotWordDao INSTANCE = new HotWordDao();
    }

    private ZyLiteOrmHelper mSqlDb;

    public static HotWordDao getInstance() {
        return HotWordDao.HotWordDaoInstance.INSTANCE;
    }

    private HotWordDao() {
        this.mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    public Set<String> getCache() {
        Set<String> datas = new HashSet<>();
        QueryBuilder queryBuilder = new QueryBuilder(SeachHotword.class);

        List<SeachHotword> seachHotwords = this.mSqlDb.query(queryBuilder);
        // A null or empty query result yields an empty set, not null.
        if (null == seachHotwords || seachHotwords.size() == 0) {
            return datas;
        }
        for (SeachHotword item : seachHotwords) {
            // Collecting into a HashSet drops duplicate words and loses row order.
            datas.add(item.hotword);
        }
        return datas;
    }

    public void save(Set<String> words) {
        // Existing rows are deleted first, so save replaces the whole stored set rather than
        // adding to it.
        this.mSqlDb.deleteAll(SeachHotword.class);
        List<SeachHotword> seachHotwords = new ArrayList<>();
        for (String word:words) {
            SeachHotword seachHotword = new SeachHotword();
            seachHotword.hotword = word;
            seachHotwords.add(seachHotword);
        }
        this.mSqlDb.insert(seachHotwords);
    }
}
