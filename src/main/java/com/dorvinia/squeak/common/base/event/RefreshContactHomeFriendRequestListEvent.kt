/*
 * Holds no data, and static send creates a fresh instance and posts it on the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class RefreshContactHomeFriendRequestListEvent {
    companion object {
        @JvmStatic
        fun send() {
            EventBus.getDefault().post(RefreshContactHomeFriendRequestListEvent())
        }
    }
}
