/*
 * Gives callers a cached client for the chat-room remote service and sends each chat-room call as
 * a request. Each remote method comes in two forms. The callback form builds a Requester holding
 * the service method path, an ordered argument map whose only key is "reqData", and the generic
 * response type, then hands it to the inherited enqueue, which returns a cancellable Future. The
 * suspend form wraps the callback form so coroutines get a response instead of an exception, and
 * cancelling the coroutine cancels the Future. Clients are reused per Context through the
 * companion's lookup.
 */
package com.garnedex.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.reflect.TypeToken
import com.zentezo.quasafen.lthrift.ITClient
import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITException
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback
import com.zentezo.quasafen.lthrift.service.Requester
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The optional FragmentManager goes straight to ITClient.
 */
class ChatRoomServiceClient(fragmentManager: FragmentManager?) : ITClient(fragmentManager), ChatRoomService {

    /**
     * Builds a client with no FragmentManager.
     */
    constructor() : this(null)

    companion object {
        @JvmStatic
        fun with(fragment: Fragment): ChatRoomServiceClient {
            // Uses the fragment's child manager, but the cache key is the fragment's context. That
            // context is usually the host activity, so a fragment and its activity can share one
            // client.
            return getInstance(fragment.context, fragment.childFragmentManager)
        }

        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): ChatRoomServiceClient {
            return getInstance(fragmentActivity, fragmentActivity.supportFragmentManager)
        }

