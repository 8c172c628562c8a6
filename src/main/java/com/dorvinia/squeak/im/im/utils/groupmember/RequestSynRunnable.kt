/*
 * Resumes a suspended caller with the group's member poster, sharing one in-flight Deferred per
 * group through GroupMemberMgr.requestGroupIds so concurrent callers don't start duplicate
 * requests.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *
 * 复用或发起群成员请求，并在结果返回时恢复挂起的调用
 */
internal class RequestSynRunnable constructor(
        private val groupId: Long, private val isRefresh: Boolean, private val isNeedQueryCache: Boolean,
        private val continuation: CancellableContinuation<GroupMemberMgr.LocalGroupMemberPoster?>
) : Runnable {
    override fun run() {
        val deferred = GroupMemberMgr.requestGroupIds[groupId]
                ?: GroupMemberMgr.request(groupId, isRefresh, isNeedQueryCache).also { GroupMemberMgr.requestGroupIds[groupId] = it }
        GlobalScope.launch {
            // 获取结果，出错时返回 null
            try {
                val poster = deferred.await()
                continuation.resumeWith(Result.success(poster))
            } catch (e: Exception) {
                // Exceptions resume the caller with null rather than throwing.
                continuation.resumeWith(Result.success(null))
            } finally {
                // 无论结果如何，都删掉这个请求
                GroupMemberMgr.requestGroupIds.remove(groupId)
            }
        }
    }
}
