/*
 * Takes one event identifier with its key-value content per report call.
 */
package com.zentezo.component.tekiapm.report

interface ReportChannel {

    fun report(eventId: String, content: Map<String, Any?>)
}
