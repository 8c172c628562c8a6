/*
 * Defines two callbacks: a click carrying a count and a list of groups, and a group share result
 * with its code.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.shareservice

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

interface ShareGroupListService {
    fun toShareListClick(shareCount: Int, shareUsers: List<ZYGroupModelPtlbuf.Group>)
    fun shareGroupResult(rCode: Int?, toGroupId: Long, businessId: Long)
}
