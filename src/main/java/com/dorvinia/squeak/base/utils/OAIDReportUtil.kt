/*
 * Sends an analytics event saying OAID is unsupported, with the device's android id, model and MAC
 * address attached. Exceptions thrown while collecting the values or sending the event are caught
 * here.
 */
package com.dorvinia.squeak.base.utils

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.Util
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

object OAIDReportUtil {

    fun handleExceptionReport() {
        try {
            ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_ACTIVE_UPLOAD_OAID_RESULT",
                "isSupported", false,
                "androidId", Util.getAndroidId(ApplicationContext.getContext()),
                "model", Util.getModel(),
                "macAddr", Util.getMac(ApplicationContext.getContext()),
                "serailNo", "unknow",
                true,
            )
        } catch (e: Exception) {
            // The failure is only logged, so the caller gets no sign that the event was not sent.
            Logz.d("oaid exception")
        }
    }
}
