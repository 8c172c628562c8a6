/*
 * Adapts the Statistic interface to RDSAgent: a lazily created single instance passes map and
 * string labels to RDSAgent.postEvent unchanged.
 */
package com.dorvinia.cylavik.rds.impl

import com.zentezo.component.basetool.common.Statistic
import com.dorvinia.cylavik.rds.RDSAgent

class RDSStatistic private constructor() : Statistic {

    companion object {
        internal val instance: RDSStatistic by lazy {
            RDSStatistic()
        }
    }

    override fun stat(eventId: String, label: Map<String, Any?>?) {
        RDSAgent.postEvent(eventId, label)
    }

    override fun stat(eventId: String, label: String?) {
        RDSAgent.postEvent(eventId, label)
    }
}
