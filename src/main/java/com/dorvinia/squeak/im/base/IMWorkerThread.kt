/*
 * Runs a dedicated looper thread that hands IM message batches to ReceiveMessageListenerImpl. run
 * builds the looper and handler, then sets mReady, which onEvent waits on, so start() must be
 * called first. Calls from other threads become Messages and re-enter onEvent on this thread.
 */
package com.dorvinia.squeak.im.base

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.squeak.im.base.listeners.ReceiveMessageListenerImpl

@SuppressLint("ThreadUsage")
class IMWorkerThread : Thread() {
    private var mWorkerHandler: WorkerThreadHandler? = null
    private var mReady = false

    private fun waitForReady() {
        // Polls every 20 ms until run has created the handler.
        while (!mReady) {
            try {
                sleep(20L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    fun onEvent(iMessages: List<IMessage>, left: Int) {
        waitForReady()
        // Events from other threads are posted to this thread's looper
        if (currentThread() != this) {
            val message = Message.obtain()
            message.what = ACTION_ON_EVENT_MSG
            message.obj = iMessages
            // The remaining count rides in arg1 and the list in obj.
            message.arg1 = left
            mWorkerHandler?.sendMessage(message)
        } else {
            ReceiveMessageListenerImpl.getInstance().handleEvent(iMessages, left)
        }
    }

    override fun run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        } catch (e: Exception) {
        }
        Looper.prepare()
        // Handler() binds to this thread's looper, so it must follow Looper.prepare().
        mWorkerHandler = WorkerThreadHandler(this)
        // Set after the handler exists so onEvent never posts to null.
        mReady = true
        Looper.loop()
    }

    private class WorkerThreadHandler(workerThread: IMWorkerThread?) : Handler() {
        private var mWorkerThread: IMWorkerThread? = workerThread
        override fun handleMessage(msg: Message) {
            if (mWorkerThread == null) {
                return
            }
            if (msg.what == ACTION_ON_EVENT_MSG) {
                val messages = msg.obj as List<IMessage>
                val left = msg.arg1
                // Now on the worker thread, so onEvent takes its direct handleEvent branch.
                mWorkerThread?.onEvent(messages, left)
            }
        }

        fun release() {
            // Afterwards handleMessage drops every message.
            mWorkerThread = null
        }
    }

    companion object {
        const val ACTION_ON_EVENT_MSG = 4112
    }
}
