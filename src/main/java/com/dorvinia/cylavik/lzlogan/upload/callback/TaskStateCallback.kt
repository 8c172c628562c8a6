package com.dorvinia.cylavik.lzlogan.upload.callback

/**
 * Told how the upload of each file of a task ended.
 */
fun interface TaskStateCallback {
    fun onFileState(name: String?, success: Boolean)
}
