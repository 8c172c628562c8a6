package com.dorvinia.cylavik.lzlogan.config

import android.os.Environment
import java.io.File

/**
 * Where and how long log files are kept. Remote config may change the values after init.
 */
class LogDiskCacheConfig private constructor(
    /** The directory of the day files; null means "<package>/log". */
    internal var savePath: String?
) {
    /** Days a log file is kept. */
    internal var mDay: Long = 7
    internal var mMaxFile: Long = 10L * 1024 * 1024
    /** Free space (bytes) below which no more is written. */
    internal var mMinSDCard: Long = 50L * 1024 * 1024
    internal var fileCountPerDay: Int = 10
    internal var logFileSize: Int = 1024 * 1024
    /** Where zips of third-party SDK logs are put before upload. */
    internal var sdkZipRPath: String? = null
    internal var sdkUpload: Boolean = true
    internal var sdkZipMax: Long = 20L * 1024 * 1024

    class Builder {
        private var logDir: String? = null

        /**
         * The directory the day files are written to, under the public Download folder.
         */
        fun setLogDirOnDownload(path: String?) = apply {
            logDir = path?.let { File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), it).path }
        }

        fun build() = LogDiskCacheConfig(logDir)
    }
}
