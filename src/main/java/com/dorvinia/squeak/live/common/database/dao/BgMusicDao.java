/*
 * Stores the background-music list as a whole and serves it back by language. addMusicList
 * replaces the entire table in one transaction, getMusicByLanguageType reads it, and updateMusic
 * writes changes to a single row.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.live.common.database.bean.BgMusic;

import java.util.ArrayList;
import java.util.List;

public class BgMusicDao implements IBgMusicHandle {
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    private BgMusicDao() {

    }

    private static class BgMusicDaoInstance {
        public static final BgMusicDao INSTANCE = new BgMusicDao();
    }

    public static BgMusicDao getInstance() {
        return BgMusicDaoInstance.INSTANCE;
    }

    /**
     * Clearing and inserting share one transaction: if the insert throws, endTransaction runs
     * without setTransactionSuccessful and the previous list stays. A null or empty list commits
     * just the delete, so the table is left empty.
     */
    @Override
    public synchronized void addMusicList(List<BgMusic> musicList) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.beginTransaction();
            mSqlDb.delete(new WhereBuilder(BgMusic.class));
            if (null != musicList && musicList.size() > 0) {
                mSqlDb.insert(musicList);
            }
            mSqlDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            mSqlDb.endTransaction();
        }
    }

    @Override
    public List<BgMusic> getMusicByLanguageType(int languageType) {
        if (mSqlDb == null) {
            return null;
        }
        List<BgMusic> bgMusicList = new ArrayList<>();
        try {
            if (languageType == 2) {
                bgMusicList = mSqlDb.query(new QueryBuilder<>(BgMusic.class));
            } else {
                bgMusicList = mSqlDb.query(new QueryBuilder<>(BgMusic.class)
                    .whereEquals(BgMusic.LANGUAGE_TYPE, languageType));
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/BgMusicDao");
            LogzTagUtils.e(e);
        }
        return bgMusicList;
    }

    @Override
    public void updateMusic(BgMusic music) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.beginTransaction();
            mSqlDb.update(music);
            mSqlDb.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            mSqlDb.endTransaction();
        }
    }
}
