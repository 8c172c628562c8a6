/*
 * Receives the quasafen cloud configuration as a JSON string, stores the raw text in MMKV, parses
 * it into a CloudConfigBean kept in an in-memory map, and passes the string to registered
 * listeners. Callbacks from CloudConfig enter through parseConfigResult, which calls
 * saveCloudConfig and then notifyListener. Readers use getConfig for the raw text or
 * getConfigBean, which parses the MMKV copy when the map has no entry, so a config saved in an
 * earlier run is still available.
 */
package com.zentezo.quasafen.configure.cloudConfig

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.zentezo.component.cloudconfig.CloudConfig
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.zentezo.quasafen.configure.Configure
import com.zentezo.quasafen.configure.utils.CommUtil
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.LogUtils
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Receives the "quasafen" cloud configuration, caches it in MMKV and notifies listeners.
 */
object CloudCenter {

    private val TAG = "${CommUtil.BASETAG}.CloudCenter"

    private val CONFIG_OBJECT_KEY_INET = "quasafen" //配置中的key
    /**
     * Set once a config has been parsed in this process, so addConfigListener knows to replay the
     * stored config to listeners that subscribe late.
     */
    private var hashChange = false

    const val CONFIG_VALUE = "quasafen_config" //配置中的value，唯一

    val mmkv = MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context)

    val configs = hashMapOf<String, CloudConfigBean>()

    /**
     * A ConcurrentLinkedQueue lets a listener be added while notifyListener is iterating.
     */
    private val listenerList by lazy { ConcurrentLinkedQueue<(config: String?) -> Unit>() }

    init {
        LogUtils.info(TAG, "init CloudConfig register quasafen")
        // Runs on first access to this object, so the quasafen callback is registered the first time
        // anything touches CloudCenter.
        CloudConfig.register(CONFIG_OBJECT_KEY_INET) { config ->
            LogUtils.info(TAG, "init 收到数据了，数据为:$config")
            parseConfigResult(config)
        }
    }

    private fun notifyListener(config: String?) {
        listenerList.forEach {
            it.invoke(config)
        }
    }


    /**
     * Null or empty input is ignored. saveCloudConfig writes the raw string before Gson parses it,
     * so malformed JSON stays in MMKV while the exception is logged here and no listener is
     * called.
     */
    internal fun parseConfigResult(config: String?) {
        LogUtils.info(TAG, "parseConfigResult() config: $config")
        try {
            config?.let {
                if (config.isNotEmpty()) {
                    saveCloudConfig(it)
                    notifyListener(it)
                }
            }

        } catch (e: Exception) {
            LogUtils.error(TAG, "parseConfigResult() Exception:$e")
        }
    }

    private fun saveCloudConfig(config: String) {
        mmkv.putString(CONFIG_VALUE, config)
        if (!TextUtils.isEmpty(config)) {
            val data = Gson().fromJson(config, CloudConfigBean::class.java)
            LogUtils.info(TAG, "saveCloudConfig() 有最新的配置,更新缓存了， ${data.toString()}")
            configs[CONFIG_VALUE] = data
            hashChange = true
        }
    }

    /**
     * If a config has already arrived, the new listener is called at once with the stored string,
     * and it also receives later updates.
     */
    fun addConfigListener(listener: (config: String?) -> Unit) {
        listenerList.add(listener)
        if (hashChange) {
            listener.invoke(getConfig(CONFIG_VALUE))
        }
    }

    fun clearCache() {
        mmkv.putString(CONFIG_VALUE, null)
    }


    fun getConfig(key: String): String? {
        return mmkv.getString(CONFIG_VALUE, null)
    }


    /**
     * Checks the map first, then MMKV. After a restart the map is empty, so the first call parses
     * the stored JSON and caches it under key, and later calls return that cached bean.
     */
    fun getConfigBean(key: String): CloudConfigBean? {
        if (configs[key] != null) {
            return configs[key]
        } else {
            val config = mmkv.getString(CONFIG_VALUE, null)
            if (!TextUtils.isEmpty(config)) {
                val configData = Gson().fromJson(config, CloudConfigBean::class.java)
                configs[key] = configData
                return configData
            }
        }
        return null
    }




    /**
     * Starts CloudConfig with the app id converted to a string, plus the device id and channel
     * from Configure.
     */
    fun init(context: Context, config: Configure) {
        CloudConfig.init(context, config.appId.toString(), config.deviceId, config.channel)
    }

}
