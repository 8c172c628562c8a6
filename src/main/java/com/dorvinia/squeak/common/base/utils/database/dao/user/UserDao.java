/*
 * Reads and writes user records in the local database through a shared ORM helper, keyed by user
 * id. getMineUserInfo finds the current user by taking the uid from the session helper and passing
 * it to getUserByUid. The database methods are synchronized on the single instance, so calls from
 * different threads run one at a time. Each one returns null or does nothing if the helper is
 * missing, and it logs exceptions instead of throwing them.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.user;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;

import java.util.List;

/**
 * 使用LiteOrm
 */
public class UserDao implements IUserHandle {

    /**
     * Read once at construction, and a null here turns every database method into a no-op.
     */
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    public static UserDao getInstance() {
        return UserDao.UserDaoInstance.INSTANCE;
    }

    private static class UserDaoInstance {
        public static final UserDao INSTANCE = new UserDao();
    }

    @Override
    public User getMineUserInfo() {
        // With no active session there is no uid to look up, so null is returned without touching
        // the database.
        if (ZySessionDbHelper.getSession().hasSession()) {
            return getUserByUid(ZySessionDbHelper.getSession().getSessionUid());
        } else {
            return null;
        }
    }

    /**
     * Returns null when the helper is missing or the query throws, and otherwise returns whatever
     * the helper gives back for this uid.
     */
    @Override
    public synchronized User getUserByUid(long uid) {
        if (mSqlDb == null) {
            return null;
        }
        try {
            return mSqlDb.query(uid, User.class);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/UserDao");
            LogzTagUtils.e(e);
        }
        return null;
    }

    @Override
    public synchronized void insertNewUser(User user) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.insert(user);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/UserDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public synchronized void saveUser(User user) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.save(user);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/UserDao");
            LogzTagUtils.e(e);
        }
    }


    /**
     * The list overload passes the whole list to the helper in a single call. It holds the same
     * lock as the single-user methods, so it cannot interleave with them.
     */
    @Override
    public synchronized void saveUser(List<User> userList) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.save(userList);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/UserDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public synchronized void updateUser(User user) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.update(user);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/user/UserDao");
            LogzTagUtils.e(e);
        }
    }


    private UserDao() {
    }

}
