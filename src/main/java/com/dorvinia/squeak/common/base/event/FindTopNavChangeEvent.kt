/*
 * Event that names a page by index; send posts it on the default EventBus and uses ROOM_PAGE,
 * value 1, when no page is given.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class FindTopNavChangeEvent(val page: Int) {

    companion object {
        const val GROUP_PAGE = 0
        const val ROOM_PAGE = 1
        const val MATCH_PAGE = 2

        @JvmStatic
        fun send(page: Int = ROOM_PAGE) {

            EventBus.getDefault().post(FindTopNavChangeEvent(page))
        }
    }
}
