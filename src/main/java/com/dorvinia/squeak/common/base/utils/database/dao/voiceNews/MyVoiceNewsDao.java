/*
 * Keeps voice news entries in a local table and reads, saves and deletes them by trend id or by
 * the signed-in user. The list getter and the single lookup both need an active session, but only
 * the list getter filters by the session uid. The single lookup matches on TREND_ID alone and
 * keeps the first row, while delete and save skip the session check. None of the methods are
 * synchronized, and each returns null or does nothing when the helper is missing, logging
 * exceptions instead of throwing them.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.voiceNews;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.util.List;

/**
 * 使用LiteOrm
 */
public class MyVoiceNewsDao implements IMyVoiceNewsHandle {

    /**
     * Read once when the singleton is created, and the null checks below depend on this one value.
     */
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    public static MyVoiceNewsDao getInstance() {
        return MyVoiceNewsDao.MyVoiceNewsDaoInstance.INSTANCE;
    }

    private static class MyVoiceNewsDaoInstance {
        public static final MyVoiceNewsDao INSTANCE = new MyVoiceNewsDao();
    }

    @Override
    public void deleteMyVoiceNew(long trendId) {
        if (mSqlDb == null) {
            return;
        }

        try {
            // Removes every row with this TREND_ID, whichever user it belongs to.
            mSqlDb.delete(new WhereBuilder(MyVoiceNews.class).andEquals("TREND_ID", trendId));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceNews/MyVoiceNewsDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public List<MyVoiceNews> getMyVoiceNews() {
        if (mSqlDb == null) {
            return null;
        }
        List<MyVoiceNews> myVoiceBottleList = null;
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }
        try {
            // The result stays null if the query throws, so callers get the same null as when
            // there is no session or no helper.
            myVoiceBottleList = mSqlDb.query(new QueryBuilder(MyVoiceNews.class).whereEquals("userId", ZySessionDbHelper.getSession().getSessionUid()));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceNews/MyVoiceNewsDao");
            LogzTagUtils.e(e);
        }
        return myVoiceBottleList;
    }

    @Override
    public MyVoiceNews queryMyVoiceNew(long trendId) {
        if (mSqlDb == null) {
            return null;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }
        MyVoiceNews myVoiceNews = null;
        try {
            // Only the first match is kept, so if several rows share a trend id the others are
            // ignored. An empty or null result leaves the return value null.
            List<MyVoiceNews> myVoiceBottleList = mSqlDb.query(new QueryBuilder(MyVoiceNews.class).whereEquals("TREND_ID", trendId));
            if (!CollectionUtils.isNullOrEmpty(myVoiceBottleList)) {
                myVoiceNews = myVoiceBottleList.get(0);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceNews/MyVoiceNewsDao");
            LogzTagUtils.e(e);
        }
        return myVoiceNews;
    }

    @Override
    public void saveMyVoiceNew(MyVoiceNews myVoiceNews) {
        if (mSqlDb == null) {
            return;
        }
        try {
            // Unlike the lookups, saving needs no session, so the object is stored with whatever
            // userId it already holds.
            mSqlDb.save(myVoiceNews);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceNews/MyVoiceNewsDao");
            LogzTagUtils.e(e);
        }
    }


    private MyVoiceNewsDao() {
    }
}
