/*
 * Event with no payload, which posts itself to the default EventBus.
 */
package com.dorvinia.squeak.im.im.event

import org.greenrobot.eventbus.EventBus

class PrivateChatBannedStatusUpdateEvent {
    fun post() {
        EventBus.getDefault().post(this)
    }
}
