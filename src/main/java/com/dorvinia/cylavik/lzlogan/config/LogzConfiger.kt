package com.dorvinia.cylavik.lzlogan.config

import com.dorvinia.cylavik.lzlogan.Logz

/**
 * The older API's view of the current [LogzConfig].
 */
class LogzConfiger : ILogzConfig {
    override fun getMimLogLevel(): Int = Logz.config.minLogLevel
}
