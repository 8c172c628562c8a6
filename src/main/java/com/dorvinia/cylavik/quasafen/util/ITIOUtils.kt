/*
 * Copies a stream through a 1024-byte buffer and can decode a whole stream as UTF-8 text; neither
 * method closes the streams it is given.
 */
package com.dorvinia.cylavik.quasafen.util

import com.dorvinia.socket.network.util.NetUtil

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object ITIOUtils {
    private const val DEFAULT_BUFFER_SIZE = 1024

    @Throws(IOException::class)
    fun copy(inputstream: InputStream, outputstream: OutputStream): Long {
        var l = 0L
        val bs = ByteArray(DEFAULT_BUFFER_SIZE)
        var i: Int
        // The loop ends when read returns -1 at end of stream; the result is the sum of bytes
        // written, e.g. 2500 bytes arrive in reads of 1024, 1024 and 452.
        while (inputstream.read(bs).also { i = it }  > 0) {
            outputstream.write(bs, 0, i)
            l += i.toLong()
        }
        NetUtil.info(NetUtil.getLogger(), "Done copying $l bytes")
        return l
    }

    @Throws(IOException::class)
    fun toString(inputstream: InputStream): String? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        copy(inputstream, byteArrayOutputStream)
        return byteArrayOutputStream.toString("UTF-8")
    }
}
