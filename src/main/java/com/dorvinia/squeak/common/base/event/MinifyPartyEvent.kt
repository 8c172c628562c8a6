/*
 * Carries an Int state that the constructor accepts from any Int, not only the two constants;
 * static post(state) wraps it and sends it on the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class MinifyPartyEvent(val state: Int) {
    companion object {
        const val STATE_MINIFY = 1
        const val STATE_NORMAL = 2

        @JvmStatic
        fun post(state: Int) {
            EventBus.getDefault().post(MinifyPartyEvent(state))
        }
    }
}
