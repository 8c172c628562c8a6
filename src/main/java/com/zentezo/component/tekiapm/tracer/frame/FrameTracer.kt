/*
 * Observes FrameCore and keeps counters for the current top page. A window ends and is reported
 * when the page changes or when the summed frame time reaches collectTime. After each report the
 * counters reset. onStart and onStop add and remove the observer and clear the window.
 */
package com.zentezo.component.tekiapm.tracer.frame

import android.content.Context
import com.zentezo.component.basetool.common.AppStateWatcher
import com.zentezo.component.tekiapm.TekiApm
import com.zentezo.component.tekiapm.config.Frame
import com.zentezo.component.tekiapm.core.FrameCore
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.report.ApmReporter
import java.util.concurrent.TimeUnit

/**
 * Sorts the frames that [FrameCore] measures by the config's thresholds (milliseconds a frame
 * took) and reports each page's counts once per collect window (frame.collectTime ms of frames).
 */
class FrameTracer : FrameCore.FrameObserver {

    companion object {
        private const val TAG = "FrameTracer"
        private const val EVENT_INFRA_TEKI_APM_FRAME = "EVENT_INFRA_TEKI_APM_FRAME"
    }

    /**
     * The default config stays until init passes a non-null Frame.
     */
    private var config = Frame()
    private var started = false

    private var page: String? = null
    private var frames = 0
    private var totalCostMs = 0L
    private var normal = 0
    private var bad = 0
    private var terrible = 0
    private var frozen = 0

    fun init(context: Context?, frame: Frame?) {
        if (frame != null) {
            config = frame
        }
    }

    fun onStart() {
        if (started) {
            return
        }
        started = true
        // Starting with a null page makes the first frame open a window for whatever page is on
        // top.
        reset(null)
        FrameCore.addObserver(this)
    }

    fun onStop() {
        if (!started) {
            return
        }
        started = false
        FrameCore.removeObserver(this)
        // A partial window that has not been reported is discarded on stop.
        reset(null)
    }

    override fun onFrame(frameTimeNanos: Long, frameCostNanos: Long) {
        // This is null with no top activity, or for classes without a canonical name such as
        // anonymous ones.
        val currentPage = AppStateWatcher.topActivityRef?.get()?.javaClass?.canonicalName
        if (currentPage != page) {
            // A window belongs to one page; a new page starts a new window.
            if (frames > 0) {
                report()
            }
            reset(currentPage)
        }
        // The conversion truncates, so a 16.9 ms frame counts as 16 ms.
        val costMs = TimeUnit.NANOSECONDS.toMillis(frameCostNanos)
        frames++
        totalCostMs += costMs
        // The thresholds are tested from frozen downward and the first one reached wins, so a
        // frame lands in at most one bucket. A frame below normalThreshold counts only in frames.
        when {
            costMs >= config.frozenThreshold -> frozen++
            costMs >= config.terribleThreshold -> terrible++
            costMs >= config.badThreshold -> bad++
            costMs >= config.normalThreshold -> normal++
        }
        // The window is measured by summed frame cost, not wall-clock time. The page is kept for
        // the next window.
        if (totalCostMs >= config.collectTime) {
            report()
            reset(page)
        }
    }

    private fun reset(newPage: String?) {
        page = newPage
        frames = 0
        totalCostMs = 0
        normal = 0
        bad = 0
        terrible = 0
        frozen = 0
    }

    private fun report() {
        try {
            val params = hashMapOf<String, Any?>()
            params["apm_session"] = TekiApm.sessionId
            params["page_name"] = page
            params["frame_count"] = frames
            params["cost_t"] = totalCostMs
            // For example, 60 frames totalling 1000 ms give 60.0 fps. With a zero total, fps is 0
            // so nothing is divided by zero.
            params["fps"] = if (totalCostMs > 0) frames * 1000f / totalCostMs else 0f
            params["normal_count"] = normal
            params["bad_count"] = bad
            params["terrible_count"] = terrible
            params["frozen_count"] = frozen
            ApmLog.d(TAG, "report $params")
            ApmReporter.report(TAG, EVENT_INFRA_TEKI_APM_FRAME, params)
        } catch (e: Exception) {
            ApmLog.e(TAG, "failed to report frame event", e)
        }
    }
}
