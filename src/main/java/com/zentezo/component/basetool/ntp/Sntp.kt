/*
 * Performs one SNTP client exchange over UDP and derives times from it. requestTime sends a
 * 48-byte client packet and reads the server's reply into the same buffer. It rejects replies that
 * fail the header and delay checks and returns five values. roundTripDelay, clockOffset, trueTime
 * and timeSinceBoot only read that array, so they need a result of requestTime. Timestamps are
 * converted between NTP's 1900-based fixed-point form and milliseconds since 1970.
 */
package com.zentezo.component.basetool.ntp

import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * One SNTP (RFC 4330) exchange. [requestTime] returns the exchange's timestamps; the other
 * functions read them.
 */
interface Sntp {
    /**
     * Asks [ip] for the time. The root delay and dispersion of the answer must not exceed
     * [rootDelayMax] and [rootDispersionMax] (ms), nor the time the server held the request
     * [serverResponseDelayMax] (ms); [timeoutInMillis] bounds the wait for the answer.
     */
    fun requestTime(
        ip: String,
        rootDelayMax: Float,
        rootDispersionMax: Float,
        serverResponseDelayMax: Int,
        timeoutInMillis: Int
    ): LongArray

    /** Time of the round trip to the server, less the time the server held the request (ms). */
    fun roundTripDelay(response: LongArray): Long

    /** Server clock minus device clock (ms). */
    fun clockOffset(response: LongArray): Long

    /** The server's time at the moment the answer arrived (ms since 1970). */
    fun trueTime(response: LongArray): Long

    /** [SystemClock.elapsedRealtime] at the moment the answer arrived. */
    fun timeSinceBoot(response: LongArray): Long
}

class SntpImpl : Sntp {
    companion object {
        private const val NTP_PORT = 123
        private const val NTP_PACKET_SIZE = 48
        private const val NTP_MODE_CLIENT = 3
        private const val NTP_MODE_SERVER = 4
        private const val NTP_MODE_BROADCAST = 5
        private const val NTP_VERSION = 3
        private const val NTP_LEAP_NOSYNC = 3
        private const val NTP_STRATUM_DEATH = 0
        private const val NTP_STRATUM_MAX = 15

        /**
         * These are byte offsets of fields in the 48-byte NTP header. Each timestamp takes 8
         * bytes, and root delay and root dispersion take 4 each.
         */
        private const val INDEX_VERSION = 0
        private const val INDEX_ROOT_DELAY = 4
        private const val INDEX_ROOT_DISPERSION = 8
        private const val INDEX_ORIGINATE_TIME = 24
        private const val INDEX_RECEIVE_TIME = 32
        private const val INDEX_TRANSMIT_TIME = 40

        // seconds from 1900-01-01 to 1970-01-01
        private const val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L

        // indexes into the returned array
        private const val RESPONSE_ORIGINATE = 0
        private const val RESPONSE_RECEIVE = 1
        private const val RESPONSE_TRANSMIT = 2
        private const val RESPONSE_ARRIVE = 3
        private const val RESPONSE_ARRIVE_TICKS = 4
    }

