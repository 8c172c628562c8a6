/*
 * Sends APM events to a reporting channel according to a switch kept per function. Events for a
 * function that was never set are held in a memory buffer for that function. Switching that
 * function on replays its buffer to the active channel in arrival order and then clears it. Events
 * for a function that is switched off are dropped.
 */
package com.zentezo.component.tekiapm.report

object ApmReporter {

    const val TYPE_ON = 0
    const val TYPE_OFF = 1
    private const val TYPE_UNKNOWN = 2

    private const val TAG = "ApmReporter"

    private val reportFuncMap: MutableMap<String, Int> = LinkedHashMap()
    private var lock = Object()
    private var onUseChannel: ReportChannel = RdsChannel()
    private var defaultChannel: MutableMap<String, MemoryChannel> = LinkedHashMap()

    private fun flushEventOnMemory(func: String) {
        synchronized(lock) {
            defaultChannel[func]?.let {
                for (item in it.reportList) {
                    onUseChannel.report(item.first, item.second)
                }
                it.reportList.clear()
            }
        }
    }

    fun forceReport(eventId: String, content: Map<String, Any?>) {
        onUseChannel.report(eventId, content)
    }

    /**
     * 上报
     */
    fun report(func: String, eventId: String, content: Map<String, Any?>) {
        // A type value other than the three constants matches no branch, so the event is dropped.
        when (reportFuncMap[func] ?: TYPE_UNKNOWN) {
            TYPE_ON -> {
                onUseChannel.report(eventId, content)
            }
            TYPE_OFF -> {

            }
            TYPE_UNKNOWN -> {
                synchronized(lock) {
                    val reporter = defaultChannel.getOrPut(func) {
                        MemoryChannel()
                    }
                    reporter.report(eventId, content)
                }
            }
        }
    }

    fun setFuncReport(func: String, type: Int) {
        val oldType = reportFuncMap[func] ?: TYPE_UNKNOWN
        reportFuncMap[func] = type
        // Only a change from unknown to on flushes the buffer. If a function goes off and then on
        // again, nothing buffered is sent.
        if (oldType == TYPE_UNKNOWN && type == TYPE_ON) {
            flushEventOnMemory(func)
        }
    }

    fun setReportChannel(channel: ReportChannel) {
        this.onUseChannel = channel
    }
}
