/*
 * Mutable record of one pending WebSocket request: its identity, sizes, start time, result
 * callback and whether it reused a connection.
 */
package com.zentezo.quasafen.lthrift.transport

data class RequestInfo(
    var taskId: Long,
    var appId: String?,
    var path: String?,
    var headerSize: Int?,
    var bodySize: Long?,
    var reqStartTime: Long,
    var callback: LTransport.Callback? = null,
    var isReuse: Boolean = true
)
