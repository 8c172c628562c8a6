/*
 * Lets a coroutine scope be closed like any Closeable; closing cancels the context's Job, if it
 * holds one.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import java.io.Closeable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CloseableCoroutineScope(override val coroutineContext: CoroutineContext) : Closeable, CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
