/*
 * Stores the friend list in the app database through FriendDao, so it survives restarts. The
 * database and the DAO are created lazily on first use from the application context. request
 * counts an empty table as a miss, and updateCache replaces every stored row with the new list.
 */
package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.friendfetch.db.FriendDao
import com.dorvinia.squeak.common.base.friendfetch.db.FriendEntity
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.room.AppDatabase

/**
 * @describe 好友数据库管理类
 */
class FriendListDBManager : IDataFetch<List<FriendEntity>>, IDataCacheEnable<List<FriendEntity>> {

    private val dataBase: AppDatabase by lazy {
        AppDatabase.getInstance(ApplicationContext.getContext())
    }

    private val friendDao: FriendDao by lazy {
        dataBase.getFriendDao()
    }

    override fun addNewFriend(userId: List<FriendEntity>) {//添加新关注
        // The spread operator passes the list to the DAO's vararg insert as one call.
        friendDao.insertFriend(*userId.toTypedArray())
    }

    override fun deleteAll() {//删掉所有关注
        friendDao.deleteAll()
    }

    override fun deleteFriend(userId: List<FriendEntity>) {//取关
        friendDao.deleteFriend(*userId.toTypedArray())
    }

    override suspend fun request(): DataWrapper<List<FriendEntity>> {//拉取本地缓存
        val list = friendDao.getLocalFriendList()
        // The success flag is false for an empty table, so callers cannot tell a miss from a user
        // with no friends.
        return DataWrapper(list.isNotEmpty(), list)
    }

    override fun updateCache(newData: List<FriendEntity>) {//缓存好友
        // Rows are deleted first so that friends missing from newData do not remain in the table.
        friendDao.deleteAll()
        friendDao.insertFriend(*newData.toTypedArray())
    }

    override fun updateUserInfo(user: User) {//更新本地好友的昵称和头像
        // If no stored friend has this id, nothing is written.
        friendDao.getLocalFriend(user.id)?.let { friend ->
            val newFriend = friend.copy(nickname = user.nickname, portrait = user.cardImage)
            friendDao.updateFriendInfo(newFriend)
        }
    }
}
