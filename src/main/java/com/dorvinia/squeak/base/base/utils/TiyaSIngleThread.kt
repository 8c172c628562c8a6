/*
 * Shares one single-thread executor, so submitted tasks run one at a time, in submission order.
 */
package com.dorvinia.squeak.base.base.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TiyaSIngleThread {

    @JvmField
    var sExecutorService: ExecutorService = Executors.newSingleThreadExecutor()
}
