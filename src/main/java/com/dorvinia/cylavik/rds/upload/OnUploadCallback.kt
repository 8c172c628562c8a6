package com.dorvinia.cylavik.rds.upload

/**
 * Told how the upload of one file goes. errorType: 0 transport, 1 rejected by the server,
 * 2 unreadable file.
 */
internal interface OnUploadCallback {
    fun onStart(task: UploadTask)

    fun onSuccess(task: UploadTask)

    fun onFailure(task: UploadTask, msg: String?, errorType: Int, tryUpload: Boolean)
}
