/*
 * Integer codes naming which entry point started a share action.
 */
package com.dorvinia.squeak.common.base.utils.share

object ShareActionType {
    const val ROOM_MODE = 0
    const val OP_SHARE_BUTTON = 1
    const val EMPTY_MIC = 2
    const val INVITE_BUTTON = 3
}
