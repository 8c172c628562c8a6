/*
 * Connects the app's analytics interface to LZTracker and the Sensors Data SDK. As a Task, run()
 * calls init(), which starts LZTracker with fixed track options and a Sensors config whose report
 * address depends on debug settings. It then identifies the device and, last of all, queues
 * IO-thread work that records the install event and registers advertising-ID properties.
 * bindUserIdentifier() moves the tracker between logged-in and logged-out states. The onEvent
 * overloads parse the parameter text as JSON and hand each event to LZTracker.
 */
package com.elvofen.analysis.tiya

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.huawei.hms.ads.identifier.AdvertisingIdClient
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dorvinia.lizhi.tracker.LZTracker
import com.dorvinia.lizhi.tracker.config.TrackOptions
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.Util
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.squeak.base.base.analytics.IAnalysis
import com.dorvinia.squeak.common.base.Task
import com.dorvinia.squeak.common.base.utils.DebugSPUtils
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.AdvertisingIdClient as GaidClient
import com.zentezo.component.basetool.env.Environments

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class LIZHITrackerImpl : Task(), IAnalysis {

    companion object {
        const val TAG = "LIZHITrackerImpl"
    }

    /**
     * Starts up on the global application context rather than a caller's context, and reports
     * success whether or not any identifier was found.
     */
    override fun run(): Boolean {
        init(ApplicationContext.getContext())
        return true
    }

    override fun bindUserIdentifier(context: Context, userId: String) {
        // Both an empty id and the literal "0" count as no user, so bindUserIdentifier(ctx, "0")
        // logs out instead of logging in as user zero.
        if (TextUtils.isEmpty(userId) || "0" == userId) {
            LZTracker.logout()
        } else {
            LZTracker.login(userId)
            try {
                val jsonObject = JSONObject()
                jsonObject.put("userId", userId)
                // The id also becomes a registered property, so every later event carries it along
                // with the login.
                LZTracker.registerProperties(jsonObject) // 配置userId
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }

    override fun init(context: Context) {
        // LZTracker takes the debug flag as an int: 1 in debug mode, 0 otherwise.
        val debugMode = if (DebugUtil.isDebugMode()) 1 else 0
        LZTracker.init(context, TrackOptions("2088", "Tiya",
                "6cf9107fe0909256df37b51acee93bc7", debugMode),
                getSAConfigOptions())

        val distinctId = MobileUtils.getDeviceId()
        // Without a device id the Sensors distinct id is left at whatever the SDK picks by
        // default.
        if (!TextUtils.isEmpty(distinctId)) {
            SensorsDataAPI.sharedInstance(context).identify(distinctId)
            Logz.tag("IAnalysis").d("获取distinctId======>$distinctId")
        }
        //注册全局事件属性
        registerSensorProperties(context)
    }

    /**
     * 配置神策选项
     */
    private fun getSAConfigOptions(): SAConfigOptions {
        // Debug builds pick between two test endpoints with a debug preference, while release
        // always uses the production endpoint.
        var reportUrl = ""
        if (DebugUtil.isDebugMode()) {
            reportUrl = if (DebugSPUtils.getSensorsReportUrlUseLizhi()) {
                "https://cnstat.lz310.com/sa?project=tiyatest"
            } else {
                "https://datasensors.tiyalive.com/sa?project=default"
            }
        } else {
            reportUrl =
                "https://usstat.tiyalive.com/sa?project=production"
        }
        // A "serverUrl" in the sensors component's env config replaces the report url.
        Environments.readComponentConfigSync(ApplicationContext.getContext(), "sensors")
            ?.getExtra<String>("serverUrl")?.let { reportUrl = it }
        val saConfigOptions = SAConfigOptions(reportUrl).setAutoTrackEventType(15)
        // Logging follows ApplicationUtils.IS_DEBUG, a separate flag from the
        // DebugUtil.isDebugMode check used to choose the address.
        saConfigOptions.enableLog(ApplicationUtils.IS_DEBUG)
        return saConfigOptions
    }

    /**
     * 上传安装事件和注册公共属性
     */
    private fun registerSensorProperties(context: Context) {
        //子线上执行，因为要获取gaid
        ThreadExecutor.IO.execute(Runnable {
            // The OAID is read once and used in both the install payload and the registered
            // properties.
            val huaweiOaid: String = getHuaweiOaid()
            try {
                val installJsonObject = JSONObject()
                // The GAID lookup has its own try, so a failure only drops $gaid while AppInstall
                // is still tracked.
                try {
                    installJsonObject.put(
                        "\$gaid",
                        GaidClient.getAdvertisingIdInfo(context).id
                    )
                } catch (e: Exception) {
                    Logz.tag("IAnalysis").d("启动上报神策AppInstall,获取gaid异常======>" + e.message)
                }
                installJsonObject.put("\$oaid", huaweiOaid)
                // The shared instance is fetched here without a context. This relies on init
                // having already run LZTracker.init and the identify call before it queued this
                // block.
                SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", installJsonObject)
                Logz.tag("IAnalysis").d("启动上报神策AppInstall======>$installJsonObject")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Property registration runs whether or not the install block threw.
            try {
                val registerJsonObject = JSONObject()
                registerJsonObject.put("platform_type", "Android")
                // Each GAID source sits in its own try, so one that fails or returns nothing
                // leaves only its key out, such as app_gaid_ipc, while the rest are still sent.
                try {
                    val gaidInfo1 = GaidClient.getAdInfoByGoogleApi()
                    if (null != gaidInfo1) {
                        //通过GoogleApi方式获取gaid
                        registerJsonObject.put("app_gaid_official", gaidInfo1.id)
                    }
                } catch (e: Exception) {
                    Logz.tag("IAnalysis")
                        .d("启动注册神策公共属性,通过GoogleApi方式获取gaid异常======>" + e.message)
                }
                try {
                    val gaidInfo2 = GaidClient.getAdInfoByIpcOnly(context)
                    //通过IPC方式获取gaid
                    registerJsonObject.put("app_gaid_ipc", gaidInfo2.id)
                } catch (e: Exception) {
                    Logz.tag("IAnalysis").d("启动注册神策公共属性,通过IPC方式获取gaid异常======>" + e.message)
                }
                // The OAID is an empty string on non-Huawei devices, not left out, so app_oaid is
                // always present.
                registerJsonObject.put("app_oaid", huaweiOaid)
                registerJsonObject.put("app_android_id", Util.getAndroidId(context))
                LZTracker.registerProperties(registerJsonObject)
                Logz.tag("IAnalysis").d("启动注册神策公共属性======>$registerJsonObject")
            } catch (e: Exception) {
                Logz.tag("IAnalysis").d("启动注册神策公共属性异常======>" + e.message)
            }
        })
    }

    /**
     * 获取华为oaid
     */
    private fun getHuaweiOaid(): String {
        // The manufacturer check ignores case, so "huawei" and "Huawei" both qualify; any other
        // maker returns "" with no lookup.
        if ("HUAWEI".equals(MobileUtils.getPhoneManufacturer(), true)) {
            var adInfo: AdvertisingIdClient.Info? = null
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ApplicationContext.getContext())
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return adInfo?.id ?: ""
        }
        return ""
    }

    /**
     * params must be JSON object text. Malformed text makes JSONObject throw, and that is logged
     * through the Throwable catch, so the event is dropped instead of crashing the caller.
     */
    override fun onEvent(context: Context, isTestData: Boolean, eventKey: String, params: String) {
        try {
            Logz.tag(TAG).d("LIZHITrackerImpl onEvent eventKey %s val %s", eventKey, params)
            LZTracker.track(eventKey, JSONObject(params))
        } catch (e: Throwable) {
            Logz.tag(TAG).e(e)
        }
    }

    override fun onEvent(context: Context, eventKey: String, params: String) {
        try {
            Logz.tag(TAG).d("LIZHITrackerImpl onEvent eventKey %s val %s", eventKey, params)
            LZTracker.track(eventKey, JSONObject(params))
        } catch (e: Throwable) {
            Logz.tag(TAG).e(e)
        }
    }

    override fun onEvent(context: Context, eventKey: String, params: String, isReportImmediately: Boolean) {
        try {
            Logz.tag(TAG).d("LIZHITrackerImpl onEvent eventKey %s val %s", eventKey, params)
            // Picks trackImmediate when the caller asks for immediate reporting, and plain track
            // otherwise.
            if (isReportImmediately) {
                LZTracker.trackImmediate(eventKey, JSONObject(params))
            } else {
                LZTracker.track(eventKey, JSONObject(params))
            }
        } catch (e: Throwable) {
            Logz.tag(TAG).e(e)
        }

    }

    /**
     * Sends no properties, and since nothing here parses JSON, there is no try around the call.
     */
    override fun onEvent(context: Context, eventKey: String) {
        Logz.tag("LIZHITrackerImpl").d("LIZHITrackerImpl onEvent eventKey %s val %s", eventKey, "")
        LZTracker.track(eventKey)
    }

    override fun onActivityResume(context: Context, pageName: String) {

    }

    override fun onActivityPause(context: Context, pageName: String) {
    }

    override fun onFragmentResume(context: Context?, fragment: Fragment?, pageName: String?) {
    }

    override fun onFragmentPause(context: Context?, fragment: Fragment?, pageName: String?) {
    }

    override fun setParms(parms: Bundle?) {
    }

    override fun postCacheDataToServer(context: Context?) {
    }
}
