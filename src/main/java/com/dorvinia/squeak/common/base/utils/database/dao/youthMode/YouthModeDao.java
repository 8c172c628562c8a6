/*
 * Caches the signed-in user's teen-mode setting. addYouthMode replaces that user's row from a
 * protocol response inside a transaction. getYouthMode scans all rows for the session uid.
 * updateYouthModeStatus rewrites only the isOpen column. Each method does nothing, or returns null
 * or 0, when the helper is missing or no session is open.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.youthMode;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.HashMap;
import java.util.List;

public class YouthModeDao implements IYouthModeHandle {
    private ZyLiteOrmHelper mSqlDb;

    private YouthModeDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    private static class YouthModeDaoInstance{
        public static final YouthModeDao INSTANCE = new YouthModeDao();
    }

    public static YouthModeDao getInstance(){
        return YouthModeDaoInstance.INSTANCE;
    }
    @Override
    public void addYouthMode(ZYPartyBusinessPtlbuf.ResponseGetTeenSetting responseGetTeenSetting) {
        if(mSqlDb == null)
            return;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return;
        }
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        try {
            mSqlDb.beginTransaction();
            // The delete runs even when the response is null. A null response therefore commits an
            // empty state and clears the stored setting.
            mSqlDb.delete(new WhereBuilder(YouthMode.class).andEquals("userId", userId));
            if(responseGetTeenSetting != null){
                // The new row's user id is set by covertFromProtocol, not by this method. The
                // delete above, by contrast, uses the session uid.
                mSqlDb.insert(YouthMode.covertFromProtocol(responseGetTeenSetting));
            }
            mSqlDb.setTransactionSuccessful();
        }catch (Exception ignored){}finally {
            // Closes the transaction even after an exception. Without setTransactionSuccessful the
            // delete rolls back, and the exception is not logged.
            mSqlDb.endTransaction();
        }
    }

    @Override
    public YouthMode getYouthMode() {
        if(mSqlDb == null)
            return null;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return null;
        }
        try {
            // Reads every user's row and returns the first whose userId equals the session uid, or
            // null if none matches.
            List<YouthMode> youthModeList = mSqlDb.queryAll(YouthMode.class);
            if(youthModeList != null){
                for (YouthMode youthMode : youthModeList) {
                    if(youthMode.getUserId() == ZySessionDbHelper.getSession().getSessionUid())
                        return youthMode;
                }
            }
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/youthMode/YouthModeDao");
            LogzTagUtils.e(e);
        }
        return null;
    }

    @Override
    public int updateYouthModeStatus(boolean isOpen) {
        if(mSqlDb == null)
            return 0;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return 0;
        }
        try {
            long userId = ZySessionDbHelper.getSession().getSessionUid();
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("isOpen",isOpen);
            // Returns the number of rows changed. It returns 0 if addYouthMode has not stored a
            // row for this user yet, and also on any exception. For example, with no row for uid
            // 7, the result is 0 and nothing is written.
            return mSqlDb.update(new WhereBuilder(YouthMode.class).equals("userId", userId),
                    new ColumnsValue(hashMap), ConflictAlgorithm.Fail);
        }catch (Exception e){
            return 0;
        }

    }

}
