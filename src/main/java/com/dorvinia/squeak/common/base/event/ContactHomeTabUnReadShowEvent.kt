/*
 * Event with a show flag that defaults to false; send builds one and posts it on the default
 * EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class ContactHomeTabUnReadShowEvent(val show: Boolean = false) {
    companion object {
        @JvmStatic
        fun send(show: Boolean) {
            EventBus.getDefault().post(ContactHomeTabUnReadShowEvent(show))
        }
    }
}
