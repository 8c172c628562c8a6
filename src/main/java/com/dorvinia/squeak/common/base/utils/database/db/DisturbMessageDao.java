/*
 * Reads, deletes and saves DisturbMessage rows through the shared ZyLiteOrmHelper, as a lazily
 * created singleton. Check and delete rebuild the row key from the logged-in uid and the target
 * id, so both return early without a session. Save stores whatever key the caller already set.
 */
package com.dorvinia.squeak.common.base.utils.database.db;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.util.List;

public class DisturbMessageDao implements IDisturbMessageHandle {
    private ZyLiteOrmHelper mSqlDb;

    private DisturbMessageDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    /**
     * Holder class: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class DisturbMessageDaoDaoInstance {
        public static final DisturbMessageDao INSTANCE = new DisturbMessageDao();
    }

    public static DisturbMessageDao getInstance() {
        return DisturbMessageDaoDaoInstance.INSTANCE;
    }

    @Override
    public DisturbMessage checkDisturbMessage(long targetId) {
        if (mSqlDb == null) {
            return null;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return null;
        }
        long myUserId = ZySessionDbHelper.getSession().getSessionUid();
        StringBuilder builder = new StringBuilder();
        // Concatenates decimal digits, e.g. uid 1001 and target 2002 give "10012002", the same
        // string deleteDisturbMessage builds.
        builder.append(myUserId).append(targetId);

        // Any Throwable from the query is swallowed, so null means no helper, no session, no row
        // or a failed query alike.
        try {
            List<DisturbMessage> disturbMessageList = mSqlDb.query(new QueryBuilder<>(DisturbMessage.class)
                    .whereEquals(DisturbMessage.KEY_ID, builder.toString()));
            if (disturbMessageList != null && disturbMessageList.size() > 0) {
                return disturbMessageList.get(0);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void deleteDisturbMessage(long targetId) {
        if (mSqlDb == null) {
            return;
        }
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return;
        }
        long myUserId = ZySessionDbHelper.getSession().getSessionUid();

        // The delete runs in a transaction; its errors are not caught here and propagate, while
        // endTransaction in finally still closes it.
        try {
            mSqlDb.beginTransaction();
            mSqlDb.delete(new WhereBuilder(DisturbMessage.class)
                    .andEquals(DisturbMessage.KEY_ID, "" + myUserId + targetId));
            mSqlDb.setTransactionSuccessful();
        } finally {
            mSqlDb.endTransaction();
        }
    }

    @Override
    public void saveDisturbMessage(DisturbMessage disturbMessage) {
        if (mSqlDb == null) {
            return;
        }
        // No session check here, unlike check and delete; failures are logged, not thrown.
        try {
            mSqlDb.save(disturbMessage);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/db/DisturbMessageDao");
            LogzTagUtils.e(e);
        }
    }
}
