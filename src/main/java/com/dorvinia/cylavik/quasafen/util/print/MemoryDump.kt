/*
 * Renders bytes for logs as two-digit lowercase hex, with negative bytes printed unsigned, e.g. -1
 * as ff.
 */
package com.dorvinia.cylavik.quasafen.util.print

/**
 * Hex dump of a byte range for the logs, 16 bytes a line.
 */
object MemoryDump {
    @JvmStatic
    fun dumpHex(data: ByteArray?, offset: Int, length: Int): String {
        if (data == null) {
            return "null"
        }
        // Bounds are clamped, so an offset past the end or a non-positive length gives an empty
        // string.
        val start = offset.coerceIn(0, data.size)
        val end = (start + length).coerceAtMost(data.size)
        val sb = StringBuilder()
        for (i in start until end) {
            if ((i - start) % 16 == 0 && i != start) {
                sb.append('\n')
            }
            sb.append(String.format("%02x ", data[i]))
        }
        return sb.toString().trim()
    }

    @JvmStatic
    fun dumpHex(data: ByteArray?): String = dumpHex(data, 0, data?.size ?: 0)
}
