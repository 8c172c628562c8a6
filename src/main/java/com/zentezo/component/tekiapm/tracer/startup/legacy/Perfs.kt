/*
 * Measures app start and later launches. init, on the main thread and only once, takes the process
 * start uptime (Process.getStartUptimeMillis from API 24, else the firstClassLoaded time) and the
 * cold pre-launch state, then times the rest of Application.onCreate with a front-of-queue
 * message. The lifecycle callbacks add the first activity's create, start and resume times by
 * copying AppStartData. They also keep one pendingLaunch, which a create or start opens and the
 * next resume closes by notifying the launch listeners through a window listener.
 */
package com.zentezo.component.tekiapm.tracer.startup.legacy

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import com.zentezo.component.basetool.common.AppStateWatcher
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.tracer.startup.AppLaunch
import com.zentezo.component.tekiapm.tracer.startup.LaunchTime
import com.zentezo.component.tekiapm.tracer.startup.PreLaunchState
import com.zentezo.component.tekiapm.tracer.startup.internal.InstallListenerAction
import com.zentezo.component.tekiapm.tracer.startup.internal.ViewTreeObserverListenerWrapper
import com.zentezo.component.tekiapm.tracer.startup.internal.enforceMainThread
import com.zentezo.component.tekiapm.utils.mainHandler
import com.zentezo.component.tekiapm.utils.postAtFrontOfQueueAsync

/**
 * The app-start tracker: records when the process, the Application and the first activity came
 * up ([getAppStart]) and tells [AppLaunch.onAppLaunchListeners] of each launch, cold (a new
 * process) or warm/hot (back from the background), once the launched window has focus.
 * Main thread only.
 */
object Perfs {

    private const val TAG = "Perfs"
    private const val PREFS = "tekiapm_perfs"
    private const val KEY_VERSION = "last_version_code"

    private var classLoadedUptimeMillis: Long? = null
    private var initialized = false
    private var appStartData: AppStart.AppStartData? = null
    private var notInitReason = "Perfs.init() was never called"

    private var coldPreLaunchState = PreLaunchState.NO_PROCESS
    private var firstLaunchDone = false
    private var inBackground = false
    /**
     * Live activities, raised on create and lowered on destroy; zero after the first launch makes
     * the next create a warm launch.
     */
    private var createdActivities = 0
    /**
     * The open launch, as its pre-launch state and start time; launchEnded clears it.
     */
    private var pendingLaunch: Pair<PreLaunchState, LaunchTime>? = null

    /**
     * Notes the first class load of the tracker, the earliest point that it can see.
     */
    @JvmStatic
    fun firstClassLoaded() {
        if (classLoadedUptimeMillis == null) {
            classLoadedUptimeMillis = SystemClock.uptimeMillis()
        }
    }

    @JvmStatic
    fun getAppStart(): AppStart = appStartData ?: AppStart.NoAppStartData(notInitReason)

    @JvmStatic
    fun init(context: Context) {
        enforceMainThread()
        // initialized is set before the Application check, so a first call that finds no
        // Application is not retried.
        if (initialized) {
            return
        }
        initialized = true
        firstClassLoaded()
        val application = context.applicationContext as? Application
        if (application == null) {
            notInitReason = "no Application context"
            return
        }
        val initUptime = SystemClock.uptimeMillis()
        val processStart = if (Build.VERSION.SDK_INT >= 24) {
            Process.getStartUptimeMillis()
        } else {
            classLoadedUptimeMillis!!
        }
        // Example: process start 1000 and init at 1350 give
        // applicationInstantiatedElapsedUptimeMillis 350; an activity event at uptime 1800
        // subtracts the same start and reads 800.
        appStartData = AppStart.AppStartData(
            processStartUptimeMillis = processStart,
            applicationInstantiatedElapsedUptimeMillis = initUptime - processStart
        )
        coldPreLaunchState = readColdPreLaunchState(application)

        // The first message after Application.onCreate() returns.
        mainHandler.postAtFrontOfQueueAsync {
            // Init at 1350 and this message running at 1500 give 150.
            appStartData = appStartData?.copy(
                applicationOnCreateDurationMillis = SystemClock.uptimeMillis() - initUptime
            )
        }
        AppStateWatcher.addBackgroundWatcher {
            inBackground = true
        }
        application.registerActivityLifecycleCallbacks(Callbacks(processStart))
    }

