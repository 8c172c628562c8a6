/*
 * Holds one queued push dialog. Type defaults to ADD_FRIEND_DIALOG, and the caller fills whichever
 * message field matches the type.
 */
package com.dorvinia.squeak.push

import com.dorvinia.squeak.im.im.bean.GroupSpaceInvite
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

class PushDialogData {
    companion object {
        const val ADD_FRIEND_DIALOG: Int = 0x01
        const val GROUP_SPACE_DIALOG: Int = 0x02
    }

    var pushOwnNewFansMsg: ZYUserBusinessPtlbuf.PushOwnNewFansMsg? = null

    var groupSpaceInvite: GroupSpaceInvite? = null

    var type: Int = ADD_FRIEND_DIALOG
}
