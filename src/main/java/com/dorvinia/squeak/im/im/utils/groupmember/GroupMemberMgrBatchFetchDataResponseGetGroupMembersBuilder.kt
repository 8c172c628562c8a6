/*
 * Wraps the arguments of one group-member page request in a function object. Invoking it hands
 * them to IMSceneWrapperKT.getGroupMembers and returns the Deferred response builder without
 * awaiting it.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import kotlinx.coroutines.Deferred

/**
 * 异步请求一页群成员数据
 */
class GroupMemberMgrBatchFetchDataResponseGetGroupMembersBuilder(
    private val groupId: Long,
    private val performId: String,
    private val type: Int,
    private val startTimestamp: Long
) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder> {

    /**
     * Each call passes the same four stored values to getGroupMembers again. The caller is
     * responsible for awaiting the result.
     */
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder> {
        return IMSceneWrapperKT.getGroupMembers(groupId, performId, type, startTimestamp)
    }
}
