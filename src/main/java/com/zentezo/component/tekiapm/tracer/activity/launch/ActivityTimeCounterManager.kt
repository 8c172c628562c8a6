/*
 * Holds one shared ActivityCounter and forwards each call to it, with onActivityLaunched going to
 * onActivityLaunchEnd. The @JvmStatic annotations let Java callers invoke these as plain static
 * methods.
 */
package com.zentezo.component.tekiapm.tracer.activity.launch

import kotlin.jvm.JvmStatic

object ActivityTimeCounterManager {

    private const val TAG = "ActivityTimeCounterManager"

    private val activityCounter = ActivityCounter()

    @JvmStatic
    fun onActivityLaunch() {
        activityCounter.onActivityLaunch()
    }

    @JvmStatic
    fun onActivityLaunched() {
        activityCounter.onActivityLaunchEnd()
    }

    @JvmStatic
    fun onActivityPause() {
        activityCounter.onActivityPause()
    }

    @JvmStatic
    fun onActivityPaused() {
        activityCounter.onActivityPaused()
    }
    @JvmStatic
    fun onBackground() {
        activityCounter.onEnterBackground()
    }
}