    private fun readColdPreLaunchState(context: Context): PreLaunchState {
        val processInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(processInfo)
        // A process not started in the foreground is a background launch, and the stored version
        // code is neither read nor written.
        if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return PreLaunchState.PROCESS_WAS_LAUNCHING_IN_BACKGROUND
        }
        return try {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            @Suppress("DEPRECATION")
            val versionCode = packageInfo.versionCode
            val lastVersionCode = prefs.getInt(KEY_VERSION, -1)
            // Stored before comparing, so only the first process after a change sees it: stored 41
            // and current 42 give the upgrade state, and the next process reads 42 and gets
            // NO_PROCESS.
            prefs.edit().putInt(KEY_VERSION, versionCode).apply()
            when {
                // No stored code with equal install and update times counts as the first launch
                // after install; differing times fall to the clear-data case.
                lastVersionCode == -1 && packageInfo.firstInstallTime == packageInfo.lastUpdateTime ->
                    PreLaunchState.NO_PROCESS_FIRST_LAUNCH_AFTER_INSTALL
                lastVersionCode == -1 -> PreLaunchState.NO_PROCESS_FIRST_LAUNCH_AFTER_CLEAR_DATA
                lastVersionCode != versionCode -> PreLaunchState.NO_PROCESS_FIRST_LAUNCH_AFTER_UPGRADE
                else -> PreLaunchState.NO_PROCESS
            }
        } catch (e: Exception) {
            // Any failure here falls back to a plain cold launch.
            ApmLog.e(TAG, "failed to read the launch state", e)
            PreLaunchState.NO_PROCESS
        }
    }

    private fun launchEnded(activity: Activity) {
        // Cleared first, so a later resume cannot report the same launch twice.
        val launch = pendingLaunch ?: return
        pendingLaunch = null
        InstallListenerAction(activity.window, ViewTreeObserverListenerWrapper()) {
            val appLaunch = AppLaunch(launch.first, launch.second, LaunchTime.now())
            ApmLog.d(TAG, appLaunch.toString())
            // Iterates over a copy, so a listener may add or remove listeners while it is called.
            AppLaunch.onAppLaunchListeners.toList().forEach { it(appLaunch) }
        }.invoke()
    }

    private class Callbacks(private val processStart: Long) : Application.ActivityLifecycleCallbacks {

        private fun event(activity: Activity) = AppStart.ActivityEvent(
            activity.javaClass.name, SystemClock.uptimeMillis() - processStart
        )

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // Before the first resume only the first created activity is recorded, and its launch
            // is timed from process start.
            if (!firstLaunchDone) {
                if (appStartData?.firstActivityOnCreate == null) {
                    appStartData = appStartData?.copy(firstActivityOnCreate = event(activity))
                    pendingLaunch = coldPreLaunchState to LaunchTime.atUptime(processStart)
                }
            } else if (createdActivities == 0) {
                val state = if (savedInstanceState == null) {
                    PreLaunchState.NO_ACTIVITY_NO_SAVED_STATE
                } else {
                    PreLaunchState.NO_ACTIVITY_BUT_SAVED_STATE
                }
                pendingLaunch = state to LaunchTime.now()
                inBackground = false
            }
            createdActivities++
        }

        override fun onActivityStarted(activity: Activity) {
            if (!firstLaunchDone && appStartData?.firstActivityOnStart == null) {
                appStartData = appStartData?.copy(firstActivityOnStart = event(activity))
            } else if (firstLaunchDone && inBackground && pendingLaunch == null) {
                pendingLaunch = PreLaunchState.ACTIVITY_WAS_STOPPED to LaunchTime.now()
            }
            // Cleared on every start, so only the first start after the background counts.
            inBackground = false
        }

        override fun onActivityResumed(activity: Activity) {
            if (!firstLaunchDone) {
                firstLaunchDone = true
                if (appStartData?.firstActivityOnResume == null) {
                    appStartData = appStartData?.copy(firstActivityOnResume = event(activity))
                }
            }
            launchEnded(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            createdActivities--
        }
    }
}
