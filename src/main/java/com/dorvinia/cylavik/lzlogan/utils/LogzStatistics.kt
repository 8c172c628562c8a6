/*
 * Sends statistic events to an optional Statistic; events are dropped while it is null.
 */
package com.dorvinia.cylavik.lzlogan.utils

import com.zentezo.component.basetool.common.Statistic

object LogzStatistics {
    internal var statistics: Statistic? = null

    @JvmStatic
    fun stat(eventId: String, label: Map<String, Any?>?) {
        statistics?.stat(eventId, label)
    }
}
