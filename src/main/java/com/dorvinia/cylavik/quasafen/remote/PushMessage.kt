/*
 * Holds one pushed message: its task id, command id and an optional payload buffer.
 */
package com.dorvinia.cylavik.quasafen.remote

@Suppress("SpellCheckingInspection", "ArrayInDataClass")
data class PushMessage(val taskId: Int,
                       val cmdId: Int,
                       val buffer: ByteArray?,
)
