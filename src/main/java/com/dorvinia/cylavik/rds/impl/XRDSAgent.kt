/*
 * Implements RdsAgent by handing almost every call to the RDSAgent object with few changes. init
 * does nothing, and the only conversions are null handling and dropped arguments.
 */
package com.dorvinia.cylavik.rds.impl

import android.content.Context
import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.RdsAgent
import com.dorvinia.cylavik.rds.RdsParam

class XRDSAgent : RdsAgent {
    /**
     * 空实现
     */
    override fun init(appId: Long, subAppId: Long, appKey: String?, channelId: String?) {
    }

    override fun postEvent(eventId: String?, param: Map<String, Any?>?) {
        // A null event id drops the event without any notice.
        eventId?.let { RDSAgent.postEvent(it, param) }
    }

    override fun postEventReadTime(eventId: String?, param: Map<String, Any?>?) {
        // This is the only method here that passes true as the extra third argument.
        eventId?.let { RDSAgent.postEvent(it, param, true) }
    }

    override fun setBizId(bid: String?) {
        RDSAgent.setBizId(bid)
    }

    override fun setMyip(ip: String) {
        RDSAgent.setMyip(ip)
    }

    override fun setTraceId(traceId: String?) {
        // A null trace id is replaced by "0", so RDSAgent always receives a non-null id.
        traceId?.let { RDSAgent.setTraceId(it) } ?: RDSAgent.setTraceId("0")
    }

    override fun setUserId(sessionId: String?) {
        RDSAgent.setUserId(sessionId)
    }

    override fun triggerUpload() {
        RDSAgent.triggerUpload()
    }

    override fun postEvent(context: Context, eventId: String, label: String, policy: Int) {
        // context and policy are ignored; only the id and label are passed on.
        RDSAgent.postEvent(eventId,label)
    }

    override fun postEvent(eventId: String, paramsCallback: RdsAgent.RdsParamCallback) {
        RDSAgent.postEvent(eventId, paramsCallback)
    }

    override fun postEvent(eventId: String, param: RdsParam?) {
        RDSAgent.postEvent(eventId, param)
    }


}
