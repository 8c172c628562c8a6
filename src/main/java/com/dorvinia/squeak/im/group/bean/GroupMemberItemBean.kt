/*
 * Holds one group member together with the viewer's role and the group id.
 */
package com.dorvinia.squeak.im.group.bean

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupMemberItemBean(
    var groupMember: ZYGroupModelPtlbuf.groupMember, var myRole: Int,
    var groupId: Long
)
