/*
 * Contract for checking a new connection over its byte channels within timeout and returning the
 * result.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

interface Validator {
    suspend fun validate(reader: ByteReadChannel, writer: ByteWriteChannel, inAddr: InAddress, timeout: Long): ValidateRecvData?
}
