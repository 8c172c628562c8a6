/*
 * Times one switch between activities and reports it as a page-load event. Callers drive it in
 * order: onActivityPause starts the clock and notes the outgoing activity, and onActivityPaused
 * records the pause time. Then onActivityLaunch and onActivityLaunchEnd bracket the launch.
 * Finally onRender waits for a post on the new decor view before renderEnd splits the total into
 * pause, launch, render and other. All times use elapsedRealtime and live in shared fields, where
 * zero means not started.
 */
package com.zentezo.component.tekiapm.tracer.activity.launch

import android.app.Activity
import android.os.SystemClock
import com.zentezo.component.basetool.common.AppStateWatcher
import com.zentezo.component.tekiapm.TekiApm
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.report.ApmReporter

class ActivityCounter {

  private var previousActivity: String? = null
  private var currentActivity: String? = null

  private var launchStartTime: Long = 0
  private var renderStartTime: Long = 0
  private var startTime: Long = 0

  private var launchCostTime: Long = 0
  private var renderCostTime: Long = 0
  private var otherCostTime: Long = 0
  private var pauseCostTime: Long = 0
  private var totalCostTime: Long = 0

  /**
   * Set only while a render end waits on the decor view post. It clears itself, so whichever of
   * the post or the next onActivityPause runs it first does the report, and the other finds null.
   */
  private var pendingRenderEndBlock: (() -> Unit)? = null

  private fun getTopActivity(): Activity? {
    return AppStateWatcher.topActivityRef?.get()
  }

  private fun onRender() {
    renderStartTime = SystemClock.elapsedRealtime()
    val topActivity = getTopActivity()
    val topActivityName = topActivity?.javaClass?.simpleName
    ApmLog.d(TAG, "onRender(), topActivity is $topActivityName")
    // With no window there is nothing to post to, so the render ends at once with a render cost
    // near zero.
    if (topActivity?.window != null) {
      ApmLog.d(TAG, "onRender(), $topActivityName window not null, waiting for post")
      currentActivity = topActivity.javaClass.canonicalName
      pendingRenderEndBlock = {
        ApmLog.d(TAG, "onRender(), $topActivityName after post, invoke renderEnd()")
        renderEnd()
        pendingRenderEndBlock = null
      }
      topActivity.window.decorView.post {
        pendingRenderEndBlock?.invoke()
      }
    } else {
      ApmLog.d(TAG, "onRender(), $topActivityName null window, invoke renderEnd()")
      renderEnd()
    }
  }

  private fun renderEnd() {
    // Zero means the phase never started, either reset by onActivityPause or cleared by
    // onEnterBackground, so nothing is reported.
    if (renderStartTime == 0L) {
      ApmLog.w(TAG, "renderStartTime is 0L, skipping report!")
      return
    }
    if (startTime == 0L) {
      ApmLog.w(TAG, "startTime is 0L, skipping report!")
      return
    }
    renderCostTime = SystemClock.elapsedRealtime() - renderStartTime
    totalCostTime = SystemClock.elapsedRealtime() - startTime
    // This is the time not covered by the measured steps. Example: start 1000, paused 1150, launch
    // 1200 to 1500, render to 1700. Total 700 minus render 200, pause 150 and launch 300 leaves
    // other 50.
    otherCostTime = totalCostTime - renderCostTime - pauseCostTime - launchCostTime
    sumActivityLaunchInfo()
  }

  private fun report(info: ActivityCounterInfo) {
    try {
      val params = hashMapOf<String, Any?>()

      params["apm_session"] = TekiApm.sessionId
      params["previous_page_name"] = info.previousActivityName
      params["current_page_name"] = info.currentActivityName
      params["total_cost_t"] = info.totalCost
      params["other_cost_t"] = info.otherCost
      params["step_a"] = info.pauseCost
      params["step_b"] = info.launchCost
      params["step_c"] = info.renderCost

      ApmReporter.report(TAG, EVENT_INFRA_TEKI_APM_PAGE_LOAD, params)
    } catch (e: Exception) {
      ApmLog.e(TAG, "failed to report page start event", e)
    }
  }

  private fun sumActivityLaunchInfo() {
    val info = ActivityCounterInfo(
      time = SystemClock.elapsedRealtime(),
      title = "$previousActivity -> $currentActivity",
      previousActivityName = previousActivity,
      currentActivityName = currentActivity,
      totalCost = totalCostTime,
      pauseCost = pauseCostTime,
      launchCost = launchCostTime,
      renderCost = renderCostTime,
      otherCost = otherCostTime
    )
    ApmLog.d(TAG, info.toString())

    report(info)
  }

  fun onActivityLaunch() {
    ApmLog.d(TAG, "onActivityLaunch()")
    // A launch with no pause before it, as on first launch or after background, starts the clock
    // here, so pause cost stays zero.
    if (startTime == 0L) {
      startTime = SystemClock.elapsedRealtime()

      pauseCostTime = 0
      renderCostTime = 0
      otherCostTime = 0
      totalCostTime = 0
    }

    launchStartTime = SystemClock.elapsedRealtime()
    launchCostTime = 0
  }

  fun onActivityLaunchEnd() {
    ApmLog.d(TAG, "onActivityLaunchEnd()")
    launchCostTime = SystemClock.elapsedRealtime() - launchStartTime
    onRender()
  }

  fun onActivityPause() {
    // The block returns Unit, so a non-null result means a pending render end has just been
    // reported before the fields below are reset.
    if (pendingRenderEndBlock?.invoke() != null) {
      ApmLog.w(TAG, "invoke pendingRenderEndBlock()")
    }
    ApmLog.d(TAG, "onActivityPause()")
    startTime = SystemClock.elapsedRealtime()

    pauseCostTime = 0
    launchStartTime = 0
    launchCostTime = 0
    renderStartTime = 0
    renderCostTime = 0
    totalCostTime = 0
    otherCostTime = 0

    previousActivity = null
    getTopActivity()?.let {
      previousActivity = it.javaClass.canonicalName
    }
  }

  fun onActivityPaused() {
    ApmLog.d(TAG, "onActivityPaused()")
    pauseCostTime = SystemClock.elapsedRealtime() - startTime
  }

  fun onEnterBackground() {
    ApmLog.d(TAG, "onEnterBackground()")
    startTime = 0L
  }

  companion object {
    const val TAG = "ActivityCounter"
    private const val EVENT_INFRA_TEKI_APM_PAGE_LOAD = "EVENT_INFRA_TEKI_APM_PAGE_LOAD"
  }
}
