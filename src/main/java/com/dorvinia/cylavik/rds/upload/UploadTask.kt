/*
 * Holds one RDSFile's upload state: the retry count RDSSender increments on resends, a random
 * transaction id, and the MD5 and URL stored once a request is built.
 */
package com.dorvinia.cylavik.rds.upload

import com.dorvinia.cylavik.rds.writer.RDSFile
import java.util.UUID

class UploadTask(val rdsFile: RDSFile) {
    var retryTime = 0
    var transactionId = UUID.randomUUID().toString()
    var md5 = ""
    var uploadUrl = ""

    override fun toString(): String {
        return "retryTime:$retryTime - ${rdsFile.logFile.name}"
    }
    companion object {
        fun createTask(file: RDSFile): UploadTask {
            return UploadTask(file)
        }
    }
}
