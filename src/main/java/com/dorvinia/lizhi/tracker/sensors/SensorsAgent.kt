/*
 * Implements Tracker by forwarding calls to the shared SensorsDataAPI instance, and holds back
 * event calls that arrive before setup. Until init sets isInit, each track, trackClick,
 * trackImmediate and trackViewScreen variant wraps its arguments in a memento and hands it to
 * caretaker. init starts the SDK, registers global properties and the lifecycle handler, then sets
 * isInit and calls retrieveEvent on the caretaker. Login, logout, flush, install tracking and
 * registerProperties always go straight to the SDK, whether or not init has run.
 */
package com.dorvinia.lizhi.tracker.sensors

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import com.dorvinia.lizhi.identify.DeviceIdManger
import com.dorvinia.lizhi.tracker.TrackUtil
import com.dorvinia.lizhi.tracker.Tracker
import com.dorvinia.lizhi.tracker.config.Configurator
import com.dorvinia.lizhi.tracker.config.TrackOptions
import com.dorvinia.lizhi.tracker.config.TrackSession
import com.dorvinia.lizhi.tracker.memento.EventCaretaker
import com.dorvinia.lizhi.tracker.memento.TrackClickMemento
import com.dorvinia.lizhi.tracker.memento.TrackDynamicImmediateMemento
import com.dorvinia.lizhi.tracker.memento.TrackDynamicMemento
import com.dorvinia.lizhi.tracker.memento.TrackImmediateMemento
import com.dorvinia.lizhi.tracker.memento.TrackMemento
import com.dorvinia.lizhi.tracker.memento.TrackViewScreenMemento
import com.dorvinia.lizhi.tracker.monitor.Monitor
import com.dorvinia.cylavik.lzlogan.Logz
import org.json.JSONObject

@Suppress("Unused")
class SensorsAgent : Tracker {
    /**
     * Holds the mementos saved while isInit is false; init calls retrieveEvent on it only after
     * isInit is true.
     */
    private val caretaker = EventCaretaker()
    /**
     * The dynamic super property callback reads this each time the SDK asks, so
     * registerDynamicProperties may be called before or after init; null means no dynamic
     * properties.
     */
    private var dynamicProperties: (() -> JSONObject)? = null

    /**
     * Volatile, so a track call on another thread sees the flag as soon as init sets it.
     */
    @Volatile
    private var isInit = false
    override fun enableDataCollect(agree: Boolean) {
        if (agree) {
            SensorsDataAPI.sharedInstance().enableDataCollect()
        }
        Logz.tag("SA.LZTracker").i("agreement agree=$agree")
        // Passes 1 when agree is true and 2 otherwise; this method only turns data collection on,
        // never off.
        Monitor.init(null, if (agree) {
            1
        } else {
            2
        })
    }

    override fun flush() {
        SensorsDataAPI.sharedInstance().flush()
    }

    override fun init(b: Context, c: TrackOptions, saConfig: SAConfigOptions) {
        Configurator.productId = c.productId
        Configurator.appKey = c.appKey
        Configurator.buildType = c.buildType
        SensorsDataAPI.startWithConfigOptions(b, saConfig)
        SensorsDataAPI.sharedInstance().run {
            // These values are read once here, so a later change to the session or device id is
            // not reflected; putOpt skips a null value, so a null appName leaves platform_name
            // out.
            registerSuperProperties(JSONObject().apply {
                putOpt("build", TrackUtil.getVersionCode(b))
                putOpt("platform_name", c.appName)
                putOpt("appkey", c.appKey)
                putOpt("product_id", c.productId)
                putOpt("build_type", c.buildType)
                putOpt("timezone", TrackUtil.getSimpleGMT())
                putOpt("app_device_id", DeviceIdManger.deviceId)
                putOpt("session", TrackSession.session)
            })

            registerDynamicSuperProperties(object : SensorsDataDynamicSuperProperties {
                override fun getDynamicSuperProperties(): JSONObject? {
                    return dynamicProperties?.invoke()
                }
            })
        }
        (b.applicationContext as Application).registerActivityLifecycleCallbacks(
            ActivityLifecycleHandler()
        )
        // Set before retrieveEvent, so track calls made from then on go to the SDK rather than
        // into caretaker.
        isInit = true
        caretaker.retrieveEvent()
        Logz.tag("SA.LZTracker")
            .i("init, isDataCollect=${saConfig.isDataCollectEnable}")
        // Passes the context with 0 here, while enableDataCollect passes null with 1 or 2.
        Monitor.init(b, 0)
    }

