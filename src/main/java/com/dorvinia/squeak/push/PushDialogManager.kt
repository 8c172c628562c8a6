/*
 * Keeps a process-wide FIFO queue of PushDialogData plus a flag saying a push dialog was already
 * shown. offer drops nulls, poll returns null when the queue is empty, and clear resets both.
 */
package com.dorvinia.squeak.push

import java.util.LinkedList
import java.util.Queue

object PushDialogManager {

    // 当前页面是否已经弹出过推送弹窗
    @JvmField
    var hasAlreadyPushDialog = false

    private val queue: Queue<PushDialogData> = LinkedList()

    @JvmStatic
    fun clear() {
        queue.clear()
        hasAlreadyPushDialog = false
    }

    @JvmStatic
    fun offer(pushDialogData: PushDialogData?) {
        if (pushDialogData == null) return
        queue.offer(pushDialogData)
    }

    @JvmStatic
    fun poll(): PushDialogData? {
        return if (queue.isEmpty()) null else queue.poll()
    }

}
