package com.zentezo.component.tekiapm.tracer.startup

/**
 * What the app was doing when a launch began. The cold states (a new process) have the lowest
 * values, up to [NO_PROCESS_FIRST_LAUNCH_AFTER_CLEAR_DATA]; the rest are warm or hot launches.
 */
enum class PreLaunchState(val value: Int) {
    /** A new process was started for the launch. */
    NO_PROCESS(0),

    /** As [NO_PROCESS], the first launch since the app was installed. */
    NO_PROCESS_FIRST_LAUNCH_AFTER_INSTALL(1),

    /** As [NO_PROCESS], the first launch since the app was upgraded. */
    NO_PROCESS_FIRST_LAUNCH_AFTER_UPGRADE(2),

    /** As [NO_PROCESS], the first launch since the app's data was cleared. */
    NO_PROCESS_FIRST_LAUNCH_AFTER_CLEAR_DATA(3),

    /** The process had been started for something else (a service, a receiver) before. */
    PROCESS_WAS_LAUNCHING_IN_BACKGROUND(4),

    /** The process lived on without any activity; the new one had no saved state. */
    NO_ACTIVITY_NO_SAVED_STATE(5),

    /** The process lived on without any activity; the new one was restored from saved state. */
    NO_ACTIVITY_BUT_SAVED_STATE(6),

    /** An activity was there but stopped (the app was in the background). */
    ACTIVITY_WAS_STOPPED(7);

    val isColdLaunch: Boolean
        get() = value <= NO_PROCESS_FIRST_LAUNCH_AFTER_CLEAR_DATA.value
}
