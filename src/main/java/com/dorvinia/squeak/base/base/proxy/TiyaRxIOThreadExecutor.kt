/*
 * Keeps a second shared pool, separate from TiyaIOThreadExecutor, with fewer threads and a deeper
 * queue; all getThreadPool overloads return its single lazily made instance. Only after 30 tasks
 * per core are queued do threads grow toward ten per core, and past that tasks are discarded. Its
 * shutdown and shutdownNow overrides leave the pool running.
 */
package com.dorvinia.squeak.base.base.proxy

import java.util.ArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

/**
 * On 8 cores: 8 core threads, 240 queued tasks, at most 80 threads; threads above the core count
 * stop after 1 idle second.
 */
class TiyaRxIOThreadExecutor private constructor() : ThreadPoolExecutor(
    MAX_PROCESS, MAX_PROCESS * 10, 1, TimeUnit.SECONDS,
        LinkedBlockingDeque(MAX_PROCESS * 3 * 10),
        TiyaThreadFactory(), DiscardPolicy()) {

    companion object {

        @JvmField
        val MAX_PROCESS = Runtime.getRuntime().availableProcessors()

        @JvmStatic
        val THREAD_POOL_SHARE: TiyaRxIOThreadExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TiyaRxIOThreadExecutor() }

        @JvmStatic
        fun getThreadPool(): TiyaRxIOThreadExecutor {
            return THREAD_POOL_SHARE
        }

        @JvmStatic
        fun getThreadPool(i: Int): TiyaRxIOThreadExecutor {
            return THREAD_POOL_SHARE
        }

        @JvmStatic
        fun getThreadPool(factory: ThreadFactory): TiyaRxIOThreadExecutor {
            return THREAD_POOL_SHARE
        }

    }

    /**
     * 业务包不能调用此方法
     */
    fun reallyShutDown() {
        // After this the shared instance stays shut down, and later tasks are dropped without
        // error.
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
        // Returns an empty list without interrupting or draining anything.
        return ArrayList<Runnable>()
    }
}
