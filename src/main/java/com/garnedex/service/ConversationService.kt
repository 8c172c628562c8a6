/*
 * Declares twelve conversation calls. Each is declared twice with the same encoded request: once
 * with a MethodCallback, returning a Future, and once as a suspend function returning the
 * ITResponse itself. Callers choose the form by context: the callback form from plain code, the
 * suspend form inside a coroutine.
 */
package com.garnedex.service

import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback

/**
 * The methods of the IDL service "ConversationService", each in a callback form (returns a Future) and a
 * suspend form (returns the response); reqData is the encoded request, the reply stays raw bytes.
 */
interface ConversationService {
  /**
   * The return value is a Future, not the response; the ITResponse reaches the callback.
   */
  fun clearConversationUnread(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  /**
   * Suspends until the response arrives, so it can only be called from a coroutine or another
   * suspend function.
   */
  suspend fun clearConversationUnread(reqData: ByteArray): ITResponse<ByteArray>

  fun clearGroupConversationUnread(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun clearGroupConversationUnread(reqData: ByteArray): ITResponse<ByteArray>

  fun deleteConversation(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun deleteConversation(reqData: ByteArray): ITResponse<ByteArray>

  fun enterConversation(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun enterConversation(reqData: ByteArray): ITResponse<ByteArray>

  fun getAssignConversations(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getAssignConversations(reqData: ByteArray): ITResponse<ByteArray>

  fun getConversationNotifyStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getConversationNotifyStatus(reqData: ByteArray): ITResponse<ByteArray>

  fun getConversations(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun getConversations(reqData: ByteArray): ITResponse<ByteArray>

  fun leaveConversation(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun leaveConversation(reqData: ByteArray): ITResponse<ByteArray>

  fun setAllConversationNotifyStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun setAllConversationNotifyStatus(reqData: ByteArray): ITResponse<ByteArray>

  fun setConversationNotifyStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun setConversationNotifyStatus(reqData: ByteArray): ITResponse<ByteArray>

  fun syncGroupConversations(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun syncGroupConversations(reqData: ByteArray): ITResponse<ByteArray>

  fun updateConversationGroupAndExtra(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future

  suspend fun updateConversationGroupAndExtra(reqData: ByteArray): ITResponse<ByteArray>
}
