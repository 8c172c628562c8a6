package com.dorvinia.cylavik.rds.config

import com.dorvinia.cylavik.rds.protocal.serializer.ISerializer
import com.dorvinia.cylavik.rds.protocal.serializer.JsonSerializer

/**
 * How RDS stores and uploads events. Sizes are in bytes, times in milliseconds.
 */
class RDSConfig private constructor(builder: Builder) {
    val host: String? = builder.host
    val appKey: String? = builder.appKey
    /** Where events are written before a file is closed; null: the app's cache. */
    val cachePath: String? = builder.cachePath
    /** Where closed files wait for upload; "": the app's files. */
    val path: String = builder.path ?: ""
    val encryptKey16: String = builder.encryptKey16
    val encryptIv16: String = builder.encryptIv16
    val deleteAfterUpload: Boolean? = builder.deleteAfterUpload
    /** A file is closed and uploaded at the latest after this time. */
    val sliceUploadInterval: Long = builder.sliceUploadInterval
    /** A file is closed and uploaded once it is this large. */
    val cutSize: Long = builder.cutSize
    val saveDay: Int = builder.saveDay
    val maxCacheSize: Long = builder.maxCacheSize
    val maxSaveNum: Int = builder.maxSaveNum
    val fixSaveNum: Int = builder.fixSaveNum
    val totalRetryTime: Int = builder.totalRetryTime
    val singleRetryTime: Int = builder.singleRetryTime
    val bodySerializer: ISerializer = builder.bodySerializer
    val headerSerializer: ISerializer = builder.headerSerializer

    class Builder {
        internal var host: String? = null
        internal var appKey: String? = null
        internal var cachePath: String? = null
        internal var path: String? = null
        internal var encryptKey16: String = "rds-file-key--16"
        internal var encryptIv16: String = "rds-file-iv---16"
        internal var deleteAfterUpload: Boolean? = true
        internal var sliceUploadInterval: Long = 60 * 1000L
        internal var cutSize: Long = 200 * 1024L
        internal var saveDay: Int = 7
        internal var maxCacheSize: Long = 10 * 1024 * 1024L
        internal var maxSaveNum: Int = 200
        internal var fixSaveNum: Int = 100
        internal var totalRetryTime: Int = 10
        internal var singleRetryTime: Int = 3
        internal var bodySerializer: ISerializer = JsonSerializer()
        internal var headerSerializer: ISerializer = JsonSerializer()

        fun setHost(host: String?) = apply { this.host = host }
        fun setAppKey(appKey: String?) = apply { this.appKey = appKey }
        fun setCachePath(cachePath: String?) = apply { this.cachePath = cachePath }
        fun setDataSavePath(path: String?) = apply { this.path = path }
        fun setMaxCacheSize(maxCacheSize: Long) = apply { this.maxCacheSize = maxCacheSize }
        fun setSliceUploadInterval(interval: Long) = apply { this.sliceUploadInterval = interval }
        fun setCutSize(cutSize: Long) = apply { this.cutSize = cutSize }
        fun setDeleteAfterUpload(delete: Boolean) = apply { this.deleteAfterUpload = delete }

        fun build() = RDSConfig(this)
    }
}
