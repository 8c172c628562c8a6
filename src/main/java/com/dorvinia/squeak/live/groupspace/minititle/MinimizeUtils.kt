/*
 * Attaches a HandleSpaceTitleBlock to every BaseActivity as it is created, through one
 * process-wide lifecycle listener. The other lifecycle callbacks do nothing.
 */
package com.dorvinia.squeak.live.groupspace.minititle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dorvinia.squeak.common.base.activity.BaseActivity

object MinimizeUtils : Application.ActivityLifecycleCallbacks {
    /**
     * Call this with the Application before activities open, because activities created earlier
     * never get the listener. Calling it again registers the same object twice, so
     * onActivityCreated would run twice.
     */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) {
            activity.setAddSpaceViewListener(HandleSpaceTitleBlock(activity))
        }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }
}
