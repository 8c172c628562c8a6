/*
 * Forwards each upload start, success or failure to a tracker method called through reflection,
 * tagged with a fixed event name per callback. All three callbacks go through stat, which wraps
 * the properties map in a JSONObject and invokes the stored method on the stored instance.
 * UploadStat.Factory supplies that instance and method. Failures are logged, not thrown, so
 * statistics never stop the upload flow.
 */
package com.dorvinia.cylavik.lzlogan.upload.stat

import com.dorvinia.cylavik.lzlogan.Logz
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * describe ：通过 LZTracker 对上传日志事件进行上报推送
 */
class TrackerUploadStat(
    private val refInstance: Any,
    private val method: Method
) : UploadStat {
    companion object {
        private const val TAG = "TrackerUploadStat"
        private const val EVENT_INFRA_LOGZ_UPLOAD_START = "EVENT_INFRA_LOGZ_UPLOAD_START"
        private const val EVENT_INFRA_LOGZ_UPLOAD_SUCCESS = "EVENT_INFRA_LOGZ_UPLOAD_SUCCESS"
        private const val EVENT_INFRA_LOGZ_UPLOAD_FAIL = "EVENT_INFRA_LOGZ_UPLOAD_FAIL"
    }

    override fun onUploadStart(properties: HashMap<String, Any?>) {
        stat(EVENT_INFRA_LOGZ_UPLOAD_START, properties)
    }

    override fun onUploadSuccess(properties: HashMap<String, Any?>) {
        stat(EVENT_INFRA_LOGZ_UPLOAD_SUCCESS, properties)
    }

    override fun onUploadFail(properties: HashMap<String, Any?>) {
        stat(EVENT_INFRA_LOGZ_UPLOAD_FAIL, properties)
    }

    private fun stat(event: String, properties: HashMap<String, Any?>) {
        try {
            // The arguments must match the (String, JSONObject) signature that Factory looked up,
            // or invoke throws.
            method.invoke(refInstance, event, JSONObject(properties))
            Logz.tag("LoganTask").d("$TAG: stat via LZTracker success - $event, $properties")
        } catch (e: Exception) {
            // Errors thrown inside the tracker arrive here wrapped by reflection and are only
            // logged under the same tag.
            Logz.tag("LoganTask").e("$TAG: stat via LZTracker failed - $event")
            Logz.tag("LoganTask").e(e)
        }
    }
}
