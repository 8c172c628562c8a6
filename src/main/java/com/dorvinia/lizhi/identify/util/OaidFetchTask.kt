/*
 * Runnable singleton that calls getOaid on BlockOAIDGetter.INSTANCE and ignores the result.
 */
package com.dorvinia.lizhi.identify.util

internal object OaidFetchTask : Runnable {
    override fun run() {
        val blockOaidGetter = BlockOAIDGetter.INSTANCE
        blockOaidGetter.getOaid()
    }
}
