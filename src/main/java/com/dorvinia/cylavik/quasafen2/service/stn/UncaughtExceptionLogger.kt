/*
 * Logs every uncaught throwable through the shared logger; NetCore.init installs it as the default
 * handler.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen2.utils.NetUtil

/**
 * Simple UncaughtExceptionHandler which logs the exception.
 */
object UncaughtExceptionLogger : Thread.UncaughtExceptionHandler {
  override fun uncaughtException(t: Thread, e: Throwable) {
    NetUtil.logger.info("UncaughtExceptionHandler:", e)
  }
}
