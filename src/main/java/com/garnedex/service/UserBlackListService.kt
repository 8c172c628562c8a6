package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

/**
 * The methods of the IDL service "UserBlackListService", each in a callback form (returns a Future) and a
 * suspend form (returns the response); reqData is the encoded request, the reply stays raw bytes.
 */
interface UserBlackListService {
  fun add(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun add(reqData: ByteArray): ITResponse<ByteArray>

  fun getStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getStatus(reqData: ByteArray): ITResponse<ByteArray>

  fun query(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun query(reqData: ByteArray): ITResponse<ByteArray>

  fun remove(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun remove(reqData: ByteArray): ITResponse<ByteArray>
}
