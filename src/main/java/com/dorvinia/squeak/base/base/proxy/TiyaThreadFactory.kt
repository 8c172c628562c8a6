package com.dorvinia.squeak.base.base.proxy

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names the threads of the shared IO pools "tiya-io-1", "tiya-io-2", ….
 */
class TiyaThreadFactory : ThreadFactory {

    private val count = AtomicInteger()

    override fun newThread(r: Runnable?): Thread {
        return TBaseThread(r, "tiya-io-" + count.incrementAndGet())
    }
}
