package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

import java.net.ProtocolException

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
