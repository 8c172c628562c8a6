/*
 * Wraps an immutable show flag, and post() sends this same instance on the default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import org.greenrobot.eventbus.EventBus

class RecommendGroupDialogShowStateEvent(val isShow: Boolean) {
    fun post() {
        EventBus.getDefault().post(this)
    }
}
