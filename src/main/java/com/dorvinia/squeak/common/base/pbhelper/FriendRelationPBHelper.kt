/*
 * Classifies a Long relation flag between user A and user B and sends a batched relation query for
 * a list of user ids. The predicates compare the flag against the four constants.
 * queryUsersRelationsAsync builds a request and response builder pair, fills the request lazily
 * and returns a Deferred that resolves to the response builder.
 */
package com.dorvinia.squeak.common.base.pbhelper

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Deferred

object FriendRelationPBHelper {

    /**
     * Only A_LINK_B counts as friends and only A_LIKE_B counts as a sent request, so flag 3 is
     * true for isFriendState but false for isSendRequestToOther, while 0 and 2 satisfy
     * isNotFriendState.
     */
    const val A_NO_LINK_B = 0L
    const val A_LIKE_B = 1L
    const val B_LIKE_A = 2L
    const val A_LINK_B = 3L

    /**
     * A是否给B发了申请
     */
    fun isSendRequestToOther(relationFlag: Long) = relationFlag == A_LIKE_B

    /**
     * 是否是好友关系
     */
    fun isFriendState(relationFlag: Long) = relationFlag == A_LINK_B

    /**
     * 不是好友关系
     */
    fun isNotFriendState(relationFlag: Long) = relationFlag == A_NO_LINK_B || relationFlag == B_LIKE_A

    /**
     * 批量查询用户关系
     */
    fun queryUsersRelationsAsync(userIds: List<Long>): Deferred<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations.Builder> {
        return PBCoTask<ZYUserBusinessPtlbuf.RequestLikeUsersRelations.Builder, ZYUserBusinessPtlbuf.ResponseLikeUsersRelations.Builder>(
            ZYUserBusinessPtlbuf.RequestLikeUsersRelations.newBuilder(), ZYUserBusinessPtlbuf.ResponseLikeUsersRelations.newBuilder()
        ).apply {
            op = 21253
            // The head and ids are written inside lazySetParam, which gets the request builder as
            // it; an empty userIds list still sends a request, just with no ids added.
            lazySetParam {
                it.head = PbHeadHelper.getPbHead()
                userIds.forEach { id ->
                    it.addUserIds(id)
                }
                // Logs the ids as the builder now holds them, after every add.
                Logz.d("userIdsList %s ", it.userIdsList)
            }
        }.sendAsync()
    }
}
