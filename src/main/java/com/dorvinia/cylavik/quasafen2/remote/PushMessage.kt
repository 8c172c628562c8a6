/*
 * Immutable task id, command id and optional byte buffer; toString prints the buffer's bytes, not
 * the array reference.
 */
package com.dorvinia.cylavik.quasafen2.remote

import java.util.Arrays

data class PushMessage(
        val taskId: Int,
        val cmdId: Int,
        val buffer: ByteArray?) {
    override fun toString(): String {
        return "PushMessage(taskId=$taskId, cmdId=$cmdId, buffer=${Arrays.toString(buffer)})"
    }
}
