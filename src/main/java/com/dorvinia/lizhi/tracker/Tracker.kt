/*
 * Declares the calls a tracking agent must accept: setup with a context and option objects,
 * consent, install, screen, click and custom events, login and logout of a user id, and flushing.
 * Most event calls come in overloads: without properties, with a fixed JSONObject, or with a
 * function that yields one.
 */
package com.dorvinia.lizhi.tracker

import android.content.Context
import android.view.View

import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.dorvinia.lizhi.tracker.config.TrackOptions

import org.json.JSONObject

/**
 * The tracking calls that LZTracker forwards to its agent.
 */
interface Tracker {
    fun init(context: Context, options: TrackOptions, saConfig: SAConfigOptions)

    fun enableDataCollect(agree: Boolean)

    fun trackInstall()

    fun trackInstall(properties: JSONObject)

    fun registerProperties(properties: JSONObject)

    fun registerDynamicProperties(dynamic: () -> JSONObject)

    fun login(uid: String)

    fun login(uid: String, properties: JSONObject)

    fun trackViewScreen(view: Any)

    fun track(event: String)

    fun track(event: String, properties: JSONObject)

    fun track(event: String, dynamicProperties: () -> JSONObject)

    fun trackClick(view: View)

    fun trackClick(view: View, properties: JSONObject)

    fun trackImmediate(event: String)

    fun trackImmediate(event: String, properties: JSONObject)

    fun trackImmediate(event: String, dynamicProperties: () -> JSONObject)

    fun logout()

    fun flush()
}
