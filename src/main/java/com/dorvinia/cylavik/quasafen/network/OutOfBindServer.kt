/*
 * An exception carrying two integers that its message joins, so mType 2 and mDurtion 30 give
 * "server out of bind:2,30".
 */
package com.dorvinia.cylavik.quasafen.network

class OutOfBindServer(var mType: Int, var mDurtion: Int) : Exception() {
    override val message: String
        get() {
            val stringBuilder = StringBuilder()
            stringBuilder.append("server out of bind:")
            stringBuilder.append(mType)
            stringBuilder.append(",")
            stringBuilder.append(mDurtion)
            return stringBuilder.toString()
        }
}
