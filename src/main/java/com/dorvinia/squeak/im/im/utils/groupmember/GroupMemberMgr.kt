/*
 * Keeps each group's member list in step across the server, a Room table and an in-memory LRU
 * cache of up to five groups, and pushes the list to observers through one LiveData per group. A
 * fetch starts from startRequest, request or requestSyn. buildUpDatabaseData picks a full pull
 * from timestamp 0 when refreshing or when the group has no stored rows, and an incremental pull
 * from the stored timestamp otherwise; batchFetchData then pages through the server recursively.
 * Each page is split by member status: departed members are deleted from the table and the cache,
 * and the rest are written to both. After the pull, whether it succeeded or failed, the group is
 * re-read from the table, merged into the cache and posted to its LiveData. Cache and map accesses
 * are switched onto the main thread before these unsynchronized collections are read or written.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import android.util.ArrayMap
import androidx.annotation.MainThread
import androidx.collection.LruCache
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus.BusMutableLiveData
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object GroupMemberMgr {

    /**
     * Caps the LRU at five groups, since each cache entry counts as one.
     */
    private const val MAX_CACHE_GROUP_MEMBERS = 5
    /**
     * Query types sent to the server: ALL_DATA for a full pull and INCREMENT_DATA for a pull from
     * the stored timestamp; batchFetchData also checks INCREMENT_DATA to decide whether to pass on
     * performanceId.
     */
    private const val ALL_DATA = 3
    private const val INCREMENT_DATA = 1

    /**
     * Operation codes for updateGroupMembersMemoryCache; some callers pass the raw numbers 0 and 2
     * instead.
     */
    private const val REMOVE = 0
    private const val ADD = 1
    private const val UPDATE = 2

    /**
     * One LiveData per group, created on demand and never removed; it is accessed on the main
     * thread.
     */
    private val groupWithMembersLiveDataArrayMap = ArrayMap<Long, BusMutableLiveData<LocalGroupMemberPoster>>()
    /**
     * Requests registered per group; requestSyn reads this map and finished fetches remove their
     * entry, both on the main thread.
     */
    private val requestGroupIds = mutableMapOf<Long, Deferred<LocalGroupMemberPoster>>()

    /**
     * Holds each group's member list; updateGroupMembersMemoryCache replaces the stored list with
     * a modified copy rather than changing it in place.
     */
    private val memoryCacheLocalGroupMember = LruCache<Long, List<LocalGroupMember>>(MAX_CACHE_GROUP_MEMBERS)



    /**
     * 开启请求群成员
     * - groupId 群组id
     */
    fun startRequest(groupId: Long, isRefresh: Boolean = false, isNeedQueryCache: Boolean = true) {
        // The launched coroutine awaits request and only logs the outcome, so the caller gets no
        // result and no exception.
        GlobalScope.launch {
            runCatching {
                request(groupId, isRefresh, isNeedQueryCache).await()
            }.onFailure {
                Logz.e("请求群成员失败  startRequest $it")
            }.onSuccess {
                Logz.d("startRequest success returnGroupId %s", it.groupId)
            }
        }
    }

    /**
     * 开启请求群成员
     * 返回 Deferred
     *
     * - groupId 群组id
     */
    fun request(groupId: Long, isRefresh: Boolean, isNeedQueryCache: Boolean): Deferred<LocalGroupMemberPoster> {
        Logz.d("startRequest %s", groupId)
        // Fetch errors are caught here and the database is still queried, so the deferred
        // completes normally on a failed fetch.
        return GlobalScope.async(Dispatchers.IO) {
            try {
                // The callback runs inline in this coroutine, so the paged fetch and the later DB
                // read happen in sequence on IO; its isRefresh parameter shadows the outer one
                // with the same value.
                buildUpDatabaseData(groupId, isRefresh) { isRefresh, queryType, timeStamp ->

                    batchFetchData(groupId, timeStamp, queryType, "")
                    Logz.d("群关系拉取完成：  groupId %s", groupId)
                    // The pending entry is removed on Main before the DB re-read, matching where
                    // requestSyn reads requestGroupIds.
                    markRequestGroupId {
                        requestGroupIds.remove(groupId)
                    }

                    queryAndPostGroupMemberFromDB(groupId)
                }
            } catch (exception: Exception) {
                Logz.e("群关系拉取失败：  groupId %s exception %s", groupId, exception)
                markRequestGroupId {
                    requestGroupIds.remove(groupId)
                }

                queryAndPostGroupMemberFromDB(groupId)
            }

            // The returned poster's datas is null; the member list reaches callers only through
            // the LiveData that queryAndPostGroupMemberFromDB posts to.
            LocalGroupMemberPoster(null, groupId)
        }
    }

    /**
     * 开启请求群成员
     * 挂起直到拉取结束，返回 LocalGroupMemberPoster
     *
     * - groupId 群组id
     */
    suspend fun requestSyn(
            groupId: Long,
            isRefresh: Boolean = false,
            isNeedQueryCache: Boolean = true
    ): LocalGroupMemberPoster? {
        // Suspends the caller until the background fetch resumes it with the list read back from
        // the table; the requestGroupIds lookup is scheduled on the main thread, where that map is
        // changed.
        return suspendCancellableCoroutine { continuation ->
            Logz.d("startRequest %s", groupId)
            AndroidSchedulers.mainThread().scheduleDirect {
                val deferred = requestGroupIds[groupId]
                // An active Deferred registered for the group means a fetch is already running, so
                // no second fetch is launched.
                if (deferred != null && deferred is Job && deferred.isActive) {
                    return@scheduleDirect
                }

                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        buildUpDatabaseData(groupId, isRefresh) { _, queryType, timeStamp ->

                            batchFetchData(groupId, timeStamp, queryType, "")
                            Logz.d("群关系拉取完成：  groupId %s", groupId)
                            markRequestGroupId {
                                requestGroupIds.remove(groupId)
                            }

                            if (isNeedQueryCache) {
                                queryAndPostGroupMemberFromDB(groupId)
                                // Resumes with a fresh DB read after the pull, so datas holds the
                                // post-fetch list, or an empty list when the table has no rows.
                                continuation.resume(LocalGroupMemberPoster(queryAndPostGroupMemberFromDB(groupId), groupId))
                            }
                        }
                    } catch (exception: Exception) {
                        Logz.e("群关系拉取失败：  groupId %s exception %s", groupId, exception)
                        markRequestGroupId {
                            requestGroupIds.remove(groupId)
                        }

                        // On a failed fetch the caller still gets whatever the table already holds
                        // for the group.
                        continuation.resume(LocalGroupMemberPoster(queryAndPostGroupMemberFromDB(groupId), groupId))
                    }
                }
            }
        }
    }

    /**
     * Chooses the query type and start timestamp. Example: isRefresh true gives (ALL_DATA, 0);
     * otherwise a group with no stored rows gets ALL_DATA and one with rows gets INCREMENT_DATA,
     * both starting from the timestamp read from the table. Being inline lets the callback call
     * suspend functions.
     */
    private suspend inline fun buildUpDatabaseData(groupId: Long, isRefresh: Boolean, callback: (isRefresh: Boolean, queryType: Int, startTime: Long) -> Unit) {
        if (isRefresh) {
            callback(isRefresh, ALL_DATA, 0)
            return
        }

        val queryType = getQueryType(groupId)
        val timeStamp = getTimeStampDB(groupId)
        callback(isRefresh, queryType, timeStamp)
    }

    /**
     * Runs the callback on Main so that requestGroupIds changes there only; crossinline is
     * required because the lambda is called inside withContext's block.
     */
    private suspend inline fun markRequestGroupId(crossinline callback: () -> Unit) {
        withContext(Dispatchers.Main) {
            callback()
        }
    }


    /**
     * Requests one page per call and recurses with the last member's timestamp. It stops on a null
     * response, a non-zero rcode, an empty page, a zero timestamp or isLastPage. Each page is
     * stored before the next is requested, so a failure midway keeps the earlier pages. Example: a
     * full pull from 0 whose first page ends at 1200 and is not the last page continues with
     * startTimestamp 1200 and the server's performanceId.
     */
    internal suspend fun batchFetchData(groupId: Long, startTimestamp: Long, type: Int, performId: String) {
        Logz.d("请求入参： groupId %s， startTimestamp %s type %s performId %s", groupId, startTimestamp, type, performId)

        val response: ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder = commonRequestSync {
            GroupMemberMgrBatchFetchDataResponseGetGroupMembersBuilder(groupId, performId, type, startTimestamp)()
        } ?: return

        Logz.d("请求数据回来了： groupId %s，size %s, rcode %s it.isLastPage %s", groupId, response.groupMembersList.size, response.rcode, response.isLastPage)

        val list = response.groupMembersList

        if (response.rcode != 0) {
            return
        }

        if (list.isEmpty()) {
            Logz.d("没有数据  isEmpty true")
            return
        }

        // The last member's timestamp becomes the start cursor for the next page.
        val startTimestampNew = list.last().timestamp
        Logz.d("服务器返回最新一条数据的时间戳 %s", startTimestampNew)

        // A zero cursor ends paging the same way as isLastPage, after this final page is stored.
        if (startTimestampNew == 0L || response.isLastPage) {
            Logz.d("最后一页 startTimestampNew %s  isLastPage  %s", startTimestampNew, response.isLastPage)
            convertDataAndCacheData(groupId, list)
            return
        }


        //增量拉取不带 performanceId，全量拉取沿用服务端返回的 performanceId 继续拉下一页
        convertDataAndCacheData(groupId, list)

        val pid = if (type == INCREMENT_DATA) "" else response.performanceId

        batchFetchData(groupId, startTimestampNew, type, pid)
    }


    /**
     * Splits a page by status: any member whose status is not INGROUP (0) is deleted from the
     * table and the cache, and the rest are written to both. Example: a page with statuses 0, 1
     * and 2 deletes two members and stores one. Matching relies on LocalGroupMember equality.
     */
    private suspend fun convertDataAndCacheData(groupId: Long, dataList: MutableList<ZYGroupModelPtlbuf.groupMember>) {
        val localGroupMembers = LocalGroupMember.convertToLocalMember(groupId, dataList)
        val removeLocalUsers = mutableListOf<LocalGroupMember>()
        localGroupMembers.forEach {
            if (GroupStatus.INGROUP.status != it.status) {
                removeLocalUsers.add(it)
            }
        }

        if (removeLocalUsers.isNotEmpty()) {
            removeDB(removeLocalUsers)
            updateGroupMembersMemoryCache(groupId, removeLocalUsers, REMOVE)
        }

        // Dropping the departed members before the insert keeps cache2DB from writing them back.
        localGroupMembers.removeAll(removeLocalUsers)

        if (localGroupMembers.isEmpty()) {
            return
        }

        Logz.d("入库数据 数量 %s %s", localGroupMembers.size, localGroupMembers)
        cache2DB(localGroupMembers)
        updateGroupMembersMemoryCache(groupId, localGroupMembers, ADD)
    }

    /**
     * Copies the group's cached list (empty if absent), applies the operation and puts the copy
     * back on Main, so the LruCache is used from one thread. The put also marks the group as most
     * recent and may evict another group once five groups are cached.
     */
    internal suspend fun updateGroupMembersMemoryCache(groupId: Long, groupMembers: List<LocalGroupMember>, operate: Int): Any? = withContext(Dispatchers.Main) {
        var oldData = memoryCacheLocalGroupMember.get(groupId) ?: emptyList()

        val newData = oldData.toMutableList()
        when (operate) {
            REMOVE -> {
                groupMembers.forEach {
                    if (newData.remove(it)) {
                        Logz.d("refreshMemoryCache remove userId %s", it.userId)
                    }
                }
            }

            UPDATE -> {
                // Only the first given member is used and replaced where an equal entry exists, so
                // callers pass a one-element list; with no match nothing changes.
                newData.indexOf(groupMembers.first()).let { index ->
                    if (index > -1) {
                        groupMembers.first().also {
                            newData[index] = it
                            Logz.d("refreshMemoryCache update userId %s", it.userId)
                        }
                    }
                }
            }
            else -> {
                // Any code other than REMOVE and UPDATE lands here. Removing before adding keeps
                // one copy per equal member; for example, cached [a, b] merged with [b, c] gives
                // [a, b, c].
                newData.removeAll(groupMembers)
                newData.addAll(groupMembers)
                Logz.d("refreshMemoryCache add size %s", groupMembers.size)
            }
        }

        memoryCacheLocalGroupMember.put(groupId, newData)
    }

    /**
     * A group with no stored rows needs a full pull; otherwise the incremental type is sent.
     */
    internal suspend fun getQueryType(groupId: Long) = if (!checkHasData(groupId)) ALL_DATA else INCREMENT_DATA

    /**
     * Serves the cached list without reading the table. With no cache entry it returns an empty
     * list and posts nothing; otherwise it creates the group's LiveData if needed and posts to it.
     */
    internal suspend fun queryAndPostGroupMemberFromMemory(groupId: Long): List<LocalGroupMember> = withContext(Dispatchers.Main) {
        val localGroupMembers = memoryCacheLocalGroupMember.get(groupId) ?: return@withContext emptyList<LocalGroupMember>()
        val liveData = getGroupWithMembersLiveData(groupId)

        liveData.postValue(LocalGroupMemberPoster(localGroupMembers, groupId))
        Logz.d("queryAndPostGroupMemberFromMemory groupId %s localGroupMembers size %s", groupId, localGroupMembers.size)

        return@withContext localGroupMembers
    }

    /**
     * Reads the group's rows on IO, treating a null DAO result as empty, merges them into the
     * cache and posts them. Unlike the memory variant, it posts only to a LiveData that already
     * exists in the map.
     */
    internal suspend fun queryAndPostGroupMemberFromDB(groupId: Long): List<LocalGroupMember> = withContext(Dispatchers.IO) {
        val localGroupMembers = AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().getLocalGroupMembersByGroupId(groupId) ?: emptyList<LocalGroupMember>()

        // Code 3 matches none of REMOVE, ADD or UPDATE, so it takes the merge branch, and cached
        // members that are absent from the table stay cached.
        updateGroupMembersMemoryCache(groupId, localGroupMembers, 3)
        withContext(Dispatchers.Main) { groupWithMembersLiveDataArrayMap[groupId]?.postValue(LocalGroupMemberPoster(localGroupMembers, groupId)) }
        Logz.d("queryAndPostGroupMemberFromDB groupId %s localGroupMembers size %s", groupId, localGroupMembers.size)
        return@withContext localGroupMembers
    }

    private suspend fun cache2DB(localGroupMembers: MutableList<LocalGroupMember>) = withContext(Dispatchers.IO) {
        GroupMemberMgrCache2DB(localGroupMembers)()
    }

    /**
     * Supplies the start timestamp for incremental pulls; like the other helper calls here, it
     * runs on IO.
     */
    internal suspend fun getTimeStampDB(groupId: Long) = withContext(Dispatchers.IO) {
        return@withContext GroupMemberMgrGetTimeStampDB(groupId)()
    }

    private suspend fun checkHasData(groupId: Long) = withContext(Dispatchers.IO) {
        return@withContext GroupMemberMgrCheckHasData(groupId)()
    }


    private suspend fun removeDB(removeLocalUsers: MutableList<LocalGroupMember>) = withContext(Dispatchers.IO) {
        return@withContext removeDBJob(removeLocalUsers)
    }

    @MainThread
    fun getGroupWithMembersLiveData(groupId: Long): BusMutableLiveData<LocalGroupMemberPoster> {
        return groupWithMembersLiveDataArrayMap.get(groupId) ?: kotlin.run {
            BusMutableLiveData<LocalGroupMemberPoster>().also {
                groupWithMembersLiveDataArrayMap[groupId] = it
            }
        }
    }





