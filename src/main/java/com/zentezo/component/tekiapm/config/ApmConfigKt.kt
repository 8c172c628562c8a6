/*
 * Turns a JSON object into ApmConfig by mapping each metric section to its data class or to null.
 * It also has a main that prints a sample config as Gson JSON.
 */
package com.zentezo.component.tekiapm.config

import com.google.gson.Gson
import org.json.JSONObject

/**
 * Builds a config with default frame values and both flags on, then prints its JSON form.
 */
fun main() {
    val config = ApmConfig(Metrics(Frame(), StartUp(true), PageLoad(true)))
    println(Gson().toJson(config))
}

/**
 * A section whose enable flag is missing or false becomes null, so a non-null section in the
 * result always means it is enabled. For example, {"frame":{"enable":true,"collectTime":5000}}
 * gives Frame(5000, 50, 160, 400, 700).
 */
fun JSONObject.toApmConfig(): ApmConfig {
    val metricsJSONObject = optJSONObject("metrics")
    if (metricsJSONObject != null) {
        val frameJSONObject = metricsJSONObject.optJSONObject("frame")
        val frame = if (frameJSONObject != null) {
            val enable = frameJSONObject.optBoolean("enable", false)
            if (enable) {
                Frame(
                    frameJSONObject.optInt("collectTime", 10000),
                    frameJSONObject.optInt("normalThreshold", 50),
                    frameJSONObject.optInt("badThreshold", 160),
                    frameJSONObject.optInt("terribleThreshold", 400),
                    frameJSONObject.optInt("frozenThreshold", 700),
                )
            } else {
                null
            }
        } else {
            null
        }
        val startupJSONObject = metricsJSONObject.optJSONObject("startup")
        val startUp = if (startupJSONObject != null) {
            val enable = startupJSONObject.optBoolean("enable", false)
            if (enable) StartUp(enable) else null
        } else {
            null
        }
        val pageLoadJSONObject = metricsJSONObject.optJSONObject("pageLoad")
        val pageLoad = if (pageLoadJSONObject != null) {
            val enable = pageLoadJSONObject.optBoolean("enable", false)
            if (enable) PageLoad(enable) else null
        } else {
            null
        }
        val metrics = Metrics(
            frame = frame,
            startUp = startUp,
            pageLoad = pageLoad
        )
        return ApmConfig(metrics = metrics)
    } else {
        // With no metrics object at all, the config gets null metrics rather than a Metrics
        // holding three nulls.
        return ApmConfig(metrics = null)
    }
}
