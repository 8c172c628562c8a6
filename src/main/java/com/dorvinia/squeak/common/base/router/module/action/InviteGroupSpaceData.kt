/*
 * Holds mutable process-wide invite-report state shared by group-chat routing code.
 */
package com.dorvinia.squeak.common.base.router.module.action

object InviteGroupSpaceData {
    var groupID: Long = 0
    var inviteUserId: Long = 0
    var partyId: Long = 0
    var isNeedReport: Boolean = false
    var currentGroupId: Long = 0
}
