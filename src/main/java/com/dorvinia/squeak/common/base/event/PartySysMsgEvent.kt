/*
 * Wraps one PushPartySystemMsg in a private field that getBean returns and setBean replaces on the
 * same event.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class PartySysMsgEvent (private var bean: ZYPartyBusinessPtlbuf.PushPartySystemMsg) {

    fun getBean(): ZYPartyBusinessPtlbuf.PushPartySystemMsg {
        return bean
    }

    fun setBean(bean: ZYPartyBusinessPtlbuf.PushPartySystemMsg) {
        this.bean = bean
    }


}
