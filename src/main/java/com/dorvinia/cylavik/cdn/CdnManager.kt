/*
 * Runs and re-runs CDN speed checks and keeps the latest audio and picture CDN results for the
 * app. startCheck builds a CDNChecker whose events pass through AllResponseCallback, which stores
 * the chosen CDNs in this object's fields and then fans each event out to the listeners from
 * registerCdnCheckListener plus an optional per-call callback. initRetry hooks network changes and
 * the activity lifecycle, so a check is restarted with the last ip given to startCheck when the
 * network changes or the app returns to the foreground after at least 30 minutes. The listener
 * list, ip and cached results are shared singleton state.
 */
package com.dorvinia.cylavik.cdn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.util.Log

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dorvinia.cylavik.cdn.CDNChecker.CDNCheckerCallback
import com.dorvinia.cylavik.cdn.checker.CdnProfileUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

object CdnManager {
    private const val TAG = "CdnManager"
    /**
     * Null until the first foreground recheck, so after30Min treats it as 0 and returns true on
     * the first return to the foreground.
     */
    private var lastForegroundTestTime: Long? = null
    /**
     * Last ip given to startCheck; automatic rechecks reuse it, and it stays null until startCheck
     * is called.
     */
    private var ip: String? = null
    internal fun after30Min(): Boolean {
        // The threshold is 1000 * 60 * 30 = 1,800,000 ms; a last test at t with now at t +
        // 1,799,999 gives false, one millisecond later gives true.
        return System.currentTimeMillis() - (lastForegroundTestTime ?: 0) >= 1000 * 60 * 30
    }

