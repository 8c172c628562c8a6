/*
 * Holds one app startup measurement: the launch kind, start and end times, total duration,
 * optional activity names and optional per-phase durations, plus a check for whether the launch
 * counts as cold.
 */
package com.zentezo.component.tekiapm.tracer.startup.report

import com.zentezo.component.tekiapm.tracer.startup.PreLaunchState

internal data class AppStartupReportData(
    val type: PreLaunchState,
    val appStartTime: Long,
    val startupEndTime: Long,
    val duration: Long,
    val launchActivityName: String? = null,
    val appStartActivityName: String? = null,
    val processForkToApplicationInit: Long? = null,
    val applicationOnCreateDuration: Long? = null,
    val applicationCreatedToActivityCreated: Long? = null,
    val activityCreatedToActivityStarted: Long? = null,
    val activityStartedToActivityResumed: Long? = null,
    val activityResumedToLaunchEnd: Long? = null
) {

    fun isColdLaunch(): Boolean {

        // Cold means the state's value is at or below that of
        // NO_PROCESS_FIRST_LAUNCH_AFTER_CLEAR_DATA, so the result depends on how PreLaunchState
        // numbers its entries.
        return  type.value <= PreLaunchState.NO_PROCESS_FIRST_LAUNCH_AFTER_CLEAR_DATA.value
    }

}
