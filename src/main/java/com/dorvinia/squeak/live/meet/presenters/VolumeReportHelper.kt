/*
 * Collects per-call volume samples on a background handler thread and sends each batch as one
 * analytics event. report posts each sample to the handler, and handleMessage buffers it and
 * decides whether to flush. A self-rescheduling time check also flushes once the oldest buffered
 * sample is a full interval old. execReport works only on the handler thread and empties the
 * buffer after each event.
 */
package com.dorvinia.squeak.live.meet.presenters

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

/**
 * 通话级音量打点
 */
class VolumeReportHelper(
        val enable: Boolean = false, // 是否开启
        var reportInterval: Long = 10 * 1000, // 打点频率
        var partyId: String = "",
) : Handler.Callback {
    /**
     * One sample with its volume level and capture time. The time must be in milliseconds on the
     * System.currentTimeMillis clock, because timeDetectHandle subtracts it from that clock.
     */
    data class ReportVolume(val volume: Int, val time: Long)

    /**
     * Message codes that handleMessage branches on: 0 marks a sample and 1 marks a scheduled time
     * check.
     */
    private var EVENT_REPORT_VOLUME = 0
    private val handlerThread = HandlerThread("RoomVolumeReport")
    private val handler: Handler
    private val EVENT_TIME_DETECT = 1
    /**
     * Samples of the current batch in arrival order; the first entry's time marks the start of the
     * batch interval.
     */
    private val reportList = ArrayList<ReportVolume>()


    /**
     * When disabled, the handler is bound to the constructing thread's looper, and no thread or
     * timer is started.
     */
    init {
        if (enable) {
            handlerThread.start()
            handler = Handler(handlerThread.looper, this)
            timeDetectHandle()
        } else {
            handler = Handler(this)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == EVENT_REPORT_VOLUME) {
            val data = (msg.obj as? ReportVolume) ?: return true
            // A batch starts only on a positive volume. A zero or negative sample is dropped when
            // the buffer is empty, but after buffered samples it ends the batch and flushes it.
            if (reportList.isEmpty() && data.volume > 0) {
                reportList.add(data)
                Logz.v("VolumeReportHelper 没有历史音量数据，当前音量入库 ${data.volume}")
            } else if (reportList.isEmpty() && data.volume <= 0) {
                Logz.v("VolumeReportHelper 没有历史音量数据，当前没有音量放弃入库")
            } else if (reportList.isNotEmpty() && data.volume <= 0) {
                Logz.v("VolumeReportHelper 当前有历史音量数据，当前音量为0所以入库并上报 ${data.volume}")
                reportList.add(data)
                execReport()
            } else {
                val firstReportVolume = reportList.firstOrNull()
                        ?: return true
                // Example: with an interval of 10000, a first sample at t=2000 and a new one at
                // t=12000 give 10000, so the sample is added and the batch flushed; at t=11999 it
                // is only added.
                if ((data.time - firstReportVolume.time) >= reportInterval) {
                    // 达到时间条件了
                    Logz.v("VolumeReportHelper 当前有历史音量数据，当前音量不为0，时间上限达到所以入库并上报 ${data.volume}")
                    reportList.add(data)
                    execReport()

                } else {
                    Logz.v("VolumeReportHelper 当前有历史音量数据，当前音量不为0 入库 ${data.volume}")
                    reportList.add(data)
                }
            }
        } else if (msg.what == EVENT_TIME_DETECT) {
            // Each check schedules the next, so the timer keeps running until the looper quits.
            timeDetectHandle()
        }
        return true
    }

    fun onDestroy() {
        // the looper is null when the thread was never started
        handlerThread.looper?.quit()
    }

    /**
     * Can be called from any thread; the sample is handed to the handler thread, which owns
     * reportList.
     */
    fun report(data: ReportVolume) {
        if (enable.not()) {
            return
        }
        val msg = handler.obtainMessage()
        msg.what = EVENT_REPORT_VOLUME
        msg.obj = data
        msg.sendToTarget()
    }

    /**
     * 时间探测
     */
    private fun timeDetectHandle() {
        if (enable.not()) {
            return
        }
        Logz.i("VolumeReportHelper 开始检测是否到达上报时间点")
        val msg = handler.obtainMessage(EVENT_TIME_DETECT)
        try {
            val firstReportVolume = reportList.firstOrNull()
            val nowTs = System.currentTimeMillis()
            if (firstReportVolume == null) {
                Logz.v("VolumeReportHelper 当前没有数据延迟检测")
                handler.sendMessageDelayed(msg, reportInterval)
                return
            }
            // With an interval of 10000 and 4000 elapsed, the next check is scheduled 6000 ms
            // later, when the batch becomes due.
            val nextReportInterval = nowTs - firstReportVolume.time

            if (nextReportInterval >= reportInterval) {
                Logz.v("VolumeReportHelper 达到上报时间")
                execReport()
                handler.sendMessageDelayed(msg, reportInterval)
            } else {
                Logz.v("VolumeReportHelper 当前没有达到时间所以放弃上报$nextReportInterval")
                handler.sendMessageDelayed(msg, reportInterval - nextReportInterval)
            }
        } catch (e: Exception) {
            // After any exception the check is rescheduled a full interval later, so the timer
            // does not stop.
            Logz.tag("VolumeReportHelper").e(e)
            handler.sendMessageDelayed(msg, reportInterval)
        }
    }

    private fun execReport() {
        // Skips when not on the handler thread, for example during the first time check, which
        // init runs on the constructing thread.
        if (handlerThread != Thread.currentThread()) {
            return
        }
        if (reportList.isEmpty()) {
            return
        }
        val list = ArrayList<Int>(reportList.size).apply {
            reportList.forEach {
                add(it.volume)
            }
        }
        val sum = list.sum()
        val max = list.maxOrNull() ?: 0
        // Integer average: volumes 3, 4, 4 give sum 11, max 4, avg 3 and volume_list "{3, 4, 4}".
        val avg = sum / reportList.size
        val volumeList = list.joinToString().let {
            "{$it}"
        }
        val duration = (reportList.last().time - reportList.first().time)
        ZYUmsAgentUtil.onEvent("VoicePlayDuration",
                "page_business_id", partyId,
                "page_business_type", "1vN",
                "duration", duration,
                "max_volume", max,
                "avg_volume", avg,
                "volume_list", volumeList
        )

        // Clearing starts a new batch, so the next positive sample sets a new interval start.
        reportList.clear()
    }


}
