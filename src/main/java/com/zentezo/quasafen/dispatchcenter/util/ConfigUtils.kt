/*
 * Reads dispatch-center settings from the shared config bean: the default request-response URL
 * list, which is logged before it is returned, and an on/off flag.
 */
package com.zentezo.quasafen.dispatchcenter.util

import com.zentezo.quasafen.configure.ConfigCenter
import com.dorvinia.socket.network.util.LogUtils

class ConfigUtils {
    companion object {
        private const val TAG = "QUASAFEN_DISPATCH.ConfigUtils"

        @JvmStatic
        fun defaultReqResps(): List<String>? {
            val defaultReqResps =
                ConfigCenter.getConfigBean().dispatchCenter?.defaultReqResps
            LogUtils.debug(TAG, "defaultReqResps() urls=${defaultReqResps}")
            return defaultReqResps
        }

        @JvmStatic
        fun dispatchCenterEnable(): Boolean {
            // Only the value 1 enables it. A missing dispatchCenter section gives null, which is
            // not 1, so the result is false.
            return ConfigCenter.getConfigBean().dispatchCenter?.enable == 1
        }
    }
}
