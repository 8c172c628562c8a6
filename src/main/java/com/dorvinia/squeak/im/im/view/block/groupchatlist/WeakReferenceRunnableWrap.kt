/*
 * Holds a Runnable and hands it back only through a WeakReference; getRunnable yields what that
 * reference still holds, else null.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import java.lang.ref.WeakReference

/**
 * 包装使用 [WeakReference] 的 [Runnable]
 */
class WeakReferenceRunnableWrap(private var runnable: Runnable) {

    private var weakReference: WeakReference<Runnable>? = null

    init {
        weakReference = WeakReference(runnable)
    }

    fun getRunnable(): Runnable? = weakReference?.get()
}
