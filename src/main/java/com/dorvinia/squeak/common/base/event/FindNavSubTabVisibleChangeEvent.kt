/*
 * Event with a show flag; send wraps the flag and posts it on the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class FindNavSubTabVisibleChangeEvent(val isShow: Boolean) {
    companion object {

        @JvmStatic
        fun send(isShow: Boolean) {

            EventBus.getDefault().post(FindNavSubTabVisibleChangeEvent(isShow))
        }
    }
}
