/*
 * Holds one lazily built, process-wide pool sized from the CPU count, and every getThreadPool
 * overload returns it whatever its argument. Extra tasks queue before extra threads start, and
 * tasks rejected after that are silently dropped. Plain shutdown calls do nothing; only the
 * really-prefixed methods stop the pool.
 */
package com.dorvinia.squeak.base.base.proxy

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

/**
 * With 8 cores: 16 core threads, then 80 queued tasks, then up to 320 threads; threads above the
 * core count end after 1 idle second.
 */
class TiyaIOThreadExecutor private constructor() : ThreadPoolExecutor(
    MAX_PROCESS * 2, MAX_PROCESS * 10 * 4, 1, TimeUnit.SECONDS,
        LinkedBlockingDeque(MAX_PROCESS * 10),
        TiyaThreadFactory(), DiscardPolicy()) {

    companion object {

        @JvmField
        val MAX_PROCESS = Runtime.getRuntime().availableProcessors()

        @JvmStatic
        val THREAD_POOL_SHARE: TiyaIOThreadExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TiyaIOThreadExecutor() }

        @JvmStatic
        fun getThreadPool(): TiyaIOThreadExecutor {
            return THREAD_POOL_SHARE
        }

        @JvmStatic
        fun getThreadPool(i: Int): TiyaIOThreadExecutor {
            return THREAD_POOL_SHARE
        }

        @JvmStatic
        fun getThreadPool(factory: ThreadFactory): TiyaIOThreadExecutor {
            return THREAD_POOL_SHARE
        }

    }

    /**
     * 业务包不能调用此方法
     */
    fun reallyShutDown() {
        // Once stopped, the lazy instance is never rebuilt, so later submissions are discarded
        // silently.
        super.shutdown()
    }

    /**
     * 业务包不能调用此方法
     */
    fun reallyShutdownNow() {
        super.shutdownNow()
    }

    /**
     * 业务包不要调用，如果需要调用请使用 reallyShutDown 并做好重用机制；😈'(oo)'👿'）
     */
    override fun shutdown() {
    }

    /**
     * 业务包不要调用，如果需要调用请使用 reallyShutdownNow 并做好重用机制；😈'(oo)'👿'）
     */
    override fun shutdownNow(): List<Runnable> {
        return ArrayList<Runnable>()
    }
}
