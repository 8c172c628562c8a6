package com.dorvinia.cylavik.lzlogan.config

/**
 * The logging settings of the older Logz API, kept for its callers.
 */
interface ILogzConfig {
    /**
     * The lowest level that is written.
     */
    fun getMimLogLevel(): Int
}
