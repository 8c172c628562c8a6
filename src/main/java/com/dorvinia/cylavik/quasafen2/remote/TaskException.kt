/*
 * Exception carrying four integer error fields; as a data class it compares them, and toString
 * prints them together.
 */
package com.dorvinia.cylavik.quasafen2.remote

data class TaskException(
    val taskId: Int,
    val cmdId: Int,
    val errType: Int,
    val errCode: Int
) : Exception() {
    override fun toString(): String {
        return "taskId=$taskId;cmdId=$cmdId errType=$errType errCode=$errCode"
    }
}
