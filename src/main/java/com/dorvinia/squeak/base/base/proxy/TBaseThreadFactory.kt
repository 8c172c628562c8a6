/*
 * Wraps a ThreadFactory and hands each newThread call to it unchanged; getReal returns the wrapped
 * factory.
 */
package com.dorvinia.squeak.base.base.proxy

import java.util.concurrent.ThreadFactory

open class TBaseThreadFactory(private val threadFactory: ThreadFactory, private val poolName: String) : ThreadFactory {

    override fun newThread(r: Runnable?): Thread {
        return threadFactory.newThread(r)
    }

    fun getReal(): ThreadFactory {
        return threadFactory
    }
}
