/*
 * Fetches the friend list from the server page by page with a protobuf request. Each following
 * page uses the updateTime of the previous page's last friend and the returned performanceId as
 * its cursor. Pages accumulate until the server marks the last page, returns no friends, returns a
 * nonzero rcode, or gives no response. The no-argument request starts at timestamp 0 with no
 * performanceId, and relationType is always left at 0.
 */
package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Deferred

/**
 * @describe  网络数据获取
 */
class FriendListNetWorkManager : IDataFetch<List<ZYComuserModelPtlbuf.Friend>> {
    private fun sendFriendListRequest(
        startTimestamp: Long,
        performanceId: String?,
        relationType: Int
    ): Deferred<ZYUserBusinessPtlbuf.ResponseMyFriendList.Builder> {
        return PBCoTask(
            ZYUserBusinessPtlbuf.RequestMyFriendList.newBuilder(),
            ZYUserBusinessPtlbuf.ResponseMyFriendList.newBuilder()
        ).apply {
            setOP(21267)
            lazySetParam(Consumer<ZYUserBusinessPtlbuf.RequestMyFriendList.Builder> {
                it.head = PbHeadHelper.getPbHead()
                it.freshType = 3
                // A null performanceId leaves the field unset. The empty-string default of
                // sendRequest sets it to an empty string instead.
                performanceId?.let { performanceId -> it.performanceId = performanceId }
                it.startTimestamp = startTimestamp
                it.relationType = relationType
            })
        }.sendAsync()
    }

    override suspend fun request(): DataWrapper<List<ZYComuserModelPtlbuf.Friend>> {
        return request(0L, null)
    }

    suspend fun sendRequest(
        startTimestamp: Long = 0,
        performanceId: String? = "",
        relationType: Int = 0
    ): ZYUserBusinessPtlbuf.ResponseMyFriendList.Builder? = commonRequestSync {
        // A null result from commonRequestSync is treated by request as no response.
        sendFriendListRequest(startTimestamp, performanceId, relationType)
    }

    suspend fun request(
        startTimestamp: Long = 0,
        performanceId: String? = null
    ): DataWrapper<List<ZYComuserModelPtlbuf.Friend>> {
        val friendList = mutableListOf<ZYComuserModelPtlbuf.Friend>()
        // Success depends only on whether the last response was non-null. For example, a first
        // page of 50 friends followed by a response with rcode 2 shows the prompt and still
        // returns success with those 50.
        var response = sendRequest(startTimestamp, performanceId)
        while (response != null) {
            if (response.rcode == 0 && response.friendsCount > 0) {
                val friend = response.friendsList
                friendList.addAll(friend)
                // friendsCount is above zero in this branch, so last() cannot fail on an empty
                // page.
                val startTime = response.friendsList.last().updateTime
                val nextPerformanceId = response.performanceId
                val isLast = response.isLastPage
                if (!isLast) {
                    response = sendRequest(startTime, nextPerformanceId)
                } else {
                    break
                }
            } else if (response.rcode > 1) {
                PromptUtil.getInstance().parsePrompt(response.prompt)
                break
            } else if (response.rcode == 0) {
                break
            } else {
                break
            }
        }
        //请求无响应时返回失败
        return DataWrapper(response != null, friendList)
    }
}
