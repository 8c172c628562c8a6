package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

/**
 * The methods of the IDL service "UserLoginService", each in a callback form (returns a Future) and a
 * suspend form (returns the response); reqData is the encoded request, the reply stays raw bytes.
 */
interface UserLoginService {
  fun login(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun login(reqData: ByteArray): ITResponse<ByteArray>

  fun loginAuto(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun loginAuto(reqData: ByteArray): ITResponse<ByteArray>

  fun loginManual(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun loginManual(reqData: ByteArray): ITResponse<ByteArray>

  fun logout(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun logout(reqData: ByteArray): ITResponse<ByteArray>
}
