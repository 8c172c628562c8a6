/*
 * Holds a fetched group, the user's status and role, and whether the request succeeded.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupInfoData(
    var group: ZYGroupModelPtlbuf.Group?,
    var userStatus: Int,
    var requestSuccess: Boolean,
    var role: Int
)
