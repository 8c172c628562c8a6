package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

/**
 * The methods of the IDL service "ChatRoomService", each in a callback form (returns a Future) and a
 * suspend form (returns the response); reqData is the encoded request, the reply stays raw bytes.
 */
interface ChatRoomService {
  fun getChatroomHistoryMsgs(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getChatroomHistoryMsgs(reqData: ByteArray): ITResponse<ByteArray>

  fun getChatroomMsgs(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getChatroomMsgs(reqData: ByteArray): ITResponse<ByteArray>

  fun getChatroomRangeHistory(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getChatroomRangeHistory(reqData: ByteArray): ITResponse<ByteArray>

  fun joinChatRoom(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun joinChatRoom(reqData: ByteArray): ITResponse<ByteArray>

  fun quitChatRoom(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun quitChatRoom(reqData: ByteArray): ITResponse<ByteArray>
}
