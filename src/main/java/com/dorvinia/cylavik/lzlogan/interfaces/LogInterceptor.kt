package com.dorvinia.cylavik.lzlogan.interfaces

/**
 * Rewrites a log message before it is printed; returning null drops the record.
 */
interface LogInterceptor {
    fun intercept(tag: String, msg: String): String?
}
