/*
 * Carries a failed task's ids, error type and error code, and toString prints all four.
 */
package com.dorvinia.cylavik.quasafen.remote

data class TaskException(val taskId: Int, val cmdId: Int, val errType: Int, val errCode: Int,
) : Exception() {
	override fun toString(): String {
		return "taskId=$taskId;cmdId=$cmdId errType=$errType errCode=$errCode"
	}
}
