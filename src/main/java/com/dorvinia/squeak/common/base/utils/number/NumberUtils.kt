/*
 * Exposes toLongSafe to Java callers as a static method, with the default of 0 made optional
 * through generated overloads.
 */
package com.dorvinia.squeak.common.base.utils.number

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class NumberUtils {
  companion object {
    @JvmStatic
    @JvmOverloads
    fun stringToLongSafe(string: String?, defaultValue: Long = 0): Long {
      return string.toLongSafe(defaultValue)
    }
  }
}
