package com.dorvinia.cylavik.rds.upload.model

/**
 * The server's answer to an upload; status 0 or 3 is success.
 */
internal data class UploadResponse(val status: Int, val errorMsg: String?)
