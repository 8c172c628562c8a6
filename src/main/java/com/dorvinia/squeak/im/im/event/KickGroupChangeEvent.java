/*
 * Carries kicked user ids, optionally with a group id and member list; the shorter constructors
 * leave mGroupId at 0 and/or mGroupMemberList null, and a null Long group id throws on unboxing.
 */
package com.dorvinia.squeak.im.im.event;

import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity;

import java.util.List;

public class KickGroupChangeEvent {
    public List<GroupMemberEntity> mGroupMemberList;
    private List<Long> mKickUserIds;
    public long mGroupId;

    public List<Long> getKickUserIds() {
        return mKickUserIds;
    }

    public KickGroupChangeEvent(List<Long> kickUserIds) {
        mKickUserIds = kickUserIds;
    }

    public KickGroupChangeEvent(Long groupId, List<Long> kickUserIds) {
        mGroupId = groupId;
        mKickUserIds = kickUserIds;
    }

    public KickGroupChangeEvent(Long groupId, List<Long> kickUserIds, List<GroupMemberEntity> groupMemberList) {
        mGroupId = groupId;
        mKickUserIds = kickUserIds;
        mGroupMemberList = groupMemberList;
    }
}
