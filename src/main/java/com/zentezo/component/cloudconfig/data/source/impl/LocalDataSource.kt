/*
 * Keeps the last ConfigResult as one JSON string in MMKV under a single key and serves it from a
 * decoded copy held in memory. The first read loads and decodes the stored string once. Caching a
 * result, removing a module and clearing all update the memory copy and then rewrite or remove the
 * stored string. requestConfiguration answers from this copy and does no network work.
 */
package com.zentezo.component.cloudconfig.data.source.impl

import android.content.Context
import com.zentezo.component.cloudconfig.data.ConfigResult
import com.zentezo.component.cloudconfig.data.Configuration
import com.zentezo.component.cloudconfig.data.source.ConfigurationDataSource
import com.zentezo.component.cloudconfig.util.fromJson
import com.zentezo.component.cloudconfig.util.logE
import com.zentezo.component.cloudconfig.util.toJson
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV

internal class LocalDataSource(context: Context) : ConfigurationDataSource {

    private val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(context)
    /**
     * Null until it is loaded or cached, and set back to null by clearCaches.
     */
    private var localConfigResult: ConfigResult? = null
    /**
     * Set before the read, so a missing or unreadable stored string is read only once. clearCaches
     * does not reset it, so after a clear only cacheConfiguration fills the memory copy again.
     */
    private var isTriedLoadFromLocal: Boolean = false

    private fun getCachedConfig() {
        isTriedLoadFromLocal = true
        val cacheContents = mmkv.getString(CACHED_CONFIG_KEY, "")

        if (cacheContents.isNullOrEmpty()) {
            return
        }

        try {
            localConfigResult = cacheContents.fromJson()
        } catch (exception: Exception) {
            // On a decoding failure the error is logged and localConfigResult keeps its previous
            // value.
            logE(exception)
        }
    }

    private fun getLocalConfigResult(): ConfigResult? {
        if (localConfigResult != null) {
            return localConfigResult
        }

        if (!isTriedLoadFromLocal) {
            getCachedConfig()
        }

        return localConfigResult
    }

    override fun cacheConfiguration(conf: ConfigResult) {
        localConfigResult = conf

        mmkv.putString(CACHED_CONFIG_KEY, conf.toJson()).apply()
    }

    override fun clearCache(moduleName: String) {
        // With nothing cached there is nothing to remove.
        val configResult = getLocalConfigResult() ?: return
        val result = configResult.data?.containsKey(moduleName) ?: false

        if (result) {
            // The in-memory map is changed in place, and then the whole result is written back.
            configResult.data?.remove(moduleName)
            mmkv.putString(CACHED_CONFIG_KEY, configResult.toJson()).apply()
        }
    }

    override fun clearCaches() {
        localConfigResult = null

        mmkv.remove(CACHED_CONFIG_KEY).apply()
    }

    override fun getConfiguration(moduleName: String?): String? {
        if (moduleName.isNullOrEmpty()) {
            // A null or empty name gives an empty string, not null.
            return ""
        }
        getLocalConfigResult()?.let { result ->
            getLocalConfigResult()?.data?.let { dataMap ->
                if (!dataMap.containsKey(moduleName)) {
                    // A module missing from the cache gets an empty entry with version 0 and code
                    // 0. That entry is also persisted, so later reads find it.
                    Configuration().apply {
                        version = 0
                        configs = hashMapOf()
                        code = 0
                    }.also {
                        dataMap[moduleName] = it
                        cacheConfiguration(result)
                    }
                }
                return dataMap[moduleName]?.configs.toJson()
            }
        }

        // Also reached when nothing is cached or the cached result has no data map.
        return ""
    }

    override fun requestConfiguration(
        appId: String,
        subAppId: String,
        deviceId: String,
        channel: String,
        appVer: String,
        build: String,
        configVersionMap: HashMap<String, Int>?,
        callback: ConfigurationDataSource.Callback
    ) {
        // With no cached result there is no exception to pass, so onError gets null.
        getLocalConfigResult()?.let {
            callback.onSuccess(it)
        } ?: callback.onError(null)
    }

    companion object {
        private const val CACHED_CONFIG_KEY = "component_config"
    }
}
