/*
 * Builds the start-of-session event. ApmSession.create makes a random session id and constructs
 * the session, and its init block at once gathers device and timing facts and hands them to
 * ApmReporter.forceReport. Only the id is kept, so each new instance sends one more start event.
 */
package com.zentezo.component.tekiapm.session

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.zentezo.component.tekiapm.logger.ApmLog
import com.zentezo.component.tekiapm.report.ApmReporter
import com.zentezo.component.tekiapm.utils.getRamSize
import com.zentezo.component.tekiapm.utils.getRom
import com.zentezo.component.tekiapm.utils.isRooted
import java.util.UUID

internal class ApmSession(val sessionId: String, context: Context) {

    init {
        // This runs during construction, so creating a session is enough to report it; any failure
        // is caught inside and never stops construction.
        reportSessionEvent(context)
    }

    private fun reportSessionEvent(context: Context) {
        try {
            val params = hashMapOf<String, Any>()
            params["start_t"] = System.currentTimeMillis()
            // Both clocks are sent: currentTimeMillis can jump when the device time is changed,
            // while elapsedRealtime counts steadily from boot.
            params["elapsed_t"] = SystemClock.elapsedRealtime()
            params["apm_sdk_v"] = "0.1.2"
            params["apm_session"] = sessionId
            params["root"] = isRooted()
            params["rom"] = getRom()
            params["cpu"] = Build.CPU_ABI
            params["ram"] = getRamSize()
            params["brand"] = Build.BRAND
            params["resolution"] =
                "${context.resources.displayMetrics.widthPixels}*${context.resources.displayMetrics.heightPixels}"

            // force report
            ApmLog.d(TAG, "reportSessionEvent, data = $params")
            ApmReporter.forceReport(EVENT_INFRA_TEKI_APM_SESSION_START, params)
        } catch (e: Exception) {
            ApmLog.e(TAG, "failed to report session event", e)
        }
    }

    companion object {

        private const val TAG = "ApmSession"
        private const val EVENT_INFRA_TEKI_APM_SESSION_START = "EVENT_INFRA_TEKI_APM_SESSION_START"

        fun create(context: Context): ApmSession {
            // A random UUID with its dashes removed, which gives 32 hex characters.
            val sessionId = UUID.randomUUID().toString().replace("-", "")
            return ApmSession(sessionId, context)
        }
    }
}