    override fun login(uid: String) {
        SensorsDataAPI.sharedInstance().login(uid)
    }

    override fun logout() {
        SensorsDataAPI.sharedInstance().logout()
    }

    override fun registerDynamicProperties(dynamic: () -> JSONObject) {
        dynamicProperties = dynamic
    }

    override fun registerProperties(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
    }

    override fun track(event: String) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().track(event)
        } else {
            caretaker.saveEvent(TrackMemento(event, null))
        }
    }

    override fun trackClick(view: View) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().trackViewAppClick(view)
        } else {
            caretaker.saveEvent(TrackClickMemento(view, null))
        }
    }

    override fun trackImmediate(event: String) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().track(event)
            // flushSync follows the track call so the event is sent at once rather than left
            // queued.
            SensorsDataAPI.sharedInstance().flushSync()
        } else {
            caretaker.saveEvent(TrackImmediateMemento(event, null))
        }
    }

    override fun trackInstall() {
        SensorsDataAPI.sharedInstance().trackAppInstall()
    }

    override fun trackViewScreen(view: Any) {
        if (isInit) {
            // The smart cast picks the overload that takes an Activity; any other value goes to
            // the overload that accepts Any.
            if (view is Activity) {
                SensorsDataAPI.sharedInstance().trackViewScreen(view)
            } else {
                SensorsDataAPI.sharedInstance().trackViewScreen(view)
            }
        } else {
            caretaker.saveEvent(TrackViewScreenMemento(view))
        }
    }

    override fun login(uid: String, properties: JSONObject) {
        SensorsDataAPI.sharedInstance().login(uid, properties)
    }

    override fun trackInstall(properties: JSONObject) {
        SensorsDataAPI.sharedInstance().trackAppInstall(properties)
    }

    override fun track(event: String, properties: JSONObject) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().track(event, properties)
        } else {
            caretaker.saveEvent(TrackMemento(event, properties))
        }
    }

    override fun trackClick(view: View, properties: JSONObject) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().trackViewAppClick(view, properties)
        } else {
            caretaker.saveEvent(TrackClickMemento(view, properties))
        }
    }

    override fun trackImmediate(event: String, properties: JSONObject) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().track(event, properties)
            SensorsDataAPI.sharedInstance().flushSync()
        } else {
            caretaker.saveEvent(TrackImmediateMemento(event, properties))
        }
    }

    override fun track(event: String, dynamicProperties: () -> JSONObject) {
        if (isInit) {
            // After init, the lambda runs at once on the calling thread.
            SensorsDataAPI.sharedInstance().track(event, dynamicProperties.invoke())
        } else {
            // The lambda itself is stored, not its result, so it is not invoked while the event is
            // buffered.
            caretaker.saveEvent(TrackDynamicMemento(event, dynamicProperties))
        }
    }

    override fun trackImmediate(
        event: String,
        dynamicProperties: () -> JSONObject
    ) {
        if (isInit) {
            SensorsDataAPI.sharedInstance().track(event, dynamicProperties.invoke())
            SensorsDataAPI.sharedInstance().flushSync()
        } else {
            caretaker.saveEvent(TrackDynamicImmediateMemento(event, dynamicProperties))
        }
    }
}
