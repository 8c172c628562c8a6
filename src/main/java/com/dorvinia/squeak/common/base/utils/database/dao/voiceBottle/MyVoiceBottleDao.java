/*
 * Keeps the signed-in user's voice bottle rows in a local table and tracks which of them are
 * uploading through an IS_UPLOADING flag. Each method that reaches the database first requires an
 * active session and limits its work to the session uid. addMyVoiceBottle replaces that user's
 * rows, the two getters read all rows or only the uploading ones, and the two update methods clear
 * the flag on all rows or set it for one scene type. These methods are synchronized on the single
 * instance, so a replace cannot interleave with a read or an update.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.voiceBottle;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceBottle;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 使用LiteOrm
 */
public class MyVoiceBottleDao implements IMyVoiceBottleHandle {

    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    public static MyVoiceBottleDao getInstance() {
        return MyVoiceBottleDao.MyVoiceBottleDaoInstance.INSTANCE;
    }

    private static class MyVoiceBottleDaoInstance {
        public static final MyVoiceBottleDao INSTANCE = new MyVoiceBottleDao();
    }

    @Override
    public synchronized void addMyVoiceBottle(List<MyVoiceBottle> myVoiceBottleList) {
        if (mSqlDb == null) {
            return;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        // The uid scopes only the delete. The inserted rows are not stamped with it, so each item
        // must already carry this userId for getMyVoiceBottle to find it later.
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        try {
            // The delete runs before the insert, so a null or empty list clears the user's
            // bottles. Passing an empty list, for example, leaves zero rows for that uid.
            mSqlDb.delete(new WhereBuilder(MyVoiceBottle.class).andEquals("userId", userId));
            if (myVoiceBottleList != null && myVoiceBottleList.size() > 0) {
                mSqlDb.insert(myVoiceBottleList);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized List<MyVoiceBottle> getMyVoiceBottle() {
        if (mSqlDb == null) {
            return null;
        }
        List<MyVoiceBottle> myVoiceBottleList = null;
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }
        try {
            myVoiceBottleList = mSqlDb.query(new QueryBuilder(MyVoiceBottle.class).whereEquals("userId", ZySessionDbHelper.getSession().getSessionUid()));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceBottle/MyVoiceBottleDao");
            LogzTagUtils.e(e);
        }
        return myVoiceBottleList;
    }

    @Override
    public synchronized List<MyVoiceBottle> getUploadingVoiceBottle() {
        if (mSqlDb == null) {
            return null;
        }
        List<MyVoiceBottle> myVoiceBottleList = null;
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }
        try {
            // Both conditions must hold, so a row flagged as uploading under another account is
            // not returned.
            myVoiceBottleList = mSqlDb.query(new QueryBuilder(MyVoiceBottle.class)
                    .whereEquals("userId", Long.valueOf(ZySessionDbHelper.getSession().getSessionUid()))
                    .whereAppendAnd()
                    .whereEquals("IS_UPLOADING", true));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceBottle/MyVoiceBottleDao");
            LogzTagUtils.e(e);
        }
        return myVoiceBottleList;
    }

    @Override
    public synchronized int updateAllMyVoiceBottleUploadStatus() {
        if (mSqlDb == null) {
            return 0;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return 0;
        }
        long userId = ZySessionDbHelper.getSession().getSessionUid();

        // Maps column name to new value, so every row of the current user gets IS_UPLOADING false.
        // The method returns the row count that the helper reports.
        HashMap contentValues = new HashMap();
        contentValues.put("IS_UPLOADING",false);

        return mSqlDb.update(new WhereBuilder(MyVoiceBottle.class)
                .equals("userId",userId),new ColumnsValue(contentValues), ConflictAlgorithm.Fail);
    }

    @Override
    public synchronized int updateMyVoiceBottleUploadStatus(int sceneType, boolean isUploading) {
        if (mSqlDb == null) {
            return 0;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return 0;
        }
        long userId = ZySessionDbHelper.getSession().getSessionUid();

        HashMap contentValues = new HashMap();
        contentValues.put("IS_UPLOADING",isUploading);

        // Narrows the update to one scene type of the current user. For example, sceneType 2 with
        // isUploading true marks only that user's rows whose SCENE_TYPE is 2.
        return mSqlDb.update(new WhereBuilder(MyVoiceBottle.class)
                .equals("userId",userId)
                .and()
                .equals("SCENE_TYPE",sceneType),new ColumnsValue(contentValues), ConflictAlgorithm.Fail);
    }

    @Override
    public void deleteMyVoiceBottle(int sceneType) {
    }


    private MyVoiceBottleDao() {
    }
}
