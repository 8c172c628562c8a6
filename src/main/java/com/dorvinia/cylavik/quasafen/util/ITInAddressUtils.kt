/*
 * Turns a URL or a big-endian binary payload into InAddress entries. The payload is a chain of
 * sections, each a 2-byte count followed by that many 6-byte records of a 4-byte IPv4 address and
 * a 2-byte port; the three get...AddrList methods skip sections by computing count * 6 + 2 and
 * hand the chosen section to extract.
 */
package com.dorvinia.cylavik.quasafen.util

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.socket.network.util.NetUtil

import java.net.InetAddress
import java.net.URL
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.jvm.JvmStatic

object ITInAddressUtils {
    @JvmStatic
    fun getInAddressFromUrl(urlstr: String, tryHttpDns: Boolean): Array<InAddress>? {
        try {
            val url: URL = URL(urlstr)

            var httpPort = url.port
            // URL.port is -1 when the URL names no port, so 80 is used.
            if (httpPort <= 0) {
                httpPort = 80
            }
            val host: String = url.host
            val ports: IntArray = intArrayOf(httpPort)

            return InAddress.parse2Addr(host, ports, tryHttpDns, null);

        } catch (e: Exception) {
            // Any failure, from a malformed URL onward, is logged and reported as null.
            NetUtil.warn(NetUtil.getLogger(), "getInAddressFromUrl,message is ${e.message}")
            return null
        }
    }

    @JvmOverloads
    fun extract(list: MutableList<InAddress>, data: ByteArray, start: Int, type: Int, ver: Int = 4) {
        val bb: ByteBuffer = ByteBuffer.wrap(data)
        bb.order(ByteOrder.BIG_ENDIAN)

        bb.position(start)

        val ipCount: Int = bb.getShort().toInt()

        val ipBuff = ByteArray(4)
        // A record whose address cannot be built is logged and skipped, and the records after it
        // are still read.
        for (i in 0 until ipCount) {
            bb.get(ipBuff)
            val port: Int = bb.getShort().toInt()

            try {
                val addr: InAddress =
                    InAddress("", port, type, InetAddress.getByAddress(ipBuff), ver)
                list.add(addr)
            } catch (e: UnknownHostException) {
                NetUtil.warn(NetUtil.getLogger(), "unknown ip unit, check with server side please", e)
            }
        }
    }

    fun getDNSAddrList(list: MutableList<InAddress>, data: ByteArray) {
        val bb: ByteBuffer = ByteBuffer.wrap(data)
        bb.order(ByteOrder.BIG_ENDIAN)

        val ipCount1: Int = bb.getShort(0).toInt()

        // Example: a first count of 2 gives 2 * 6 + 2 = 14, so the second section begins at byte
        // 14.
        val offset: Int = ipCount1 * 6 + 2

        val start: Int = 0 + offset

        // skip the second address section as well
        val offset1: Int = bb.getShort(start).toInt() * 6 + 2

        // The third section is extracted with type 2 and the default version 4.
        extract(list, data, start + offset1, 2)
    }

    fun getHCAddrList(list: MutableList<InAddress>, data: ByteArray) {
        val bb: ByteBuffer = ByteBuffer.wrap(data)
        bb.order(ByteOrder.BIG_ENDIAN)
        val ipCount1: Int = bb.getShort(0).toInt()

        val offset: Int = ipCount1 * 6 + 2

        val start: Int = 0 + offset

        val offset1: Int = bb.getShort(start).toInt() * 6 + 2

        var offset2 = start + offset1

        // A 2-byte version follows the second section and is applied to the extracted records.
        val version = bb.getShort(offset2).toInt()
        offset2 += 2

        // The appid check runs only when 4 bytes remain; a shorter payload skips it and extraction
        // goes ahead, while a mismatched appid adds nothing.
        if ((offset2 + 4) <= data.size) {
            val appid: Int = bb.getInt(offset2)
            NetUtil.info(NetUtil.getLogger(), "extract appid=$appid")
            if (appid != QuasaFenRecord.HEADER_APPID) {
                return
            }
        }

        // Unlike the other methods, this one extracts the first section, at offset 0, with type 1.
        extract(list, data, 0, 1, version)
    }

    fun getUploadAddrList(list: MutableList<InAddress>, data: ByteArray) {
        val bb: ByteBuffer = ByteBuffer.wrap(data)
        bb.order(ByteOrder.BIG_ENDIAN)

        val ipCount1: Int = bb.getShort(0).toInt()

        val offset: Int = ipCount1 * 6 + 2

        // The second section is extracted with type 1 and version 4.
        extract(list, data, 0 + offset, 1)
    }

}
