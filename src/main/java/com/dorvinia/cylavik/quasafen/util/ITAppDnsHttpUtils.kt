/*
 * Holds the default and backup HTTP host lists behind synchronized accessors; both start as empty
 * arrays, and the config lookup returns the router list from NetSource.
 */
package com.dorvinia.cylavik.quasafen.util

import com.dorvinia.cylavik.quasafen.services.stn.NetSource

object ITAppDnsHttpUtils {
    var DEFAULT_HTTP_HOSTS: Array<String> = arrayOf()
    var BACKUP_HTTP_HOSTS: Array<String> = arrayOf()

    @Synchronized
    fun getBackupHttpHosts(): Array<String>? = BACKUP_HTTP_HOSTS

    /**
     * A null argument is ignored, so the previously stored list stays in place.
     */
    @Synchronized
    fun setBackupHttpHosts(hosts: Array<String>?) {
        if (hosts != null) {
            BACKUP_HTTP_HOSTS = hosts
        }
    }

    @Synchronized
    fun getDefaultHttpHosts(): Array<String>? = DEFAULT_HTTP_HOSTS

    @Synchronized
    fun setDefaultHttpHosts(hosts: Array<String>?) {
        if (hosts != null) {
            DEFAULT_HTTP_HOSTS = hosts
        }
    }

    fun getHttpAppDnsHostFromAppConfig(): Array<String>? {
        return NetSource.httpRouter
    }
}
