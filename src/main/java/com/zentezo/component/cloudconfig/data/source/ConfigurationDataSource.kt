/*
 * Declares the calls that Repository makes on both its local and remote sources. Requests report
 * through Callback. Lookups return a string per module. The cache operations store a whole
 * ConfigResult or drop one or all modules.
 */
package com.zentezo.component.cloudconfig.data.source

import com.zentezo.component.cloudconfig.data.ConfigResult

import java.util.HashMap

internal interface ConfigurationDataSource {

    interface Callback {
        fun onSuccess(conf: ConfigResult?)

        fun onError(e: Exception?)
    }

    /**
     * Repository passes null configVersionMap to the local source and the known module versions to
     * the remote one.
     */
    fun requestConfiguration(
        appId: String,
        subAppId: String,
        deviceId: String,
        channel: String,
        appVer: String,
        build: String,
        configVersionMap: HashMap<String, Int>?,
        callback: Callback
    )

    fun getConfiguration(moduleName: String?): String?

    fun cacheConfiguration(conf: ConfigResult)

    fun clearCache(moduleName: String)

    fun clearCaches()
}