    override fun requestTime(
        ip: String,
        rootDelayMax: Float,
        rootDispersionMax: Float,
        serverResponseDelayMax: Int,
        timeoutInMillis: Int
    ): LongArray {
        // use closes the socket on every exit, including a receive timeout and the exceptions
        // thrown by the checks below.
        DatagramSocket().use { socket ->
            socket.soTimeout = timeoutInMillis
            val address = InetAddress.getByName(ip)
            val buffer = ByteArray(NTP_PACKET_SIZE)
            // Mode goes in bits 0-2 and version in bits 3-5, so 3 | (3 << 3) gives 27 and the leap
            // bits stay 0.
            buffer[INDEX_VERSION] = (NTP_MODE_CLIENT or (NTP_VERSION shl 3)).toByte()

            // The wall-clock send time goes into the transmit field, which the server echoes back
            // as the originate time.
            val requestTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()
            writeTimeStamp(buffer, INDEX_TRANSMIT_TIME, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, address, NTP_PORT))

            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            val responseTicks = SystemClock.elapsedRealtime()
            // Arrival time is the send time plus elapsed monotonic ticks, so a wall-clock change
            // during the exchange does not distort it.
            val responseTime = requestTime + (responseTicks - requestTicks)

            // Byte 0 of the reply carries leap in bits 6-7 and mode in bits 0-2. Byte 1 is the
            // stratum, masked to 0-255.
            val leap = (buffer[0].toInt() shr 6) and 0x3
            val mode = buffer[0].toInt() and 0x7
            val stratum = buffer[1].toInt() and 0xff
            if (leap == NTP_LEAP_NOSYNC) {
                throw InvalidNtpServerResponseException("unsynchronized server")
            }
            if (mode != NTP_MODE_SERVER && mode != NTP_MODE_BROADCAST) {
                throw InvalidNtpServerResponseException("untrusted mode: $mode")
            }
            // Stratum 0 is refused, as is any stratum above 15.
            if (stratum == NTP_STRATUM_DEATH || stratum > NTP_STRATUM_MAX) {
                throw InvalidNtpServerResponseException("untrusted stratum: $stratum")
            }
            val rootDelay = readShortFixed(buffer, INDEX_ROOT_DELAY)
            if (rootDelay > rootDelayMax) {
                throw InvalidNtpServerResponseException(
                    "Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                    "root_delay", rootDelay, rootDelayMax
                )
            }
            val rootDispersion = readShortFixed(buffer, INDEX_ROOT_DISPERSION)
            if (rootDispersion > rootDispersionMax) {
                throw InvalidNtpServerResponseException(
                    "Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                    "root_dispersion", rootDispersion, rootDispersionMax
                )
            }
            val originateTime = readTimeStamp(buffer, INDEX_ORIGINATE_TIME)
            val receiveTime = readTimeStamp(buffer, INDEX_RECEIVE_TIME)
            val transmitTime = readTimeStamp(buffer, INDEX_TRANSMIT_TIME)
            if (transmitTime == 0L) {
                throw InvalidNtpServerResponseException("zero transmitTime")
            }
            // Receive and transmit are both read from the server's clock, so their difference is
            // how long the server held the request, in ms.
            if (transmitTime - receiveTime > serverResponseDelayMax) {
                throw InvalidNtpServerResponseException(
                    "Invalid response from NTP server. %s violation. %f [actual] > %f [expected]",
                    "server_response_delay", (transmitTime - receiveTime).toFloat(), serverResponseDelayMax.toFloat()
                )
            }
            // This order fixes the RESPONSE_ indexes: originate, receive, transmit, arrival time,
            // then arrival ticks.
            return longArrayOf(originateTime, receiveTime, transmitTime, responseTime, responseTicks)
        }
    }

    /**
     * With originate 1000, receive 1500, transmit 1510 and arrival 1030, the round trip is 30 ms
     * less the 10 ms the server held the request, giving 20.
     */
    override fun roundTripDelay(response: LongArray): Long =
        (response[RESPONSE_ARRIVE] - response[RESPONSE_ORIGINATE]) -
            (response[RESPONSE_TRANSMIT] - response[RESPONSE_RECEIVE])

    /**
     * Averages the offsets seen on the outgoing and return legs. With the numbers above, (500 +
     * 480) / 2 gives 490 ms, using integer division.
     */
    override fun clockOffset(response: LongArray): Long =
        ((response[RESPONSE_RECEIVE] - response[RESPONSE_ORIGINATE]) +
            (response[RESPONSE_TRANSMIT] - response[RESPONSE_ARRIVE])) / 2

    /**
     * With the numbers above, arrival 1030 plus offset 490 gives a server time of 1520 at arrival.
     */
    override fun trueTime(response: LongArray): Long = response[RESPONSE_ARRIVE] + clockOffset(response)

    override fun timeSinceBoot(response: LongArray): Long = response[RESPONSE_ARRIVE_TICKS]

    /** A 16.16 fixed-point number of seconds, in milliseconds. */
    private fun readShortFixed(buffer: ByteArray, offset: Int): Float {
        // 0x00008000 is half a second in 16.16 form, so it reads as 500 ms.
        val value = read32(buffer, offset)
        return value / 65536f * 1000f
    }

    private fun read32(buffer: ByteArray, offset: Int): Long {
        var value = 0L
        for (i in 0 until 4) {
            // Reads big-endian, masking each byte to 0-255 before shifting, so the result is the
            // unsigned 32-bit value.
            value = (value shl 8) or (buffer[offset + i].toLong() and 0xff)
        }
        return value
    }

    /** An NTP timestamp (seconds since 1900, 32.32 fixed point) in milliseconds since 1970. */
    private fun readTimeStamp(buffer: ByteArray, offset: Int): Long {
        val seconds = read32(buffer, offset)
        val fraction = read32(buffer, offset + 4)
        // An all-zero timestamp stays 0 rather than becoming a negative 1970-based time, and the
        // transmitTime check relies on that.
        if (seconds == 0L && fraction == 0L) {
            return 0
        }
        // The fraction counts units of 1/2^32 s, so 0x80000000 gives 500 ms. fraction * 1000 stays
        // far below the range of Long.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L
    }

    private fun writeTimeStamp(buffer: ByteArray, offset: Int, time: Long) {
        // Only the low 32 bits of seconds and fraction are written, high byte first. 500 ms
        // becomes fraction 0x80000000.
        val seconds = time / 1000L + OFFSET_1900_TO_1970
        val fraction = (time % 1000L) * 0x100000000L / 1000L
        for (i in 0 until 4) {
            buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
