package com.zentezo.quasafen.configure

import android.content.Context
import com.zentezo.quasafen.configure.cloudConfig.CloudCenter
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean
import com.zentezo.quasafen.configure.env.EnvImpl
import com.zentezo.quasafen.configure.model.QuasaFenConfBean

/**
 * The network SDK's configuration: the app's env configuration (EnvImpl, kept in MMKV) with the
 * cloud configuration's switches (CloudCenter, key "quasafen_config") laid over it.
 */
object ConfigCenter {

    private val env by lazy { EnvImpl() }

    /** The env configuration, with dispatchCenter.enable, idl and the device id of this run. */
    val configBean: QuasaFenConfBean
        get() {
            val bean = env.getConfigBean() ?: env.quasaFenConfig
            val cloud = CloudCenter.getConfigBean(CloudCenter.CONFIG_VALUE)
            cloud?.dispatchCenter?.let {
                (bean.dispatchCenter ?: QuasaFenConfBean.DispatchCenterBean().also { d -> bean.dispatchCenter = d }).enable = it.enable
            }
            bean.idl = cloud?.idl
            if (bean.deviceId == null) bean.deviceId = bean.check?.deviceId
            return bean
        }

    // The same configuration in the form its callers use.
    @JvmName("configBeanOf")
    fun getConfigBean(): QuasaFenConfBean = configBean

    /** The env configuration as stored (JSON), for the long connection's QuasaFenAllConf. */
    val envConfig: String?
        get() = env.getEnvConfig()

    fun getEnvConfigBean(): QuasaFenConfBean? = env.getConfigBean()

    fun getCloudConfigBean(key: String): CloudConfigBean? = CloudCenter.getConfigBean(key)

    fun addCloudListener(listener: (config: String?) -> Unit) = CloudCenter.addConfigListener(listener)

    fun clearAllCache() {
        env.clearEnvCache()
        CloudCenter.clearCache()
    }

    fun init(context: Context, config: Configure) {
        env.init(context, config)
        CloudCenter.init(context, config)
    }
}
