package com.dorvinia.cylavik.quasafen2.service.stn

import com.google.gson.Gson
import com.zentezo.quasafen.configure.cloudConfig.CloudCenter
import com.dorvinia.cylavik.quasafen.model.ModuleConfig
import com.dorvinia.cylavik.quasafen2.utils.NetUtil

/**
 * A module's own configuration, as the cloud configuration keeps it under the module's name; null
 * when there is none or it cannot be read.
 */
object ModuleConfigProvider {
    fun getModuleConfig(module: String): ModuleConfig? = try {
        CloudCenter.getConfig(module)?.takeIf { it.isNotEmpty() }?.let { Gson().fromJson(it, ModuleConfig::class.java) }
    } catch (e: Exception) {
        NetUtil.logger.warn("module config of $module unreadable", e)
        null
    }
}
