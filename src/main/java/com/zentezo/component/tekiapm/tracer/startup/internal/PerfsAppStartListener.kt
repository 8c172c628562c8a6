/*
 * Reports app startup metrics from the main process only: it initializes Perfs, then registers an
 * AppLaunch listener that builds an AppStartupReportData and sends it through ApmReporter. A flag
 * shared with a background watcher allows one report per foreground period. Cold launches that
 * have Perfs AppStartData get a per-phase breakdown computed from uptime values; other launches
 * carry only the start time, end time and duration.
 */
package com.zentezo.component.tekiapm.tracer.startup.internal

import android.content.Context
import android.os.Process
import com.zentezo.component.basetool.common.AppStateWatcher
import com.zentezo.component.basetool.common.ProcessUtil
import com.zentezo.component.basetool.startup.Initializer
import com.zentezo.component.tekiapm.TekiApm
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.report.ApmReporter
import com.zentezo.component.tekiapm.tracer.startup.AppLaunch
import com.zentezo.component.tekiapm.tracer.startup.legacy.AppStart
import com.zentezo.component.tekiapm.tracer.startup.legacy.Perfs
import com.zentezo.component.tekiapm.tracer.startup.report.AppStartupReportData
import java.util.concurrent.TimeUnit

internal class PerfsAppStartListener : Initializer<Unit> {

    /**
     * Starts true so the first launch after create is reported; each report clears it, and only
     * the background watcher sets it again.
     */
    private var readyToReportStartup = true

    companion object {
        const val TAG = "PerfsAppStartListener"
        private const val EVENT_INFRA_TEKI_APM_STARTUP = "EVENT_INFRA_TEKI_APM_STARTUP"

        init {
            // Runs once when this class is initialized, so Perfs records that moment before create
            // can be called.
            Perfs.firstClassLoaded()
        }
    }

    override fun create(context: Context) {
        ApmLog.d(TAG, this.toString())
        // Non-main processes return here and never initialize Perfs or register the launch
        // listener.
        if (!ProcessUtil.isInMainProcess(context)) return
        ApmLog.d(TAG, "create, init ${ProcessUtil.getCurrProcessName(context)} ${Process.myPid()}, ${Thread.currentThread().id}")

        Perfs.init(context)
        // Going to background allows the next launch to be reported again
        AppStateWatcher.addBackgroundWatcher {
            readyToReportStartup = true
        }

        // A launch that arrives while the flag is false, such as a second launch with no trip to
        // background in between, is ignored.
        AppLaunch.onAppLaunchListeners.add { appLaunch ->
            if (readyToReportStartup) {
                readyToReportStartup = false
                val appStart = Perfs.getAppStart()

                // Both conditions are needed for the breakdown; a non-cold launch, or an AppStart
                // that is not AppStartData, gets only the type and times.
                val appStartupReportData = if (appLaunch.isColdLaunch && appStart is AppStart.AppStartData) {
                    // activityResumedToLaunchEnd is the launch end uptime minus the process start
                    // uptime minus the first resume's elapsed uptime. For example, 6000 − 4800 −
                    // 1000 gives 200 ms.
                    AppStartupReportData(
                        type = appLaunch.preLaunchState,
                        appStartTime = appLaunch.start.systemTimeMillis,
                        startupEndTime = appLaunch.end.systemTimeMillis,
                        duration = appLaunch.duration.uptime(TimeUnit.MILLISECONDS),
                        launchActivityName = appStart.firstActivityOnCreate?.activityName,
                        appStartActivityName = appStart.firstActivityOnResume?.activityName,
                        processForkToApplicationInit = appStart.applicationInstantiatedElapsedUptimeMillis?.let {
                            // The result is applicationInstantiatedElapsedUptimeMillis minus the
                            // gap from process start to launch start. For example, a launch start
                            // of 5000 and a process start of 4800 give a gap of 200, so an
                            // instantiated value of 350 yields 150 ms. The result stays null when
                            // that value is null.
                            val appLaunchStartElapsedUptimeMillis = appLaunch.start.uptime(TimeUnit.MILLISECONDS)
                            val forkElapsedPoint = appLaunchStartElapsedUptimeMillis - (appStart.processStartUptimeMillis)
                            it - forkElapsedPoint
                        },
                        applicationOnCreateDuration = appStart.applicationOnCreateDurationMillis,
                        applicationCreatedToActivityCreated = appStart.applicationCreatedToActivityCreated,
                        activityCreatedToActivityStarted = appStart.activityCreatedToActivityStarted,
                        activityStartedToActivityResumed = appStart.activityStartedToActivityResumed,
                        activityResumedToLaunchEnd = appStart.firstActivityOnResume?.elapsedUptimeMillis?.let { appActivityResumedElapsedUptimeMills ->
                            appLaunch.end.uptime(TimeUnit.MILLISECONDS) - appStart.processStartUptimeMillis - appActivityResumedElapsedUptimeMills
                        }
                    )
                } else {
                    AppStartupReportData(
                        type = appLaunch.preLaunchState,
                        appStartTime = appLaunch.start.systemTimeMillis,
                        startupEndTime = appLaunch.end.systemTimeMillis,
                        duration = appLaunch.duration.uptime(TimeUnit.MILLISECONDS)
                    )
                }

                ApmLog.d(TAG, appStartupReportData.toString())

                report(appStartupReportData)
            }
        }
    }

    /**
     * Builds a flat map of fields tagged with the current TekiApm session id and sends it as
     * EVENT_INFRA_TEKI_APM_STARTUP.
     */
    private fun report(appStartupReportData: AppStartupReportData) {
        try {
            ApmReporter.report(
                func = TAG,
                eventId = EVENT_INFRA_TEKI_APM_STARTUP,
                content = hashMapOf<String, Any?>().apply {
                    put("apm_session", TekiApm.sessionId)
                    put("type", appStartupReportData.type.value)
                    put("app_start_t", appStartupReportData.appStartTime)
                    put("cost_t", appStartupReportData.duration)
                    put("launch_page_name", appStartupReportData.launchActivityName)
                    put("main_page_name", appStartupReportData.appStartActivityName)
                    // The step_a to step_f keys are written only for cold launches; for other
                    // launches they are absent from the map, not null.
                    if (appStartupReportData.isColdLaunch()) {
                        put("step_a", appStartupReportData.processForkToApplicationInit)
                        put("step_b", appStartupReportData.applicationOnCreateDuration)
                        put("step_c", appStartupReportData.applicationCreatedToActivityCreated)
                        put("step_d", appStartupReportData.activityCreatedToActivityStarted)
                        put("step_e", appStartupReportData.activityStartedToActivityResumed)
                        put("step_f", appStartupReportData.activityResumedToLaunchEnd)
                    }
                }
            )
        } catch (e: Exception) {
            // Any exception while building or sending the event is logged and swallowed, so it
            // does not propagate out of the launch listener.
            ApmLog.e(TAG, "failed to report startup event", e)
        }
    }
}
