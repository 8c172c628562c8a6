/*
 * Builds one session id per process as the MD5 of device id, Configurator.appKey and the time of
 * first access, so appKey must be set before session is touched.
 */
package com.dorvinia.lizhi.tracker.config

import com.dorvinia.lizhi.identify.DeviceIdManger
import com.dorvinia.cylavik.lzlogan.utils.MD5BuilderUtils

object TrackSession {
    const val sessionKey = "session"
    val session = sessionValue()

    private fun sessionValue(): String = MD5BuilderUtils.getMD5String("${DeviceIdManger.deviceId}${Configurator.appKey}${System.currentTimeMillis()}")
}
