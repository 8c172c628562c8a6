/*
 * Pairs a cached connection type with the time it was cached, giving value equality and a hash
 * over both fields, and is Serializable.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import java.io.Serializable

class NetWorkEnvironment(
    val conType: Int, val cacheTime: Long
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetWorkEnvironment) return false

        if (conType != other.conType) return false
        return cacheTime == other.cacheTime
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination of both fields.
        var result = conType
        result = 31 * result + cacheTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetWorkEnvironment(conType=$conType, cacheTime=$cacheTime)"
    }


}
