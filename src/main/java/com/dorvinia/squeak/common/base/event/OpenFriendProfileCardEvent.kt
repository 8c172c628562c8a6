/*
 * Carries an immutable friend user id, and static send wraps an id in a new instance and posts it
 * on the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class OpenFriendProfileCardEvent(val friendUserId: Long) {
    companion object {
        @JvmStatic
        fun send(friendUserId: Long) {
            EventBus.getDefault().post(OpenFriendProfileCardEvent(friendUserId))
        }
    }
}
