/*
 * Picks the base URL for network requests. Release builds always get the production host. Debug
 * builds map the environment name from ServerEnv.getServer() to one of four hosts, and isProENV
 * reports whether that stored name is PROD.
 */
package com.dorvinia.squeak.base.base

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.base.base.net.ServerEnv

class UrlConstantsConfig {

    companion object {

        private const val pre = "http://wwwpre.app.example"
        private const val staging = "http://devoffice.app.example"
        private const val product = "https://www.app.example"
        private const val docker4 = "http://docker4.app.example/static"

        fun getHost(): String {
            return if (ApplicationUtils.IS_DEBUG) {
                val server = ServerEnv.getServer()
                when (server) {
                    ServerEnv.PREALPHA.name -> {
                        pre
                    }
                    ServerEnv.PROD.name -> {
                        product
                    }
                    ServerEnv.DEV.name -> {
                        staging
                    }
                    ServerEnv.DOCKER4.name -> {
                        docker4
                    }
                    else -> {
                        product
                    }
                }
            } else {
                product
            }
        }

        /**
         * Compares only the stored environment name and ignores IS_DEBUG, unlike getHost.
         */
        fun isProENV(): Boolean {
            return ServerEnv.PROD.name == ServerEnv.getServer()
        }
    }
}
