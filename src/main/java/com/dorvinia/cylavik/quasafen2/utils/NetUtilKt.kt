/*
 * Top-level helpers exposed to Java as NetUtilKt: one parses prefixed hex strings and one removes
 * the first matching element from a queue.
 */
@file:JvmName("NetUtilKt")

package com.dorvinia.cylavik.quasafen2.utils

import java.util.Queue
import kotlin.math.pow

// Expects a two-character prefix such as "0x" and upper-case digits
fun hexToDec(hex: String): Int {
    // Place value of the first digit after the prefix, so for "0x1F" base starts at 1, giving 1*16
    // + 15 = 31.
    var base = hex.length - 3
    var ret = 0
    for (i in 2 until hex.length) {
        ret += when (hex[i]) {
            'A' -> 16.0.pow(base).toInt() * 10
            'B' -> 16.0.pow(base).toInt() * 11
            'C' -> 16.0.pow(base).toInt() * 12
            'D' -> 16.0.pow(base).toInt() * 13
            'E' -> 16.0.pow(base).toInt() * 14
            'F' -> 16.0.pow(base).toInt() * 15
            else -> 16.0.pow(base).toInt() * (hex[i] - '0')
        }
        base--
    }
    return ret
}


/**
 * Removes and returns only the first match, or null if none matches.
 */
fun <E> Queue<E>.removeIf0(filter: (e: E) -> Boolean): E? {
    val iterator = this.iterator()
    while (iterator.hasNext()) {
        val n = iterator.next()
        if (filter(n)) {
            iterator.remove()
            return n
        }
    }
    return null
}
