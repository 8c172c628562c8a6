/*
 * Serves User records from a two-level store, with the UserMemCache memory cache in front of the
 * UserDao database. Reads check memory first and fill it after a database hit. Writes refresh
 * memory before they persist. saveUserOnlyMem updates memory alone. mMyInfoLiveData is exposed for
 * observers but is not written here.
 */
package com.dorvinia.squeak.common.base.manager.user

import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.common.base.cache.UserMemCache
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.database.dao.user.IUserHandle
import com.dorvinia.squeak.common.base.utils.database.dao.user.UserDao
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

object UserManager : IUserHandle {

    val mMyInfoLiveData = MutableLiveData<ZYComuserModelPtlbuf.user>()

    @JvmStatic
    fun saveUserOnlyMem(user: User?) {
        user?.run {
            // Id 0 is skipped, the same rule saveUser applies.
            if (user.id != 0L) {
                UserMemCache.refresh(user.id, user)
            }
        }
    }

    override fun getMineUserInfo(): User? {
        if (ZySessionDbHelper.getSession().hasSession()) {
            return getUserByUid(ZySessionDbHelper.getSession().getSessionUid())
        }
        return null
    }

    override fun getUserByUid(uid: Long): User? {
        // Ids of zero or below return null and touch neither the cache nor the database.
        if (uid > 0) {
            // 在内存缓存里单独存储
            var user = UserMemCache.get(uid)
            if (user == null) {
                user = UserDao.getInstance().getUserByUid(uid)
                user?.let {
                    UserMemCache.refresh(user.id, user)
                }
            }
            return user
        }
        return null
    }

    override fun insertNewUser(user: User?) {
        user?.run {
            // Unlike saveUser, this method and updateUser apply no check for id 0.
            UserMemCache.refresh(user.id, user)
            UserDao.getInstance().insertNewUser(user)
        }
    }

    override fun saveUser(user: User?) {
        user?.run {
            if (user.id != 0L) {
                UserMemCache.refresh(user.id, user)
                UserDao.getInstance().saveUser(user)
            }
        }
    }

    override fun updateUser(user: User?) {
        user?.run {
            UserMemCache.refresh(user.id, user)
            UserDao.getInstance().updateUser(user)
        }
    }

    override fun saveUser(users: List<User>?) {
        if (!CollectionUtils.isNullOrEmpty(users)) {
            users?.forEach {
                // Null elements are skipped for the memory cache, but the whole list is still
                // passed to the DAO.
                it ?: return@forEach
                UserMemCache.refresh(it.id, it)
            }
            UserDao.getInstance().saveUser(users)
        }
    }
}
