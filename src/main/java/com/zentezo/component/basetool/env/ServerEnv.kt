/*
 * Holds one environment's host and server settings, matched by env.
 */
package com.zentezo.component.basetool.env

data class ServerEnv(
    val env: String,
    val serverHost: String?,
    val serverConfig: HashMap<String, Any?>?
)
