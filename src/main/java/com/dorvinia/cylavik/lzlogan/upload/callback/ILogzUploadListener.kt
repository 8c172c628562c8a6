package com.dorvinia.cylavik.lzlogan.upload.callback

/**
 * Told about each file upload. [type] is 1 for app log files, 2 for zips of SDK logs.
 */
interface ILogzUploadListener {
    fun onLogUploadStart(tId: String, type: Int, url: String?, path: String?)

    fun onLogUploadSuccess(tId: String, type: Int, url: String?, path: String?)

    fun onLogUploadFailure(tId: String, type: Int, url: String?, path: String?, e: String?)
}
