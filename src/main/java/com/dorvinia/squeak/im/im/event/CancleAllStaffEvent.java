/*
 * Carries a group id and its member list; the Long id is unboxed into a long, so null throws.
 */
package com.dorvinia.squeak.im.im.event;

import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity;

import java.util.List;

public class CancleAllStaffEvent {
    public List<GroupMemberEntity> mGroupMemberList;
    public long mGroupId;

    public CancleAllStaffEvent(Long groupId, List<GroupMemberEntity> groupMemberList) {
        mGroupMemberList = groupMemberList;
        mGroupId = groupId;
    }
}
