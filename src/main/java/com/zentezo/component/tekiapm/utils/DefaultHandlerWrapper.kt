/*
 * Runs work on a background thread started at construction, and accepts posts and messages before
 * that thread's Handler exists. Until WrapperHandlerThread sets handler, posts and sends are kept
 * in orderList under its lock; after that they go straight to the Handler, which passes each
 * Message to handlerFunc.
 */
package com.zentezo.component.tekiapm.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import java.util.LinkedList

class DefaultHandlerWrapper(
    threadName: String,
    priority: Int,
    handlerFunc: (Message) -> Unit = {}

) : HandlerWrapper {

    // Set from the background thread in onLooperPrepared; while it is null, callers fall back to
    // orderList.
    internal var handler: Handler? = null //handler 初始化为空

    internal val orderList: LinkedList<Any> by lazy {
        LinkedList<Any>()
    }

    // HandlerThread.getLooper blocks until the thread's looper is prepared.
    val looper: Looper by lazy {
        threadHandler.looper
    }

    private val threadHandler: HandlerThread =
        WrapperHandlerThread(
            this, handlerFunc, threadName, priority
        ).also {
            it.start()
        }

    override fun post(runnable: () -> Unit) {
        if (handler != null) { //handler 初始化为【空】
            handler?.post { runnable.invoke() }
        } else {
            synchronized(orderList) { //加入锁，安全操作线程
                orderList.add(runnable) //runnable 放入队列
            }
        }
    }

    override fun quitSafely() {
        threadHandler.quitSafely()
    }

    override fun removeMessage(what: Int) {
        handler?.removeMessages(what)
    }

    override fun sendMessage(message: Message) {
        if (handler != null) {
            handler?.sendMessage(message)
        } else {
            synchronized(orderList) {
                orderList.add(message)
            }
        }
    }

    override fun sendMessageAtFront(message: Message) {
        if (handler != null) {
            handler?.sendMessageAtFrontOfQueue(message)
        } else {
            synchronized(orderList) {
                // Front-of-queue messages go to the head of the list, so they are replayed first.
                orderList.add(0, message)
            }
        }
    }

    override fun sendMessageDelay(message: Message, delay: Long) {
        if (handler != null) {
            handler?.sendMessageDelayed(message, delay)
        } else {
            synchronized(orderList) {
                orderList.add(message)
            }
        }
    }
}
