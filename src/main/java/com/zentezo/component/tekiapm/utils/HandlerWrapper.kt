/*
 * Operations for posting lambdas and messages to a handler thread, removing messages, and stopping
 * the thread.
 */
package com.zentezo.component.tekiapm.utils

import android.os.Message

interface HandlerWrapper {
    fun post(runnable: () -> Unit) //Lambda 参数
    fun quitSafely()
    fun removeMessage(what: Int)
    fun sendMessage(message: Message)//发送Message
    fun sendMessageAtFront(message: Message)
    fun sendMessageDelay(message: Message, delay: Long)
}
