package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

import java.net.ProtocolException

/**
 * One record of the long link's wire format: a 4-byte length (header included), a 1-byte flag,
 * the 2-byte task id and the 2-byte command, then the body. The companion keeps the header values
 * of this app (app id, version) and reads and writes records.
 */
class QuasaFenRecord(val taskId: Int, val cmdId: Int, val body: ByteArray, private val flag: Byte = 0) {
    fun packetLength() = 9 + body.size
    fun flag() = flag
    fun offset() = taskId
    fun cmd() = cmdId
    fun body() = body

    /** The body's length and the body, as quasafen2's long link names them. */
    val length: Int
        get() = body.size
    val data: ByteArray
        get() = body

    override fun toString() = "QuasaFenRecord(taskId=$taskId, cmdId=$cmdId, length=${body.size})"

    companion object {
        @JvmField
        var HEADER_APPID = 0
        @JvmField
        var HEADER_VER: Byte = 1

internal suspend fun readRecord(channel: ByteReadChannel): ConnPacket {

    // 读取数据包长度
    val packetLen = channel.readInt()
    // The header is a 4-byte length, a 1-byte flag and two 2-byte shorts, which adds up to 9
    // bytes.
    val flag = channel.readByte()

    val offset = channel.readShort()
    val cmd = channel.readShort()

    // the length covers the 9-byte header; packets above 1 MiB are rejected
    if (9 > packetLen || 1048576 < packetLen) {
        throw ProtocolException("Packet length($packetLen) invalid!")
    }

    // The body is whatever follows the header, so packetLen 20 gives an 11-byte body.
    val buff = ByteArray(packetLen - 9).apply {
        channel.readFully(this, 0, size)
    }

    return ConnPacket(offset.toInt(), cmd.toInt(), buff, flag)
}

internal suspend fun writeRecord(channel:ByteWriteChannel,packet: ConnPacket) {

    channel.apply {
        // The field order must match readRecord.
        writeInt(packet.packetLength())
        writeByte(packet.flag())
        writeShort(packet.offset().toShort())
        writeShort(packet.cmd().toShort())
        writeFully(packet.body(), 0, packet.body().size)
        flush()
    }
}
    }
}
