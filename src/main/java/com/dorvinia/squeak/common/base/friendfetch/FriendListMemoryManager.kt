/*
 * Holds the friend list in memory as soft references, so the garbage collector may drop entries
 * under memory pressure. putCacheValid records whether updateCache has filled the cache since the
 * last clear, and request reports a miss until it has. If any reference has been cleared, request
 * throws away the whole cache instead of returning a partial list. Added entries are deduplicated
 * by userId, and the first occurrence is kept.
 */
package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.squeak.common.base.utils.database.db.User
import java.lang.ref.SoftReference

/**
 * @describe  内存管理类，非常简单的写法
 */
class FriendListMemoryManager : IDataFetch<List<FriendWrapperEntity>>, IDataCacheEnable<List<FriendWrapperEntity>> {
    private val cacheDataList = mutableListOf<SoftReference<FriendWrapperEntity>>()
    private var putCacheValid = false//当前内存缓存是否已经接收过数据,true代表已经接受过数据


    /**
     * Only the first entry with a matching userId is removed. Cleared references yield null and
     * never match.
     */
    private fun deleteFriendByUserId(userId: Long) {
        val iterator = cacheDataList.iterator()
        while (iterator.hasNext()) {
            val p = iterator.next()
            if (p.get()?.userId == userId) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * This does not set putCacheValid, so adding to a cache that was never filled still leaves
     * request returning a miss.
     */
    override fun addNewFriend(userId: List<FriendWrapperEntity>) {//添加新关注
        cacheDataList.addAll(userId.map { SoftReference(it) })
        //去重
        val hashSet = hashSetOf<Long?>()
        // The first occurrence of each userId is kept; for ids [1, 2, 1] the result is [1, 2].
        // Null is accepted by the set, so the first cleared reference survives and later ones are
        // dropped.
        val newList = cacheDataList.filter { hashSet.add(it.get()?.userId) }
        cacheDataList.clear()
        cacheDataList.addAll(newList)
    }

    override fun deleteAll() {
        putCacheValid = false
        cacheDataList.clear()
    }

    override fun deleteFriend(deleteList: List<FriendWrapperEntity>) { //取关，可以批量取关
        deleteList.forEach {
            deleteFriendByUserId(it.userId)
        }
    }

    override suspend fun request(): DataWrapper<List<FriendWrapperEntity>> {
        if (!putCacheValid) {
            return DataWrapper(false, listOf<FriendWrapperEntity>())
        }
        //先拷贝一份数据
        val tempList = mutableListOf<FriendWrapperEntity>()
        var hasTempDataNull = false
        for (reference in cacheDataList) {
            val friend = reference.get()
            if (friend == null) {
                hasTempDataNull = true
                break
            }
            tempList.add(friend)
        }
        //如果提取数据的时候出现null，那么直接清理本地缓存
        if (hasTempDataNull) {
            cacheDataList.clear()
            putCacheValid = false
            return DataWrapper(false, listOf<FriendWrapperEntity>())
        }
        //去重
        val hashSet = hashSetOf<Long>()
        val newTempList = tempList.filter {
            hashSet.add(it.userId)
        }
        // After a valid updateCache with an empty list, this still reports a miss.
        return DataWrapper(tempList.isNotEmpty(), newTempList)
    }

    override fun updateCache(newCacheData: List<FriendWrapperEntity>) {//更新内存缓存
        putCacheValid = true
        cacheDataList.clear()
        cacheDataList.addAll(newCacheData.map { SoftReference(it) })
    }

    override fun updateUserInfo(user: User) {//清空内存缓存
        // Any profile change drops the whole memory cache and marks it invalid, rather than
        // patching a single entry.
        deleteAll()
    }
}
