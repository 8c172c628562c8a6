/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package com.dorvinia.cylavik.lzlogan.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /**
     * Null for null, empty or malformed JSON.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        // Any parse exception becomes null, the same result that the text null gives.
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }
}
