/*
 * Converts ConfigResult, ConfigRequestBody and maps to JSON, and parses JSON back into a
 * ConfigResult using org.json. Parsing goes through fromJson, then parseConfiguration for each
 * data entry, then jsonToMap for its configs. Failures inside runCatching yield null instead of
 * throwing.
 */
package com.zentezo.component.cloudconfig.util

import com.zentezo.component.cloudconfig.data.ConfigRequestBody
import com.zentezo.component.cloudconfig.data.ConfigResult
import com.zentezo.component.cloudconfig.data.Configuration

import org.json.JSONObject

private fun ConfigResult.configToJson(): String {
    val dataObj = JSONObject()
    // Entries whose name or config is null are left out of the output.
    data?.forEach { (name, config) ->
        name?.let {
            config?.let {
                val configObj = JSONObject().apply {
                    put("version", it.version)
                    put("code", it.code)
                    put("configs", mapToJsonObject(it.configs))
                }
                dataObj.put(name, configObj)
            }
        }
    }
    val resultObj = JSONObject().apply {
        put("rcode", rcode)
        put("msg", msg)
        put("data", dataObj)
    }
    return resultObj.toString()
}

/**
 * A missing rcode becomes -1. A data value that is not an object makes getJSONObject throw, so the
 * whole result is null rather than that one entry being skipped.
 */
internal fun String?.fromJson(): ConfigResult? = runCatching {
    val string = this ?: return null
    ConfigResult().apply {
        JSONObject(string).let { obj ->
            rcode = obj.optInt("rcode", -1)
            msg = obj.optString("msg", null)
            data = hashMapOf<String, Configuration>().apply {
                obj.optJSONObject("data")?.let { dataObj ->
                    dataObj.keys()?.asSequence()?.filterNotNull()?.forEach { key ->
                        dataObj.getJSONObject(key).parseConfiguration()?.let { put(key, it) }
                    }
                }
            }
        }
    }
}.getOrNull()

/**
 * Values are copied as org.json returns them, so nested objects and arrays stay JSONObject and
 * JSONArray.
 */
private fun JSONObject?.jsonToMap(): HashMap<String, Any?>? = runCatching {
    this?.let {
        hashMapOf<String, Any?>().apply {
            it.keys().asSequence().filterNotNull().forEach { key ->
                put(key, it[key])
            }
        }
    }
}.getOrNull()

fun Map<*, *>.mapToJson(): String = mapToJsonObject(this).toString()

private fun mapToJsonObject(map: Map<*, *>?): JSONObject {
    return JSONObject().apply {
        map?.let {
            it.entries.forEach { entry ->
                if (entry.key != null && entry.value != null) {
                    put(entry.key.toString(), entry.value)
                }
            }
        }
    }
}

private fun JSONObject?.parseConfiguration(): Configuration? = runCatching {
    this?.let {
        Configuration().apply {
            // Missing code or version defaults to -1, and missing configs gives null.
            code = it.optInt("code", -1)
            version = it.optInt("version", -1)
            configs = it.optJSONObject("configs").jsonToMap()
        }
    }
}.getOrNull()

private fun requestBodyToJson(body: ConfigRequestBody): String {
    return JSONObject().apply {
        put("configKeys", mapToJsonObject(body.configKeys))
    }.toString()
}

@JvmName("anyToJson")
internal fun Any?.toJson(): String? = toJson(this)

/**
 * Types other than the three handled here produce null, as does any exception during conversion.
 */
fun toJson(any: Any?): String? = runCatching {
    if (any == null) return null
    return when (any) {
        is ConfigResult -> any.configToJson()
        is ConfigRequestBody -> requestBodyToJson(any)
        is Map<*, *> -> any.mapToJson()
        else -> null
    }
}.getOrNull()
