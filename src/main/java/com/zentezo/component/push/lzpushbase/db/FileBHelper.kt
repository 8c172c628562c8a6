/*
 * Stores one value per file as text and reads it back, with the type of the caller's default
 * deciding how the text is parsed. Both methods need an existing regular file and never create
 * one. On a null, missing or directory path they log and return, and getValue hands back the
 * default.
 */
package com.zentezo.component.push.lzpushbase.db

import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.io.PrintWriter

/**
 * Description : 文件存储
 */
object FileBHelper {
    const val TAG = "FileBHelper"

    /**
     * 获取存储的数据，key为默认值，同时决定返回类型
     */
    fun <T> getValue(file: File?, key: T): T {
        if (file == null) {
            PushLogzUtil.logW(TAG, "getValue error file is NULL")
            return key
        }

        if (file.isDirectory || !file.exists() || !file.isFile) {
            PushLogzUtil.logW(TAG, "getValue error file is isDirectory or not exists or not is File file:$file")
            return key
        }

        try {
            // Every line is read and joined without separators, so the trailing newline written by
            // setValue disappears.
            val read = InputStreamReader(FileInputStream(file), "UTF-8")
            val reader = BufferedReader(read)
            val s = StringBuilder()
            var temp: String?
            do {
                temp = reader.readLine()
                if (temp != null) {
                    s.append(temp)
                }
            } while (temp != null)
            // Example: a file holding "42" read with default 0 returns 42, and read with default
            // "" returns "42".
            val resuslt = s.toString()
            if (key is Int) {
                reader.close()
                read.close()
                return resuslt.toInt() as T
            } else if (key is Float) {
                reader.close()
                read.close()
                return resuslt.toFloat() as T
            } else if (key is String) {
                reader.close()
                read.close()
                return resuslt as T
            } else if (key is Boolean) {
                reader.close()
                read.close()
                // toBoolean is true only for "true" in any letter case; any other text gives false
                // rather than the default.
                return resuslt.toBoolean() as T
            } else if (key is Long) {
                reader.close()
                read.close()
                return resuslt.toLong() as T
            }
        } catch (e: Exception) {
            // Parse failures, such as "abc" with an Int default, are logged and fall through to
            // the default.
            PushLogzUtil.logW(TAG, e)
        }

        // Also reached when the default's type is not Int, Float, String, Boolean or Long.
        return key
    }

    /**
     * 存储数据
     */

    fun <T> setValue(file: File?, value: T) {

        if (file == null) {
            PushLogzUtil.logW(TAG, "setValue error file is NULL")
            return
        }

        if (file.isDirectory || !file.exists() || !file.isFile) {
            PushLogzUtil.logW(TAG, "setValue error file is isDirectory or not exists or not is File file:$file")
            return
        }
        var out: PrintWriter? = null
        try {
            // Passing false for append truncates the file, so each call replaces the previous
            // value; println writes value.toString() followed by a line separator.
            out = PrintWriter(FileWriter(file, false), true)
            out.println(value)
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        } finally {
            if (out != null) {
                out.close()
            }
        }
    }
}