// ---------------------------------------  外 部 对 群 成 员 的 操 作 ------------------------------------------------

    /**
     * 更新 GroupMember
     */
    fun updateGroupMember(localGroupMember: LocalGroupMember) {
        // Writes to the table first, then applies UPDATE (2) to the cache, which switches to Main
        // itself. Neither this method nor deleteGroupMember posts to the LiveData, so observers
        // see the change on the next query-and-post.
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().updateGroupMember(localGroupMember) }
            withContext(Dispatchers.IO) {
                updateGroupMembersMemoryCache(localGroupMember.groupId, mutableListOf(localGroupMember), 2)
            }
        }
    }

    /**
     * 删除 GroupMember
     */
    fun deleteGroupMember(localGroupMember: LocalGroupMember) {
        // Deletes the row, then applies REMOVE (0), which drops the equal member from the group's
        // cached list.
        GlobalScope.launch(Dispatchers.Main) {
            val groupId = localGroupMember.groupId
            withContext(Dispatchers.IO) { AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().deleteGroupMember(localGroupMember) }
            withContext(Dispatchers.IO) {
                updateGroupMembersMemoryCache(groupId, mutableListOf(localGroupMember), 0)
            }
        }
    }

    /**
     * 通过群ID删除群成员
     */
    private fun deleteGroupMember(groupId: Long) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) { AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().deleteGroupMember(groupId) }
            withContext(Dispatchers.IO) {
                updateGroupMembersMemoryCache(groupId, emptyList(), 0)
            }
        }
    }


    /**
     * Only INGROUP is compared in this code: convertDataAndCacheData treats every other status,
     * including values not listed here, as having left the group.
     */
    enum class GroupStatus(val status: Int) {
        /**
         * 0正常 1退群 2被踢出群 100解散
         */
        INGROUP(0),
        LEAV_ETHE_GROUPGROUP(1),
        KICKED_OUT_OF_THE_GROUP(2),
        GROUP_HAS_BEEN_DISBANDED(100),
    }

    /**
     * datas is null in the value that request returns, and holds the list when it is posted to
     * LiveData or returned by requestSyn.
     */
    data class LocalGroupMemberPoster(val datas: List<LocalGroupMember>?, val groupId: Long)




}
