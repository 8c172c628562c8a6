/*
 * Models one event record as a header plus event data and serializes it with the body serializer
 * configured on RDSAgentDelegate. The companion setters update a shared HeadData template.
 * createRDSEvent copies that template's values into a fresh HeadData for each event, so later
 * setter calls leave bodies already built unchanged. type() returns 1, while the header record
 * returns 0.
 */
package com.dorvinia.cylavik.rds.protocal

import androidx.annotation.Keep
import com.zentezo.component.basetool.ntp.NtpTime
import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate
import com.dorvinia.cylavik.rds.util.getNetworkType

/**
 * 单条打点数据对外的对象
 */
@Keep
internal class RDSBody(private val h: HeadData, internal val e: EventData?) : RDSData() {

    @Keep
    internal class HeadData {
        internal var b: String? = null
        internal var u: String? = null
        internal var z: String? = null
        internal var nt: Long? = null
        internal var n: String? = null
        /**
         * Defaults to construction time; createRDSEvent overwrites it with the given time.
         */
        internal var t: Long = System.currentTimeMillis()
        internal var m: String? = null

        companion object {
            val instance = HeadData()
        }
    }

    /**
     * 具体的打点数据，一般为map
     */
    @Keep
    internal data class EventData(internal val e: String, private val l: Any?)

    override fun type(): Int {
        return 1
    }

    override fun serialize(): String? {
        return RDSAgentDelegate.instance.rdsConfig.bodySerializer.serialize(this)
    }

    override fun toString(): String {
        // Prints the header time and event id, or "null" for the id when event data is absent.
        return "${h.t} ${e?.e}"
    }

    companion object {
        fun setBizId(bizId: String?) {
            HeadData.instance.b = bizId
        }

        fun setUserId(userId: String?) {
            HeadData.instance.u = userId
        }

        fun setTraceId(traceId: String) {
            HeadData.instance.z = traceId
        }

        fun setIp(ip: String?) {
            HeadData.instance.m = ip
        }

        fun createRDSEvent(
                eventId: String,
                label: Any?,
                time: Long = System.currentTimeMillis(),
                netType: String = getNetworkType()
        ): RDSBody {
            val data = EventData(eventId, label)
            val headData = HeadData().apply {
                this.t = time
                this.n = netType
                this.b = HeadData.instance.b
                this.u = HeadData.instance.u
                this.m = HeadData.instance.m
                this.z = HeadData.instance.z
                // Falls back to the event time when NtpTime.now() yields null.
                this.nt = NtpTime.now() ?: time
            }
            return RDSBody(headData, data)
        }
    }
}
