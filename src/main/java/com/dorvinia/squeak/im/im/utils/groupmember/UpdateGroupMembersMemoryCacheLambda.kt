/*
 * Applies a batch of members to one group's in-memory cached list by streaming them through filter
 * flows into collectors that change that list in place.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.withIndex

// operate: 0 removes the given members from the cached list, 1 adds the missing ones, 2 updates cached entries
internal suspend fun updateGroupMembersMemoryCacheLambda(
    operate: Int,
    groupId: Long,
    groupMembers: List<LocalGroupMember>
) = when (operate) {
    0 -> {
        // A group with no cache entry gives null here, so nothing happens; only members already
        // cached reach the remover.
        GroupMemberMgr.memoryCacheLocalGroupMember[groupId]?.apply {
            InCacheFlow(groupMembers.asFlow(), this).collect(CacheRemoveCollector(this))
        }
    }
    1 -> {
        // Creates an empty entry first so adding works for a group never cached before, while
        // removal and update skip absent groups.
        if (GroupMemberMgr.memoryCacheLocalGroupMember[groupId] == null) {
            GroupMemberMgr.memoryCacheLocalGroupMember[groupId] = ArrayList()
        }
        GroupMemberMgr.memoryCacheLocalGroupMember[groupId]?.apply {
            NotInCacheFlow(groupMembers.asFlow(), this).collect(CacheAddCollector(this))
        }
    }
    2 -> {
        GroupMemberMgr.memoryCacheLocalGroupMember[groupId]?.apply {
            MatchingMemberFlow(this.asFlow().withIndex(), groupMembers).collect(CacheUpdateCollector(this))
        }
    }
    else -> {

    }
}
