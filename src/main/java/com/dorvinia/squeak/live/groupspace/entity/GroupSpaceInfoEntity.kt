/*
 * Pairs a party id and result code with the possibly null space info response, and a group id that
 * defaults to 0.
 */
package com.dorvinia.squeak.live.groupspace.entity

import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf

/**
 * 客户端管理的房间model数据
 */
data class GroupSpaceInfoEntity(
    val partyId: Long,
    val groupSpaceInfo: ZYSpaceBusinessPtlbuf.ResponseSpaceInfo?,
    val rCode: Int,
    val groupId: Long = 0
) {
    override fun toString(): String {
        return "GroupSpaceInfoEntity(partyId=$partyId, groupId is ${groupId} statusCode is ${rCode} groupSpaceInfo=$groupSpaceInfo)"
    }
}
