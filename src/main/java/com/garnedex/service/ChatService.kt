/*
 * Declares a chat RPC contract in which every operation comes in two forms: one takes a callback
 * and returns a Future at once, and the other suspends until the response arrives. Requests and
 * responses are both opaque byte arrays, so encoding and decoding happen outside this interface.
 */
package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

interface ChatService {
  /**
   * Callback form: the result is delivered through the MethodCallback, and the returned Future is
   * the handle for the call while it is in flight.
   */
  fun clearMessage(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  /**
   * Suspending form of the same call. It must be called from a coroutine and returns the
   * ITResponse directly instead of through a callback.
   */
  suspend fun clearMessage(reqData: ByteArray): ITResponse<ByteArray>

  fun deleteMessage(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun deleteMessage(reqData: ByteArray): ITResponse<ByteArray>

  fun editMsgContent(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun editMsgContent(reqData: ByteArray): ITResponse<ByteArray>

  fun getGroupHistory(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getGroupHistory(reqData: ByteArray): ITResponse<ByteArray>

  fun getHistoryMsgs(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getHistoryMsgs(reqData: ByteArray): ITResponse<ByteArray>

  fun getMsgs(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getMsgs(reqData: ByteArray): ITResponse<ByteArray>

  fun getRangeHistory(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getRangeHistory(reqData: ByteArray): ITResponse<ByteArray>

  fun recallMessage(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun recallMessage(reqData: ByteArray): ITResponse<ByteArray>

  fun sendMsg(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun sendMsg(reqData: ByteArray): ITResponse<ByteArray>

  fun syncGroupTimeline(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun syncGroupTimeline(reqData: ByteArray): ITResponse<ByteArray>
}
