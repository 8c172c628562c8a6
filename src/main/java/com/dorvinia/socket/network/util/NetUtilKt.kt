/*
 * Converts a hexadecimal string with a two-character prefix to an Int, summing each later digit
 * times its power of 16; hex defaults to the receiver.
 */
@file:JvmName("NetUtilKt")

package com.dorvinia.socket.network.util

fun String.hexToDec(hex: String = this) :Int {
    var num = 0
    // For "0x1F", j starts at 1, so '1' adds 16 and 'F' adds 15, giving 31.
    var j = hex.length - 3 // 跳过 "0x" 前缀后最高位的指数
    for (i in 2 until hex.length) {
        if (hex[i] == 'A')
            num += 10 * Math.pow(16.0, j.toDouble()).toInt()
        else if (hex[i] == 'B')
            num += 11 * Math.pow(16.0, j.toDouble()).toInt()
        else if (hex[i] == 'C')
            num += 12 * Math.pow(16.0, j.toDouble()).toInt()
        else if (hex[i] == 'D')
            num += 13 * Math.pow(16.0, j.toDouble()).toInt()
        else if (hex[i] == 'E')
            num += 14 * Math.pow(16.0, j.toDouble()).toInt()
        else if (hex[i] == 'F')
            num += 15 * Math.pow(16.0, j.toDouble()).toInt()
        else
            // 数字字符 0-9
            num += (hex[i] - '0') * Math.pow(16.0, j.toDouble()).toInt()
        --j
    }
    return num
}
