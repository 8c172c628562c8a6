/*
 * Reads and writes a single line of text in a file; both methods lock on this object, so a read
 * through it never runs in the middle of a write through it.
 */
package com.dorvinia.cylavik.quasafen.util

import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.PrintWriter

object ITFileUtils {
    /**
     * Directory path under the app's internal files directory, computed when the object is first
     * used.
     */
    var mQuasaFenProfileParent: String = ApplicationUtils.context.filesDir.toString() + "/quasafen"

    @Synchronized
    fun readFromFile(file: File): String {
        // Only the first line is returned; a missing file yields the empty string, and any failure
        // while reading is logged and also leaves the empty string.
        var str = ""
        var reader: BufferedReader? = null
        try {
            if (!file.exists()) {
                return str
            }
            reader = BufferedReader(FileReader(file))
            str = reader.readLine()
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.getLogger(), "readFromFile,message is " + e.message)
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e2: IOException) {
                    NetUtil.warn(NetUtil.getLogger(), "readFromFile,the message is " + e2.message)
                }
            }
        }
        return str
    }

    @Synchronized
    fun writeToFile(file: File, cdn: String?) {
        var writer: PrintWriter? = null
        try {
            // Missing parent directories are created first; if that fails, nothing is written and
            // nothing is logged.
            if (file.parentFile.exists() || file.parentFile.mkdirs()) {
                writer = PrintWriter(file)
                writer!!.println(cdn)
            }
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.getLogger(), "writeToFile,the message is " + e.message)
        } finally {
            if (writer != null) {
                writer!!.close()
            }
        }
    }
}
