/*
 * Singleton facade over Tracker that sends every call, with its arguments unchanged, to one
 * SensorsAgent created when LZTracker is first accessed. Each override returns whatever the
 * agent's method returns, so all state, threading and call-order requirements come from
 * SensorsAgent and not from here.
 */
package com.dorvinia.lizhi.tracker

import android.content.Context
import android.view.View

import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.dorvinia.lizhi.tracker.config.TrackOptions
import com.dorvinia.lizhi.tracker.sensors.SensorsAgent

import org.json.JSONObject

object LZTracker : Tracker {
    /**
     * Typed as the Tracker interface, so changing the backing implementation only needs this
     * initializer changed.
     */
    private val tracker: Tracker = SensorsAgent()

    override fun init(
        context: Context,
        options: TrackOptions,
        saConfig: SAConfigOptions
    ) = tracker.init(context, options, saConfig)

    override fun enableDataCollect(agree: Boolean) = tracker.enableDataCollect(agree)

    override fun trackInstall() = tracker.trackInstall()

    override fun trackInstall(properties: JSONObject) = tracker.trackInstall(properties)

    override fun registerProperties(properties: JSONObject) =
        tracker.registerProperties(properties)

    /**
     * The supplier is passed on without being invoked; when and how often it runs is decided by
     * the agent.
     */
    override fun registerDynamicProperties(dynamic: () -> JSONObject) =
        tracker.registerDynamicProperties(dynamic)

    override fun login(uid: String) = tracker.login(uid)

    override fun login(uid: String, properties: JSONObject) =
        tracker.login(uid, properties)

    override fun trackViewScreen(view: Any) = tracker.trackViewScreen(view)

    override fun track(event: String) = tracker.track(event)

    override fun track(
        event: String,
        properties: JSONObject
    ) = tracker.track(event, properties)

    /**
     * The lambda is forwarded unevaluated, so the properties it builds reflect whatever moment the
     * agent calls it.
     */
    override fun track(
        event: String,
        dynamicProperties: () -> JSONObject
    ) = tracker.track(event, dynamicProperties)

    override fun trackClick(view: View) = tracker.trackClick(view)

    override fun trackClick(
        view: View,
        properties: JSONObject
    ) = tracker.trackClick(view, properties)

    override fun trackImmediate(event: String) = tracker.trackImmediate(event)

    override fun trackImmediate(
        event: String,
        properties: JSONObject
    ) = tracker.trackImmediate(event, properties)

    override fun trackImmediate(
        event: String,
        dynamicProperties: () -> JSONObject
    ) = tracker.trackImmediate(event, dynamicProperties)

    override fun logout() = tracker.logout()

    override fun flush() = tracker.flush()
}