    /**
     * Shared by the callback registered below; the platform reports an already-connected network
     * right after registration, and this flag keeps that report from starting a check.
     */
    private var firstNetRegisterChange = true
    private fun enableRecheckOnNetStateChange(context: Context) {
        // API 21+ listens through a NetworkCallback; older platforms fall back to
        // CONNECTIVITY_ACTION broadcasts.
        if (Build.VERSION.SDK_INT >= 21) {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // Skip the first onAvailable after registration
                    if (firstNetRegisterChange) {
                        firstNetRegisterChange = false
                        return
                    }
                    val networkClass = ConnectivityUtils.getNetworkClass()
                    // Only a network class other than -1 and 0 starts a recheck. Rechecks test
                    // audio and pictures with no extra callback, so only registered listeners hear
                    // the results.
                    if (networkClass == -1) {
                    } else if (networkClass != 0) {
                        startCheck(ip, true, true, null)
                    }
                }
            }
            // API 26+ follows the default network; below that a NetworkRequest built with the
            // builder's defaults is used, so onAvailable fires for any network that matches it.
            if (Build.VERSION.SDK_INT >= 26) {
                cm.registerDefaultNetworkCallback(networkCallback)
            } else {
                val builder = NetworkRequest.Builder()
                val request = builder.build()
                cm.registerNetworkCallback(request, networkCallback)
            }
        } else {
            val networkStateIntentFilter = IntentFilter()
            networkStateIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.action, ignoreCase = true)) {
                        val networkClass = ConnectivityUtils.getNetworkClass()
                        if (networkClass == -1) {
                        } else if (networkClass != 0) {
                            startCheck(ip, true, true, null)
                        }
                    }
                }
            }, networkStateIntentFilter)
        }
    }

    /**
     * Each call adds another network listener and another lifecycle callback, so repeated calls
     * multiply the automatic rechecks.
     */
    fun initRetry() {
        val context = ApplicationContext.getContext()
        // 网络变化测一次 cdn
        enableRecheckOnNetStateChange(context)
        ApplicationContext.getApplication().registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            // count is the number of started but not yet stopped activities, so 0 at
            // onActivityStarted means the app is coming back from the background; firstEntry keeps
            // the first launch from counting as such a return.
            private var count = 0
            private var firstEntry = true
            override fun onActivityStarted(activity: Activity) {
                // Launch A: count 0, firstEntry true, so firstEntry becomes false and count 1.
                // Stop A: count 0. Start A again: count 0 and not the first entry, so a recheck
                // runs if after30Min.
                if (count == 0 && !firstEntry) {
                    if (after30Min()) {
                        Logz.tag(TAG).d("前台恢复测速")
                        startCheck(ip, true, true, null)
                        // Set only when a foreground recheck runs, so network-triggered checks do
                        // not reset the 30-minute window.
                        lastForegroundTestTime = System.currentTimeMillis()
                    }
                } else if (firstEntry) {
                    firstEntry = false
                }

                Log.d("onActivityStarted", "${++count}")
            }

            override fun onActivityStopped(activity: Activity) {
                Log.d("onActivityStopped", "${--count}")
            }

        })
    }

    /**
     * The listener stays until removeCdnCheckListener. With callbackNow, unset cached CDNs are
     * loaded from CdnProfileUtils on an io thread, and only this callback receives them, on that
     * background thread since no observeOn is used; nothing is delivered when both stay null.
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun registerCdnCheckListener(callback: CDNCheckerCallback, callbackNow: Boolean = false) {
        listeners.add(callback)
        if (!callbackNow) {
            return
        }
        Single.create<Boolean> {
            if (audioCdn == null) {
                audioCdn = CdnProfileUtils.readCdn()
                audioCdnList = CdnProfileUtils.mSpeedCdns
                Logz.tag(TAG).d("read file audio cdn: $audioCdn")
            }
            if (photoCdn == null) {
                photoCdn = CdnProfileUtils.readCdn()
                photoCdnList = CdnProfileUtils.mPSpeedCdns
                Logz.tag(TAG).d("read file photo cdn: $photoCdn")
            }
            it.onSuccess(audioCdn != null || photoCdn != null)
        }.subscribeOn(Schedulers.io()).subscribe { initData, _ ->
            if (initData) {
                callback.onGetAudioCheckSpeedCdns(audioCdn, audioCdnList)
                callback.onGetPictureCheckSpeedCdns(photoCdn, photoCdnList)
            }
        }
    }

    /**
     * A check copies this list when it starts, so adding or removing a listener takes effect from
     * the next startCheck.
     */
    private val listeners: LinkedList<CDNCheckerCallback> by lazy {
        LinkedList()
    }

    /**
     * Sends each checker event to the snapshot of listeners first, then to the optional per-call
     * callback.
     */
    private class AllResponseCallback(callback: CDNCheckerCallback?) : CDNCheckerCallback {
        private val callbacks = LinkedList<CDNCheckerCallback>(listeners).apply {
            callback?.let {
                add(it)
            }
        }

        override fun onChecked(success: Boolean) {
            callbacks.forEach {
                it.onChecked(success)
            }
        }

        override fun onChecking(cur: Int, size: Int) {
            callbacks.forEach {
                it.onChecking(cur, size)
            }
        }

        override fun onGetAudioCheckSpeedCdns(
            speedCdn: String?,
            speedCdns: MutableList<String>?
        ) {
            // The cached values are updated before listeners are notified, so a listener reading
            // audioCdn inside the callback sees the new value.
            audioCdn = speedCdn
            audioCdnList = speedCdns
            callbacks.forEach {
                it.onGetAudioCheckSpeedCdns(speedCdn, speedCdns)
            }
        }

        override fun onGetPictureCheckSpeedCdns(
            speedCdn: String?,
            speedCdns: MutableList<String>?
        ) {
            photoCdn = speedCdn
            photoCdnList = speedCdns
            callbacks.forEach {
                it.onGetPictureCheckSpeedCdns(speedCdn, speedCdns)
            }
        }

        override fun onRequestCDNHostListError() {
            callbacks.forEach {
                it.onRequestCDNHostListError()
            }
        }

        override fun onStartRequestCDNHostList() {
            callbacks.forEach {
                it.onStartRequestCDNHostList()
            }
        }

        override fun onChecked(pictureCheck: Boolean, audioCheck: Boolean) {
            callbacks.forEach {
                it.onChecked(pictureCheck, audioCheck)
            }
        }
    }

    /**
     * Cached results, written only by AllResponseCallback and by the file load in
     * registerCdnCheckListener.
     */
    var audioCdn: String? = null
        private set

    var photoCdn: String? = null
        private set

    var audioCdnList: List<String>? = null
        private set

    var photoCdnList: List<String>? = null
        private set

    fun removeCdnCheckListener(callback: CDNCheckerCallback) {
        listeners.remove(callback)
    }

    /**
     * Every call builds a fresh CDNChecker and CdnRdsAction, so overlapping calls run separate
     * checks that all write the shared cached fields; ip is stored for later automatic rechecks.
     */
    fun startCheck(
        ip: String?,
        audioCheck: Boolean,
        photoCheck: Boolean,
        callback: CDNCheckerCallback?
    ) {
        val checker = CDNChecker(AllResponseCallback(callback))
        checker.setRdsCallback(CdnRdsAction())
        checker.setAudioCheckEnable(audioCheck)
        checker.setPictureCheckEnable(photoCheck)
        this.ip = ip
        checker.startCheck(ip)
    }
}
