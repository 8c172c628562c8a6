package com.zentezo.component.tekiapm.logger

import com.dorvinia.cylavik.lzlogan.Logz

/**
 * The default [LogChannel]: hands each line to the app's Logz under the given tag.
 */
class LogzChannel : LogChannel {

    override fun log(priority: Int, tag: String, msg: String, error: Throwable?) {
        Logz.tag(tag).log(priority, error, msg, emptyArray())
    }
}
