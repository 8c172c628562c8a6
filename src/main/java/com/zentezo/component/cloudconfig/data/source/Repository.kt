/*
 * Keeps module configurations in a memory map that is filled from a local source and refreshed
 * from a remote one. requestConfiguration loads local data when the map is empty, then sends each
 * module's known version to the remote source. It merges a response with rcode 0 and writes the
 * merged map back to the local source. getConfiguration reads from memory once the map holds
 * anything, and otherwise asks the local source. The clear methods drop entries from both places.
 */
package com.zentezo.component.cloudconfig.data.source

import com.zentezo.component.cloudconfig.data.ConfigResult
import com.zentezo.component.cloudconfig.data.Configuration
import com.zentezo.component.cloudconfig.util.logD
import com.zentezo.component.cloudconfig.util.logI
import com.zentezo.component.cloudconfig.util.toJson

import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

internal class Repository(
    private val remoteDataSource: ConfigurationDataSource,
    private val localDataSource: ConfigurationDataSource
) {
    /**
     * Set true after any remote success, whatever its rcode; it stays false after remote errors.
     */
    var hasRefreshed: Boolean = false
        private set


    /**
     * Callers receive this same map, so later merges change what they already hold.
     */
    internal val configMap: ConcurrentHashMap<String, Configuration> by lazy {
        ConcurrentHashMap<String, Configuration>()
    }

    /**
     * 1. 合并结果
     */
    private fun mergeConfiguration(conf: ConfigResult) {
        val dataMap = conf.data
        // A response without entries leaves existing modules, including their codes, untouched.
        if (dataMap == null || dataMap.isEmpty()) {
            return
        }

        logD("merging configuration")
        for (config in configMap) {
            val configVal = dataMap[config.key]?.code
            // A module missing from the response, or answered with a nonzero code, gets code 2 and
            // keeps its old configs; e.g. memory {a, b} and response {a: code 0, version 2} update
            // a and mark b.
            if (configVal == null || configVal != 0) {

                config.value.code = 2
            } else {
                config.value.configs = dataMap[config.key]?.configs
                config.value.version = dataMap[config.key]?.version
            }
        }

        // Modules known only to the response are added as the response's own objects.
        for (config in dataMap) {
            if (!configMap.containsKey(config.key)) {
                configMap[config.key] = config.value
            }
        }
    }

    fun clearCache(moduleName: String?) {
        if (moduleName.isNullOrEmpty()) {
            return
        }
        configMap.remove(moduleName)
        localDataSource.clearCache(moduleName)
    }

    fun clearCaches() {
        configMap.clear()
        localDataSource.clearCaches()
    }

    /**
     * 1. 如果 configMap 为空，则从本地数据源读取；否则返回内存中数据
     */
    fun getConfiguration(moduleName: String): String? {
        if (moduleName.isEmpty()) {
            return null
        }
        if (!configMap.isEmpty()) {
            // An unknown module gets an empty version-0 entry, and the whole map is cached locally
            // so the name is kept.
            if (!configMap.containsKey(moduleName)) {
                configMap[moduleName] =
                    Configuration().apply {
                        version = 0
                        configs = HashMap()
                        code = 0
                    }
                // 将新加的 moduleName 保存到文件中
                localDataSource.cacheConfiguration(ConfigResult().apply {
                    data = HashMap(configMap)
                })
            }

            return configMap[moduleName]?.configs.toJson()
        }
        // Before anything is loaded, the local source answers and memory stays empty.
        return localDataSource.getConfiguration(moduleName)
    }

    /**
     * 1. 如果 configMap 为空，则先从本地数据源加载，再向远端请求并合并结果
     */
    fun requestConfiguration(
        appId: String,
        subAppId: String,
        deviceId: String,
        channel: String,
        appVer: String,
        callback: (conf: Map<String, Configuration>, fromCache: Boolean) -> Unit
    ) {
        // A local load happens only when memory is empty; entries with a null key or value are
        // skipped, and callback gets fromCache true only if data is non-null.
        if (configMap.isEmpty()) {
            localDataSource.requestConfiguration(
                appId, subAppId, deviceId, channel, appVer,
                10202.toString(), null,
                object : ConfigurationDataSource.Callback {
                    override fun onError(e: Exception?) {
                        logI("load configuration from local error = ${e?.message}")
                    }

                    override fun onSuccess(conf: ConfigResult?) {
                        conf?.data?.let { data ->
                            data
                                .filter {
                                    it.key != null && it.value != null
                                }
                                .forEach mapForEach@{ config ->
                                    val key = config.key ?: return@mapForEach
                                    val value = config.value ?: return@mapForEach
                                    configMap[key] = value
                                }
                            callback.invoke(configMap, true)
                        }
                        logI("load configuration from local data source success")
                    }
                })
        }

        // Versions are read from configMap as it is now; modules with a null version are omitted.
        val configVersionMap = HashMap<String, Int>()
        configMap.forEach { config ->
            config.value.version?.let { version ->
                configVersionMap[config.key] = version
            }
        }
        remoteDataSource.requestConfiguration(
            appId, subAppId, deviceId, channel, appVer,
            10202.toString(), configVersionMap,
            object : ConfigurationDataSource.Callback {
                override fun onError(e: Exception?) {
                    logI("load configuration from remote error = ${e?.message}")
                }

                override fun onSuccess(conf: ConfigResult?) {
                    logI("load configuration from remote success, rcode = ${conf?.rcode}")
                    hasRefreshed = true

                    // Only rcode 0 merges; the response data is then replaced by the full merged
                    // map so the local cache stores every module.
                    conf?.rcode?.let { rcode ->
                        if (rcode == 0) {
                            mergeConfiguration(conf)
                            conf.data?.clear()
                            conf.data?.putAll(configMap)
                            localDataSource.cacheConfiguration(conf)
                        }
                    }
                    // Runs after every remote success, even when rcode is nonzero or missing.
                    callback.invoke(configMap, false)
                }
            })
    }
}
