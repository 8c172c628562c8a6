/*
 * Reads arbitrary JSON into plain Kotlin values by recursing on whatever token comes next. Arrays
 * become mutable lists and objects become HashMaps keyed by name. Scalars become String, Int,
 * Long, Double, Boolean or null.
 */
package com.zentezo.component.cloudconfig.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException
import java.util.HashMap

class MapTypeAdapter : TypeAdapter<Any?>() {

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Any? {
        return when (`in`.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = mutableListOf<Any?>()
                `in`.beginArray()
                while (`in`.hasNext()) {
                    list.add(read(`in`))
                }
                `in`.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                // A HashMap keeps no key order, and if a name repeats, the last value read wins.
                val map = HashMap<String, Any?>()
                `in`.beginObject()
                while (`in`.hasNext()) {
                    map[`in`.nextName()] = read(`in`)
                }
                `in`.endObject()
                map
            }
            JsonToken.STRING -> `in`.nextString()
            JsonToken.NUMBER -> {
                // Reading the number as text keeps its exact digits, so "3" becomes Int 3,
                // "5000000000" becomes Long, and "1.0" or "1e3" become the Doubles 1.0 and 1000.0;
                // digits beyond Long range make toLong throw.
                val numberStr = `in`.nextString()
                if (!numberStr.contains(".") && !numberStr.contains("e") && !numberStr.contains("E")) {
                    // integers that fit into Int are returned as Int, larger ones as Long
                    val longValue = numberStr.toLong()
                    if (longValue <= Int.MAX_VALUE && longValue >= Int.MIN_VALUE) numberStr.toInt() else longValue
                } else numberStr.toDouble()
            }
            JsonToken.BOOLEAN -> `in`.nextBoolean()
            JsonToken.NULL -> {
                `in`.nextNull()
                null
            }
            else -> throw IllegalStateException()
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
    }
}
