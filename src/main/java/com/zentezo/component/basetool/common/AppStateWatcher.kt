/*
 * Tracks whether the app is in the foreground and which activity was resumed last, and passes
 * foreground and background transitions on to registered callbacks. A nested ContentProvider
 * serves as a startup hook. When the system creates it, it registers an activity lifecycle
 * callback on the application, starts the network watcher and runs component discovery, in that
 * order. The lifecycle callback counts started activities and sets isForeground when that count
 * leaves or reaches zero, then invokes the matching listener list. Stops caused by configuration
 * changes are left out of the count.
 */
package com.zentezo.component.basetool.common

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.zentezo.component.basetool.startup.ComponentInitializer
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * App状态观察者,用于处理前后台切换
 */
object AppStateWatcher {
    /**
     * 是否是前台
     */
    @JvmField
    var isForeground: Boolean? = null

    /**
     * 前台监听
     */
    private val foregroundListeners: CopyOnWriteArrayList<() -> Unit> by lazy {
        // Copy-on-write lists let a callback add or remove watchers while a dispatch loop is
        // iterating; the loop keeps walking the snapshot it started with.
        CopyOnWriteArrayList<() -> Unit>()
    }

    /**
     * 后台监听
     */
    private val backgroundListeners: CopyOnWriteArrayList<() -> Unit> by lazy {
        CopyOnWriteArrayList<() -> Unit>()
    }

    /**
     * 添加前台观察者
     * @param onForeground 观察者，执行callback触发的线程由底层事件绑定的线程决定
     */
    @JvmStatic
    fun addForegroundWatcher(onForeground: () -> Unit) {
        foregroundListeners.add(onForeground)
    }

    /**
     * 添加后台观察者
     * @param onBackground 观察者，执行callback触发的线程由底层事件绑定的线程决定
     */
    @JvmStatic
    fun addBackgroundWatcher(onBackground: () -> Unit) {
        backgroundListeners.add(onBackground)
    }

    /**
     * 移除前台观察者
     * @param onForeground 观察者
     */
    @JvmStatic
    fun removeForegroundWatcher(onForeground: () -> Unit) {
        // Removal matches by equality, so pass the same function instance that was registered; a
        // new lambda with an identical body will not match.
        foregroundListeners.remove(onForeground)
    }

    /**
     * 移除后台观察者
     * @param onBackground 与注册时相同的观察者
     */
    @JvmStatic
    fun removeBackgroundWatcher(onBackground: () -> Unit) {
        backgroundListeners.remove(onBackground)
    }

    /**
     * 最近一次resume的Activity
     */
    @JvmField
    var topActivityRef: WeakReference<Activity>? = null

    /**
     * Exists only to run code at process start; the data methods are inert stubs that return null
     * or 0.
     */
    class ComponentContextProvider : ContentProvider() {

        override fun onCreate(): Boolean {
            // If context is null nothing is registered, yet true is still returned, so the
            // provider still counts as loaded.
            context?.let {
                registerLifeCycleCallback(it)
                NetStateWatcher.registerNetWatcherInternal(it)

                ComponentInitializer.getInstance(it).discoverAndInitialize()
            }
            return true
        }


        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?
        ): Cursor? {
            return null
        }

        override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?
        ): Int {
            return 0
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
            return 0
        }

        override fun getType(uri: Uri): String? = "COMPONENT"

    }

    private fun registerLifeCycleCallback(context: Context) {
        // Callbacks are registered on the unwrapped application, so they attach to the real
        // instance when the known wrapper class is in use.
        getCompatTinkerApplication(context.applicationContext as Application)
            .registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                // frontActivityCount counts started, not-yet-stopped activities. tmpCount goes
                // negative for each stop caused by a configuration change and is paid back by the
                // matching restart. Example: one visible activity (count 1) rotates. The stop sets
                // tmpCount to -1 and leaves the count at 1. The restart sees count 1, fires
                // nothing and returns tmpCount to 0.
                var frontActivityCount = 0
                private var tmpCount = 0
                override fun onActivityPaused(activity: Activity) {
                }

                override fun onActivityStarted(activity: Activity) {
                    // Checked before the increment, so foreground listeners fire only on the
                    // 0-to-1 transition; isForeground stays null until the first start.
                    if (frontActivityCount == 0) {
                        AppStateWatcher.isForeground = true
                        foregroundListeners.forEach {
                            it.invoke()
                        }
                    }
                    if (tmpCount < 0) {
                        tmpCount += 1
                    } else {
                        frontActivityCount += 1
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                    if (activity.isChangingConfigurations) {
                        tmpCount -= 1
                    } else {
                        frontActivityCount -= 1
                        if (frontActivityCount == 0) {
                            AppStateWatcher.isForeground = false
                            backgroundListeners.forEach {
                                it.invoke()
                            }
                        }
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    // A weak reference lets the last resumed activity still be garbage collected
                    // after it is destroyed.
                    topActivityRef = WeakReference<Activity>(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }
            })
    }

    /**
     * Unwraps only when the runtime class has exactly this name, by reading its private
     * realApplication field through reflection. Any reflection failure is swallowed, and the
     * passed-in application is returned unchanged.
     */
    fun getCompatTinkerApplication(application: Application): Application {
        var realApplication: Application = application
        val classApplication: Class<*> = realApplication.javaClass
        if (classApplication.name == "com.tencent.bugly.beta.tinker.TinkerPatchReflectApplication") {
            try {
                val getRealApplication =
                    classApplication.getDeclaredField("realApplication")
                getRealApplication.isAccessible = true
                realApplication = getRealApplication[realApplication] as Application
            } catch (e: Exception) {
            }
        }
        return realApplication
    }
}
