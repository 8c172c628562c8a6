package com.dorvinia.cylavik.rds.writer

import com.dorvinia.cylavik.rds.protocal.RDSData
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * One batch of RDS events: a log file under the data path named "<created time>.rds", one
 * serialized event a line, and its header (the client's identity) in "<created time>.h" under
 * the cache path. A full file (the configured size) refuses more events with [CODE_FULL].
 */
class RDSFile private constructor(
    val createdTime: Long,
    val logFile: File,
    val headerFile: File
) {
    companion object {
        const val CODE_OK = 0
        const val CODE_FULL = -4030
        const val CODE_ERROR = -1

        private const val LOG_SUFFIX = ".rds"
        private const val HEADER_SUFFIX = ".h"

        private var cachePath: String? = null
        private var path: String? = null
        private var maxSize: Long = 0

        @JvmStatic
        fun init(cachePath: String, path: String, maxSize: Long, encryptKey16: String, encryptIv16: String) {
            this.cachePath = cachePath
            this.path = path
            this.maxSize = maxSize
            File(cachePath).mkdirs()
            File(path).mkdirs()
        }

        /**
         * The creation time in a log file's name; NumberFormatException for any other file.
         */
        @JvmStatic
        fun getRDSCreatedTime(file: File): Long = file.name.removeSuffix(LOG_SUFFIX).toLong()

        /**
         * The batch of a log file found on disk, or null for anything else.
         */
        @JvmStatic
        fun restoreFromFile(dataFile: File): RDSFile? {
            if (!dataFile.isFile || !dataFile.name.endsWith(LOG_SUFFIX)) {
                return null
            }
            val time = try {
                getRDSCreatedTime(dataFile)
            } catch (e: NumberFormatException) {
                return null
            }
            return RDSFile(time, dataFile, File(cachePath ?: dataFile.parent, "$time$HEADER_SUFFIX"))
        }

        @JvmStatic
        internal fun createNewRDSFile(header: RDSData, data: RDSData): RDSFile {
            val dir = path ?: throw IllegalStateException("RDSFile.init was not called")
            var time = System.currentTimeMillis()
            while (File(dir, "$time$LOG_SUFFIX").exists()) {
                time++
            }
            val file = RDSFile(time, File(dir, "$time$LOG_SUFFIX"), File(cachePath ?: dir, "$time$HEADER_SUFFIX"))
            file.writeHeader(header)
            return file
        }
    }

    private var out: FileOutputStream? = null

    val logFileLength: Long get() = logFile.length()

    val totalLength: Long get() = logFile.length() + headerFile.length()

    val headerContent: String? get() = if (headerFile.exists()) headerFile.readText() else null

    internal fun writeHeader(header: RDSData) {
        headerFile.parentFile?.mkdirs()
        headerFile.writeText(header.serialize() ?: "")
    }

    fun open() {
        if (out == null) {
            logFile.parentFile?.mkdirs()
            out = FileOutputStream(logFile, true)
        }
    }

    /**
     * Appends one serialized event.
     */
    fun writeLog(content: String): Int {
        if (maxSize > 0 && logFile.length() >= maxSize) {
            return CODE_FULL
        }
        return try {
            open()
            out?.write((content + "\n").toByteArray())
            CODE_OK
        } catch (e: IOException) {
            CODE_ERROR
        }
    }

    fun flush() {
        try {
            out?.flush()
            out?.close()
        } catch (e: IOException) {
            // the file is reopened on the next write
        }
        out = null
    }

    fun delete() {
        flush()
        logFile.delete()
        headerFile.delete()
    }

    override fun equals(other: Any?): Boolean = other is RDSFile && other.logFile == logFile

    override fun hashCode(): Int = logFile.hashCode()

    override fun toString(): String = "RDSFile(${logFile.name}, ${logFile.length()} bytes)"
}
