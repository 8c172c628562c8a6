package com.dorvinia.cylavik.lzlogan.common

/**
 * Constants of the log files.
 */
object LogzConstant {
    /** The 16-byte key and IV Logan encrypts the log files with; the log server decrypts with the same. */
    const val defaultEncryptKey = "logz-file-key-16"
    const val defaultEncryptIV = "logz-file-iv--16"
}
