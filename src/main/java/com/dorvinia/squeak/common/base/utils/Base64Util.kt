package com.dorvinia.squeak.common.base.utils

import android.util.Base64
import java.io.File

/**
 * Base64 of a file's bytes (a recording or an image handed to a web page).
 */
object Base64Util {

    /**
     * The whole file as one Base64 string without line breaks; "" when there is no such file.
     */
    fun convertImageFileToBase64(file: File?): String {
        if (file == null || !file.isFile) {
            return ""
        }
        return Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
    }
}
