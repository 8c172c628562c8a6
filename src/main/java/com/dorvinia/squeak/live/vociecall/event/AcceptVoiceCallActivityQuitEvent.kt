/*
 * Posts itself on the default EventBus, carrying whether the call was accepted.
 */
package com.dorvinia.squeak.live.vociecall.event

import org.greenrobot.eventbus.EventBus

class AcceptVoiceCallActivityQuitEvent(val isAccept: Boolean) {

    fun post() {
        EventBus.getDefault().post(this)
    }
}
