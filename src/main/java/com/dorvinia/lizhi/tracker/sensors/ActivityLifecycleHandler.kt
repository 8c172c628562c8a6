/*
 * Records the name of the most recently resumed activity, and starts a device id upload when an
 * activity is opened by a matching deep link. onActivityCreated checks the launching intent's URI
 * for the host, the path and a token parameter. It then runs pushDeviceId on an IO coroutine,
 * which sends a PUT request and calls itself again after a short pause when the answer is not 200.
 */
package com.dorvinia.lizhi.tracker.sensors

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dorvinia.lizhi.identify.DeviceIdManger
import com.dorvinia.cylavik.lzlogan.Logz
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class ActivityLifecycleHandler : Application.ActivityLifecycleCallbacks {
    /**
     * Compared with the launching URI's host; intents with any other host, or with no data, are
     * ignored.
     */
    private val host = "lz.tracker"
    private val identifyPath = "/deviceidentify"
    private val pushPath = "http://tracker.example/api/identify/pushDeviceId"

    companion object {
        /**
         * Shared by all instances; holds the localClassName of the last activity to reach
         * onActivityResumed, and stays empty until the first resume.
         */
        var topActivityName = ""
    }

    // Reports the device id for the given token, retrying while the server does not answer 200 (at most 5 attempts).
    internal fun pushDeviceId(token: String, count: Int) {
        // onActivityCreated starts count at 1, so the recursion makes at most five requests; an
        // exception at any step is logged and ends the attempts.
        if (count <= 5) {
            Logz.tag("SA.LZTracker").d("pushDeviceId $count")
            try {
                val encodedToken = URLEncoder.encode(token, "UTF-8")
                val url = URL("$pushPath?token=$encodedToken&deviceId=${DeviceIdManger.deviceId}")
                val urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.doOutput = true
                urlConnection.doInput = true
                urlConnection.connectTimeout = 5000
                urlConnection.readTimeout = 3000
                urlConnection.useCaches = false
                urlConnection.requestMethod = "PUT"
                urlConnection.connect()
                val code = urlConnection.responseCode
                val msg = urlConnection.inputStream.buffered().readBytes().toString(Charsets.UTF_8)
                Logz.tag("SA.LZTracker").d("pushDeviceId responseCode=$code, responseMsg=$msg")
                urlConnection.disconnect()
                if (code != HttpURLConnection.HTTP_OK) {
                    // This runs on an IO dispatcher thread, so the blocking pause does not stall
                    // the main thread.
                    Thread.sleep(200)
                    pushDeviceId(token, count + 1)
                }
            } catch (e: Exception) {
                Logz.tag("SA.LZTracker").d(e)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        topActivityName = activity.localClassName
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (SensorsDataAPI.isSDKDisabled()) {
            return
        }

        // Deep link lz.tracker/deviceidentify?token=... triggers the device id upload
        activity.intent.data?.let { uri ->
            if (host != uri.host) {
                // let is inline, so this returns from onActivityCreated itself.
                return
            }
            Logz.tag("SA.LZTracker").d("ActivityLifecycleHandler on create uri=$uri")
            if (uri.path == identifyPath) {
                uri.getQueryParameter("token")?.let { token ->
                    GlobalScope.launch(Dispatchers.IO) {
                        pushDeviceId(token, 1)
                    }
                }
            }
        }
    }
}
