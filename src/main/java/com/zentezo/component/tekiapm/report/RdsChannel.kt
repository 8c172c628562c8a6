/*
 * Passes each reported event and its content to the shared statistics output.
 */
package com.zentezo.component.tekiapm.report

import com.zentezo.component.basetool.common.Statistic

class RdsChannel : ReportChannel {

    override fun report(eventId: String, content: Map<String, Any?>) {
        Statistic.out.stat(eventId, content)
    }

}
