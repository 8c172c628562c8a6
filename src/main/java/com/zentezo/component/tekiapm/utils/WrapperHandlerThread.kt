/*
 * Background thread that, once its looper is ready, gives its DefaultHandlerWrapper a Handler and
 * then replays everything queued before that point.
 */
package com.zentezo.component.tekiapm.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.zentezo.component.tekiapm.logger.ApmLog

@SuppressLint("NewApi")
internal class WrapperHandlerThread(
    private val wrapper: DefaultHandlerWrapper,
    private val handlerFunc: (Message) -> Unit,
    private val threadName: String,
    private val priority: Int
) : HandlerThread(threadName, priority) {

    override fun onLooperPrepared() {
        wrapper.handler = Handler(
            looper,
            Handler.Callback {
                handlerFunc(it)
                true
            })

        // This uses the same lock as the wrapper's queueing methods. Items are replayed in list
        // order, then the list is cleared.
        synchronized(wrapper.orderList) {
            wrapper.orderList.forEach {
                ApmLog.d("DefaultHandlerWrapper","run runnable after handler create")
                if (it is Message) {
                    wrapper.handler!!.sendMessage(it)
                } else {
                    val function = it as (() -> Unit)
                    wrapper.handler!!.post(function)
                }
            }
            wrapper.orderList.clear()
        }
    }
}
