/*
 * Wraps one immutable KeyWord from ZYPartyModelPtlbuf, and post() sends this same instance on the
 * default EventBus.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import org.greenrobot.eventbus.EventBus

class TopicKeyWordChangedEvent(val keyword: ZYPartyModelPtlbuf.KeyWord) {
    fun post() {
        EventBus.getDefault().post(this)
    }
}
