/*
 * Reads arbitrary JSON into plain Kotlin values by recursing into each nested value: arrays become
 * ArrayList, objects become HashMap, and numbers become the narrowest of Int, Long or Double.
 * Writing does nothing.
 */
package com.zentezo.component.basetool.env

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

internal class MapTypeAdapter : TypeAdapter<Any?>() {
    override fun write(out: JsonWriter, value: Any?) {
        //  don't support
    }

    override fun read(`in`: JsonReader): Any? {
        when (`in`.peek() ?: throw IllegalStateException()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                `in`.beginArray()
                while (`in`.hasNext()) {
                    list.add(read(`in`))
                }
                `in`.endArray()
                return list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = HashMap<String, Any?>()
                `in`.beginObject()
                while (`in`.hasNext()) {
                    // When a key appears twice, the value read last is kept.
                    map[`in`.nextName()] = read(`in`)
                }
                `in`.endObject()
                return map
            }
            JsonToken.STRING -> return `in`.nextString()
            JsonToken.NUMBER -> {
                // Reads the raw text so the number type can be chosen from its form.
                val n = `in`.nextString()
                return when {
                    // A decimal point or an exponent means Double, so 1e3 becomes 1000.0.
                    // Otherwise 42 becomes Int, and 3000000000 is outside Int range and stays
                    // Long.
                    n.contains(".").or(n.contains("e")).or(n.contains("E")) -> n.toDouble()
                    n.toLong() in Integer.MIN_VALUE..Integer.MAX_VALUE -> n.toInt()
                    else -> n.toLong()
                }
            }
            JsonToken.BOOLEAN -> return `in`.nextBoolean()
            JsonToken.NULL -> {
                `in`.nextNull()
                return null
            }
            else -> throw IllegalStateException()
        }
    }
}
