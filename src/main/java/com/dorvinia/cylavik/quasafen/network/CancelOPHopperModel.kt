/*
 * Decodes a cancel push whose payload starts with a big-endian 16-bit value read into op; headerOp
 * is fixed at 32258.
 */
package com.dorvinia.cylavik.quasafen.network

import com.dorvinia.socket.network.util.NetUtil
import java.io.ByteArrayInputStream
import java.io.DataInputStream

class CancelOPHopperModel(data: ByteArray) : BasePushModel(data) {
    companion object {
        var PUSH_CANCEL_OPHOPPER_DATA_LEN = 2
            private set
    }
    override val headerOp: Int
        get() = 32258

    var op = 0
        private set

    override fun parseData(data: ByteArray): Boolean {
        try {
            // Payloads under two bytes fail without reading; bytes past the first two are ignored.
            if (data.size >= PUSH_CANCEL_OPHOPPER_DATA_LEN) {
                val buffer = DataInputStream(ByteArrayInputStream(data))
                // readShort sign-extends, so bytes 0xFF 0xFE give -2.
                op = buffer.readShort().toInt()
                return true
            }
        } catch (e: Exception) {
            NetUtil.info(NetUtil.logger,"parseData,the message is ${e.message}")
        }
        return false
    }

    override fun toString(): String {
        return "CancelOPHopperModel{cmdId=$op}"
    }
}
