/*
 * Connects the Logger interface to Logz: the three-argument call logs through Logz under the given
 * tag.
 */
package com.dorvinia.cylavik.lzlogan.utils

import com.zentezo.component.basetool.common.Logger
import com.dorvinia.cylavik.lzlogan.Logz

object LzLogger : Logger {
   /**
    * Leaves the throwable overload to the interface's default behavior.
    */
   override fun log(logLevel: Int, tag: String, message: String?, throwable: Throwable?) {
      super.log(logLevel, tag, message, throwable)
   }

   override fun log(logLevel: Int, tag: String, message: String?) {
      Logz.tag(tag).log(logLevel, message)
   }
}
