/*
 * Parses a nullable string to Long, returning defaultValue for null or unparsable input such as
 * "12a" and logging that failure.
 */
package com.dorvinia.squeak.common.base.utils.number

import com.dorvinia.cylavik.lzlogan.Logz

fun String?.toLongSafe(defaultValue: Long = 0): Long {
  return try {
    this?.toLong() ?: defaultValue
  } catch (e: Throwable) {
    Logz.e(e)
    defaultValue
  }
}