        // The first call for a given context decides which FragmentManager the cached client
        // keeps. Later calls with the same context return that client and ignore their fm
        // argument.
        private fun getInstance(
            context: Context?,
            fm: FragmentManager?
        ): ChatRoomServiceClient {
            // The unlocked check lets cached lookups skip the lock, and the check repeated under
            // the lock stops two threads from both creating a client. A null context, as from a
            // detached fragment, is still used as a key.
            if (clientMap[context] == null) {
                synchronized(ChatRoomServiceClient::class) {
                    if (clientMap[context] == null) {
                        clientMap[context] = ChatRoomServiceClient(fm)
                    }
                }
            }
            // Both checks above ensure a client was stored for this key before the cast.
            return clientMap[context] as ChatRoomServiceClient
        }
    }

    /**
     * The path string names the remote method. The anonymous TypeToken keeps the
     * ITResponse<ByteArray> generic type so the reply can be parsed into it.
     */
    override fun getChatroomHistoryMsgs(reqData: ByteArray,
                                        callback: MethodCallback<ITResponse<ByteArray>>): Future =
            enqueue(  Requester( "com.garnedex.service.ChatRoomService/getChatroomHistoryMsgs",
                    LinkedHashMap<String, Any>().apply {
                        this["reqData"] = reqData
                    },object : TypeToken<ITResponse<ByteArray>>() {}.type), callback)

    /**
     * Never throws for a failed call. The coroutine resumes with either the server response or a
     * response built from the error.
     */
    override suspend fun getChatroomHistoryMsgs(reqData: ByteArray) =
            suspendCancellableCoroutine<ITResponse<ByteArray>> {cont -> val future = getChatroomHistoryMsgs(reqData,  object : MethodCallback<ITResponse<ByteArray>> {
        override fun onSuccess(it: ITResponse<ByteArray>) {
            cont.resume(it)
        }

        override fun onError(e: Exception) {
            cont.resume(ITResponse<ByteArray>().apply {
                          // A plain exception, such as a network failure that isn't an
                          // ITException, gives code -1. An ITException passes its own code on.
                          code = if (e is ITException) e.code else -1
                          msg = e.message
                      })
        }
    }); cont.invokeOnCancellation {future.cancel()}}


    /**
     * Same request shape as getChatroomHistoryMsgs, aimed at the getChatroomMsgs method.
     */
    override fun getChatroomMsgs(reqData: ByteArray,
                                 callback: MethodCallback<ITResponse<ByteArray>>): Future =
            enqueue(  Requester( "com.garnedex.service.ChatRoomService/getChatroomMsgs",
                    LinkedHashMap<String, Any>().apply {
                        this["reqData"] = reqData
                    },object : TypeToken<ITResponse<ByteArray>>() {}.type), callback)

    /**
     * Errors become responses with code -1 or the ITException code, as in the suspend history
     * call.
     */
    override suspend fun getChatroomMsgs(reqData: ByteArray) =
            suspendCancellableCoroutine<ITResponse<ByteArray>> {cont -> val future = getChatroomMsgs(reqData,  object : MethodCallback<ITResponse<ByteArray>> {
        override fun onSuccess(it: ITResponse<ByteArray>) {
            cont.resume(it)
        }

        override fun onError(e: Exception) {
            cont.resume(ITResponse<ByteArray>().apply {
                          code = if (e is ITException) e.code else -1
                          msg = e.message
                      })
        }
    }); cont.invokeOnCancellation {future.cancel()}}


    /**
     * Range queries reuse the single "reqData" argument, so any range bounds must already be
     * packed into the bytes.
     */
    override fun getChatroomRangeHistory(reqData: ByteArray,
                                         callback: MethodCallback<ITResponse<ByteArray>>): Future =
            enqueue(  Requester( "com.garnedex.service.ChatRoomService/getChatroomRangeHistory",
                    LinkedHashMap<String, Any>().apply {
                        this["reqData"] = reqData
                    },object : TypeToken<ITResponse<ByteArray>>() {}.type), callback)

    /**
     * Cancelling the caller's coroutine cancels this request's Future.
     */
    override suspend fun getChatroomRangeHistory(reqData: ByteArray) =
            suspendCancellableCoroutine<ITResponse<ByteArray>> {cont -> val future = getChatroomRangeHistory(reqData,  object : MethodCallback<ITResponse<ByteArray>> {
        override fun onSuccess(it: ITResponse<ByteArray>) {
            cont.resume(it)
        }

        override fun onError(e: Exception) {
            cont.resume(ITResponse<ByteArray>().apply {
                          code = if (e is ITException) e.code else -1
                          msg = e.message
                      })
        }
    }); cont.invokeOnCancellation {future.cancel()}}


    /**
     * Joining sends the same kind of byte payload and expects a byte response.
     */
    override fun joinChatRoom(reqData: ByteArray,
                              callback: MethodCallback<ITResponse<ByteArray>>): Future =
            enqueue(  Requester( "com.garnedex.service.ChatRoomService/joinChatRoom",
                    LinkedHashMap<String, Any>().apply {
                        this["reqData"] = reqData
                    },object : TypeToken<ITResponse<ByteArray>>() {}.type), callback)

    /**
     * Callers must check the code in the response, since failures don't throw here.
     */
    override suspend fun joinChatRoom(reqData: ByteArray) =
            suspendCancellableCoroutine<ITResponse<ByteArray>> {cont -> val future = joinChatRoom(reqData,  object : MethodCallback<ITResponse<ByteArray>> {
        override fun onSuccess(it: ITResponse<ByteArray>) {
            cont.resume(it)
        }

        override fun onError(e: Exception) {
            cont.resume(ITResponse<ByteArray>().apply {
                          code = if (e is ITException) e.code else -1
                          msg = e.message
                      })
        }
    }); cont.invokeOnCancellation {future.cancel()}}


    /**
     * Quitting follows the same single-argument request pattern.
     */
    override fun quitChatRoom(reqData: ByteArray,
                              callback: MethodCallback<ITResponse<ByteArray>>): Future =
            enqueue(  Requester( "com.garnedex.service.ChatRoomService/quitChatRoom",
                    LinkedHashMap<String, Any>().apply {
                        this["reqData"] = reqData
                    },object : TypeToken<ITResponse<ByteArray>>() {}.type), callback)

    /**
     * If this is called from a scope that is being torn down, the cancellation hook still cancels
     * the pending Future.
     */
    override suspend fun quitChatRoom(reqData: ByteArray) =
            suspendCancellableCoroutine<ITResponse<ByteArray>> {cont -> val future = quitChatRoom(reqData,  object : MethodCallback<ITResponse<ByteArray>> {
        override fun onSuccess(it: ITResponse<ByteArray>) {
            cont.resume(it)
        }

        // The error message is copied into msg and may be null.
        override fun onError(e: Exception) {
            cont.resume(ITResponse<ByteArray>().apply {
                          code = if (e is ITException) e.code else -1
                          msg = e.message
                      })
        }
    }); cont.invokeOnCancellation {future.cancel()}}

}
