/*
 * Captures a group ID and the refresh and cache-query flags, then hands them to
 * GroupMemberMgr.requestSyn when invoked.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

/**
 *
 * 负责去启动请求的
 */
internal class StartRequestAction constructor(
        private val groupId: Long,
        private val isRefresh: Boolean,
        private val isNeedQueryCache: Boolean
) {
    suspend fun invoke() {
        GroupMemberMgr.requestSyn(groupId, isRefresh, isNeedQueryCache)
    }
}
