/*
 * Computes MD5 hashes as 32-character lowercase hex strings. It hashes a string's UTF-8 bytes, or
 * a file's or content uri's bytes read in 8 KB chunks.
 */
package com.dorvinia.cylavik.lzlogan.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

object MD5BuilderUtils {
    @JvmStatic
    fun getMD5String(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    @JvmStatic
    @Throws(IOException::class)
    fun getFileMD5String(file: File): String = FileInputStream(file).use { digest(it) }

    /**
     * The MD5 of a file or content uri, or "" for null.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getUriMD5String(context: Context, uri: Uri?): String {
        if (uri == null) {
            return ""
        }
        // openInputStream can return null; that becomes an IOException, like a read failure, so
        // only a null uri gives "".
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
        return input.use { digest(it) }
    }

    private fun digest(input: InputStream): String {
        val md = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            md.update(buffer, 0, read)
        }
        return hex(md.digest())
    }

    /**
     * %02x on a negative byte prints its unsigned value, so -1 becomes "ff" and each byte gives
     * exactly two digits.
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
