/*
 * Fans each log call out to a fixed set of printers, in the order they were passed to the
 * constructor.
 */
package com.dorvinia.cylavik.lzlogan.tree

/**
 * Composite printer
 *
 */
class Forest(vararg tree: Printer) : Printer {
    private val trees: Array<out Printer>

    init {
        trees = tree
    }

    override fun printLog(priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String, tag: String, msg: String) {
        for (tree in trees) {
            // An exception from one printer stops the ones after it.
            tree.printLog(priority, timeStamp, inMainThread, threadId, threadName, tag, msg)
        }
    }

}
