/*
 * Decodes a push payload of at least four bytes into a sequence number and a command id, tagged
 * with header op 32256. toString prints both for logging.
 */
package com.dorvinia.cylavik.quasafen.network

import com.dorvinia.socket.network.util.NetUtil

import java.io.ByteArrayInputStream
import java.io.DataInputStream

class ThrowOPModel(data: ByteArray) : BasePushModel(data) {
    override val headerOp: Int
        get() = 32256
    var op = 0
        private set
    var seq = 0
        private set

    /**
     * Reads two big-endian signed shorts, seq first and then op, so the bytes 0x00 0x05 0x00 0x07
     * give seq 5 and op 7. Shorter input returns false and leaves both fields at their previous
     * values.
     */
    override fun parseData(data: ByteArray): Boolean {
        try {
            if (data.size >= PUSH_THROWOP_DATA_LEN) {
                val dataInputStream = DataInputStream(ByteArrayInputStream(data))
                seq = dataInputStream.readShort().toInt()
                op = dataInputStream.readShort().toInt()
                return true
            }
        } catch (e: Exception) {
            NetUtil.info(NetUtil.logger, "parseData,message is " + e.message)
        }
        return false
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("ThrowOPModel{taskId=")
        // seq is printed under the label taskId.
        stringBuilder.append(seq)
        stringBuilder.append(", cmdId=")
        stringBuilder.append(op)
        stringBuilder.append('}'.toString())
        return stringBuilder.toString()
    }

    companion object {
        val PUSH_THROWOP_DATA_LEN = 4
    }
}
