/*
 * Carries a group id and member list; the Long id must be non-null since it is unboxed into a
 * long.
 */
package com.dorvinia.squeak.im.im.event;

import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity;

import java.util.List;

public class SetAdminSuccessEvent {
    public List<GroupMemberEntity> mGroupMemberList;
    public long mGroupId;

    public SetAdminSuccessEvent(Long groupId, List<GroupMemberEntity> baleList) {
        mGroupMemberList = baleList;
        mGroupId = groupId;
    }
}
