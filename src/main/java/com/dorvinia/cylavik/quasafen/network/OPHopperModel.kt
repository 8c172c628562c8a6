/*
 * Decodes a 13-byte push payload holding a task id, a command id, a repeat count, a start time and
 * a cost, and reports whether the current second falls inside that span. parseData fills the
 * read-only fields, isWorkingAtTime compares them with NetUtil.now(), and toString prints them for
 * logging.
 */
package com.dorvinia.cylavik.quasafen.network

import com.dorvinia.socket.network.util.NetUtil

import java.io.ByteArrayInputStream
import java.io.DataInputStream

class OPHopperModel(data: ByteArray) : BasePushModel(data) {
    /**
     * All fields keep their default of 0 until a parseData call succeeds, and a failed call leaves
     * earlier values in place.
     */
    var cost: Long = 0L
        private set
    var op = 0
        private set
    var startTime: Long = 0L
        private set
    var taskid = 0
        private set
    var times = 0
        private set
    override val headerOp: Int
        get() = 32257

    // True while the current time (in seconds) lies inside the window [startTime, startTime + cost]
    val isWorkingAtTime: Boolean
        get() {
            // Converts milliseconds to seconds. Both ends are excluded, so with startTime 100 and
            // cost 30 the result is true only for seconds 101 to 129.
            val l = NetUtil.now() / 1000L
            return startTime < l && startTime + cost > l
        }

    override fun parseData(data: ByteArray): Boolean {
        try {
            // The size check needs 13 bytes, which are 2 + 2 + 1 + 4 + 4 read big-endian below.
            // Trailing bytes are ignored.
            if (data.size >= PUSH_OPHOPPER_DATA_LEN) {
                val dataInputStream = DataInputStream(ByteArrayInputStream(data))
                taskid = dataInputStream.readShort().toInt()
                op = dataInputStream.readShort().toInt()
                // read() returns one unsigned byte (0 to 255), while the shorts above are signed,
                // so 0xFF 0xFF gives -1.
                times = dataInputStream.read()
                startTime = dataInputStream.readInt().toLong()
                cost = dataInputStream.readInt().toLong()
                return true
            }
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.logger, "parseData", e)
        }
        return false
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("OPHopperModel{mTaskid=")
        stringBuilder.append(taskid)
        stringBuilder.append(", cmdId=")
        stringBuilder.append(op)
        stringBuilder.append(", mTimes=")
        stringBuilder.append(times)
        stringBuilder.append(", mStartTime=")
        stringBuilder.append(startTime)
        stringBuilder.append(", mCost=")
        stringBuilder.append(cost)
        stringBuilder.append('}'.toString())
        return stringBuilder.toString()
    }

    companion object {
        val PUSH_OPHOPPER_DATA_LEN = 13
    }
}
