package com.zentezo.component.tekiapm.tracer.activity.launch

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle

/**
 * Feeds [ActivityTimeCounterManager] the four points of a page transition: launch start (before
 * the new activity's onCreate), launch end (after its onResume), pause start and pause end of the
 * activity it leaves. Uses the application's activity callbacks (pre/post ones where the platform
 * has them, API 29+; the plain ones before).
 */
internal object HandlerHooker {

    private var hooked = false

    fun doHook(application: Application) {
        if (hooked) {
            return
        }
        hooked = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivityTimeCounterManager.onActivityLaunch()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (Build.VERSION.SDK_INT < 29) {
                    ActivityTimeCounterManager.onActivityLaunch()
                }
            }

            override fun onActivityPostResumed(activity: Activity) {
                ActivityTimeCounterManager.onActivityLaunched()
            }

            override fun onActivityResumed(activity: Activity) {
                if (Build.VERSION.SDK_INT < 29) {
                    ActivityTimeCounterManager.onActivityLaunched()
                }
            }

            override fun onActivityPrePaused(activity: Activity) {
                ActivityTimeCounterManager.onActivityPause()
            }

            override fun onActivityPostPaused(activity: Activity) {
                ActivityTimeCounterManager.onActivityPaused()
            }

            override fun onActivityPaused(activity: Activity) {
                if (Build.VERSION.SDK_INT < 29) {
                    ActivityTimeCounterManager.onActivityPause()
                    ActivityTimeCounterManager.onActivityPaused()
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }
}
