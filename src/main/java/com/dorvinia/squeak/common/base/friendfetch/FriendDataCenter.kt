/*
 * Keeps a friend list in three tiers: an in-memory store, a database store and a network source,
 * each created lazily on first use. Reads try memory, then the database, then the network. When a
 * lower tier returns data, it refreshes the tiers above it, so memory and database hold the same
 * friend set. Incremental sync asks the network for changes newer than the latest known update
 * time and writes each change through both caches.
 */
package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.squeak.common.base.friendfetch.db.FriendEntity
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

class FriendDataCenter {

    private val friendListMemoryManager: FriendListMemoryManager by lazy {
        FriendListMemoryManager()
    }

    private val friendListDBManager: FriendListDBManager by lazy {
        FriendListDBManager()
    }

    private val friendListNetWorkManager: FriendListNetWorkManager by lazy {
        FriendListNetWorkManager()
    }

    /**
     * Only the two local caches are wiped; nothing is sent to the network.
     */
    fun clearData() {
        friendListMemoryManager.deleteAll()
        friendListDBManager.deleteAll()
    }

    /**
     * Merges the caller's list with network changes newer than its latest updateTime; an empty
     * input returns an empty list without any network call.
     */
    suspend fun incrementalRequest(newInfos: List<FriendWrapperEntity>): List<FriendWrapperEntity> {
        if (newInfos.isEmpty()) {
            return emptyList()
        }
        val newFriendList = mutableListOf<FriendWrapperEntity>()
        newFriendList.addAll(newInfos)
        // The non-null assertion holds because the empty case returned above; for update times 100
        // and 250 the request uses 250.
        val maxUpdateFriends = newInfos.maxByOrNull { it.updateTime }!!
        val dataWrapper =
            friendListNetWorkManager.request(maxUpdateFriends.updateTime, "")
        LoggerHelper.logDebug("获取到的增量数据大小 ${dataWrapper.data.size}  请求的时间戳 ${maxUpdateFriends.updateTime}")
        dataWrapper.data.forEach {
            val friendEntity = it.convertFriendEntity()
            val friendWrapperEntity = friendEntity.convertToWrapper()
            LoggerHelper.logDebug("增量数据详情：名字：${friendWrapperEntity.nickname} 是删除？ ${friendWrapperEntity.deleteFriend}  对应的时间戳：${friendWrapperEntity.updateTime}")
            //在集合里找到匹配项 删除 然后在添加上新的
            friendListMemoryManager.deleteFriend(listOf(friendWrapperEntity))
            // Delete-then-add replaces any stored copy of this friend in both caches, so a changed
            // friend is not held twice; entries flagged deleteFriend are still written back with
            // the flag set.
            friendListDBManager.deleteFriend(listOf(friendEntity))
            friendListMemoryManager.addNewFriend(listOf(friendWrapperEntity))
            friendListDBManager.addNewFriend(listOf(friendEntity))

            // Matching is by userId: an existing entry for the same user is dropped and the
            // network version appended, so each changed user appears once, at the end of the
            // result.
            val findInNetList = newFriendList.firstOrNull { newitem -> newitem.userId == it.user.userId }
            if (findInNetList != null) {
                newFriendList.remove(findInNetList)
            }
            newFriendList.add(friendWrapperEntity)
        }
        return newFriendList
    }

    /**
     * When rows come back, the database read also fills the memory cache.
     */
    suspend fun obtainDataFromDB(): DataWrapper<List<FriendEntity>> {
        val dataWrapper = friendListDBManager.request()
        if (dataWrapper.hasData) {
            friendListMemoryManager.updateCache(dataWrapper.data.map { it.convertToWrapper() })
        }
        return dataWrapper
    }

    suspend fun obtainDataFromMem(): DataWrapper<List<FriendWrapperEntity>> {
        val dataWrapper = friendListMemoryManager.request()
        return dataWrapper
    }

    /**
     * On success, both the database and memory caches are overwritten with the converted list; the
     * raw protocol objects are returned as received.
     */
    suspend fun obtainDataFromNet(): DataWrapper<List<ZYComuserModelPtlbuf.Friend>> {
        val dataWrapper = friendListNetWorkManager.request()
        if (dataWrapper.hasData) {
            val friendEntities = dataWrapper.data.map {
                it.convertFriendEntity()
            }
            //存到数据库
            friendListDBManager.updateCache(friendEntities)
            friendListMemoryManager.updateCache(friendEntities.map { it.convertToWrapper() })
        }
        return dataWrapper
    }

    /**
     * Returns friends from the first tier that has data: memory, database, then network. With
     * forceFetchFromNet the network is tried first, and if it returns nothing the normal order
     * still runs; if no tier has data, the list is empty.
     */
    suspend fun request(forceFetchFromNet: Boolean = false): List<FriendWrapperEntity> {
        val newFriendList = mutableListOf<FriendWrapperEntity>()
        if (forceFetchFromNet) {
            val dataFromNet = obtainDataFromNet()
            if (dataFromNet.hasData) {
                newFriendList.addAll(dataFromNet.data.map { it.convertFriendEntity().convertToWrapper() })
                LoggerHelper.logDebug("成功拉取到数据(请求方要求全量获取) 拉取的数据是从网络获得 数量：${newFriendList.size}")
                return newFriendList
            }
        }

        //1. 先尝试从内存中读取
        val dataFromMem = obtainDataFromMem()
        if (dataFromMem.hasData) {
            newFriendList.addAll(dataFromMem.data)
            LoggerHelper.logDebug("成功拉取到数据 拉取的数据是从内存缓存获取 数量：${newFriendList.size}")
            return newFriendList
        }
        //2.再尝试从数据库读取
        val dataFromDB = obtainDataFromDB()
        if (dataFromDB.hasData) {
            val wrapper = dataFromDB.data.map { it.convertToWrapper() }
            //存到memory
            friendListMemoryManager.updateCache(wrapper)

            newFriendList.addAll(wrapper)
            LoggerHelper.logDebug("成功拉取到数据 拉取的数据是从数据库  数量：${newFriendList.size} ")
            return newFriendList
        }
        //3.再尝试从网络获取
        val dataFromNet = obtainDataFromNet()
        if (dataFromNet.hasData) {
            val wrapper = dataFromNet.data.map { it.convertFriendEntity().convertToWrapper() }
            newFriendList.addAll(wrapper)
            LoggerHelper.logDebug("成功拉取到数据 拉取的数据是从网络获得 数量：${newFriendList.size}")
            return newFriendList
        }
        return newFriendList
    }

    /**
     * Writes the changed user to the database and memory caches only.
     */
    fun updateUserInfo(user: User) {
        friendListDBManager.updateUserInfo(user)
        friendListMemoryManager.updateUserInfo(user)
    }
}
