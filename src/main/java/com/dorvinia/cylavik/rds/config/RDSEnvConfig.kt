package com.dorvinia.cylavik.rds.config

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The RDS server of the current environment.
 */
internal class RDSEnvConfig {
    var host: String? = null
}

/**
 * The client of the uploads.
 */
internal val okHttpClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}
