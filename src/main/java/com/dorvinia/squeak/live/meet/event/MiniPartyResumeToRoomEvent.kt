/*
 * Stateless event whose post() sends itself to the default EventBus instance.
 */
package com.dorvinia.squeak.live.meet.event

import org.greenrobot.eventbus.EventBus

class MiniPartyResumeToRoomEvent {
    fun post() = EventBus.getDefault().post(this)
}
