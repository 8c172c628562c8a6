/*
 * Subclasses Thread with constructors that forward straight to Thread's. run and start override
 * only to call super, so these threads behave exactly as plain Threads while staying open to
 * extension.
 */
package com.dorvinia.squeak.base.base.proxy

import android.annotation.SuppressLint

@SuppressLint("ThreadUsage")
open class TBaseThread : Thread {

    private var threadName = ""

    constructor(target: Runnable?, name: String?) : super(target, name)

    constructor(group: ThreadGroup?, target: Runnable?, name: String) : super(group, target, name)

    constructor(group: ThreadGroup?, target: Runnable?, name: String, stackSize: Long) : super(group, target, name, stackSize)

    constructor () : super()

    constructor(runnable: Runnable?) : super(runnable)

    constructor(group: ThreadGroup?, target: Runnable?) : super(group, target)

    constructor(group: ThreadGroup?, name: String?) : super(group, name)

    /**
     * Thread.run invokes the Runnable given at construction if there is one, and otherwise does
     * nothing.
     */
    override fun run() {
        super.run()
    }

    override fun start() {
        super.start()
    }

}
