/*
 * Each upload step emits a Statistic event with the same properties, so start, success and failure
 * of one transaction can be matched. A failure also carries errorType and errorMsg.
 */
package com.dorvinia.cylavik.rds.upload.stat

import com.zentezo.component.basetool.common.Statistic
import com.dorvinia.cylavik.rds.upload.UploadTask

/**
 * Reports the uploads of RDS files as events.
 */
internal class UploadStat {
    /**
     * The size is read when the event is emitted; File.length() gives 0 for a file that no longer
     * exists.
     */
    private fun properties(task: UploadTask): MutableMap<String, Any?> = mutableMapOf(
        "transactionId" to task.transactionId,
        "file" to task.rdsFile.logFile.name,
        "size" to task.rdsFile.logFile.length(),
        "retryTime" to task.retryTime
    )

    fun onUploadStart(task: UploadTask) {
        Statistic.out.stat("EVENT_SUPPORT_RDS_UPLOAD_START", properties(task))
    }

    fun onUploadSuccess(task: UploadTask) {
        Statistic.out.stat("EVENT_SUPPORT_RDS_UPLOAD_SUCCESS", properties(task))
    }

    fun onUploadFail(task: UploadTask, errorType: Int, msg: String) {
        Statistic.out.stat("EVENT_SUPPORT_RDS_UPLOAD_FAIL", properties(task).apply {
            put("errorType", errorType)
            put("errorMsg", msg)
        })
    }
}
