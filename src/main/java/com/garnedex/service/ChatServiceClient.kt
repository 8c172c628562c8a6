/*
 * Exposes the chat operations as an ITClient subclass, where every operation takes an opaque byte
 * array and yields an ITResponse<ByteArray>. Instances are cached per Context in clientMap and
 * obtained through the two with() factories. Those factories hand over the activity's or
 * fragment's FragmentManager, but it is used only when a client is first created. Each of the ten
 * operations comes in two forms that build the same Requester, addressed as
 * "com.garnedex.service.ChatService/<operation>", and pass it to enqueue. The callback form
 * returns enqueue's Future directly, while the suspend form bridges the callback into a
 * cancellable coroutine, reports failures as a response instead of throwing, and cancels the
 * Future when the coroutine is cancelled.
 */
package com.garnedex.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.reflect.TypeToken
import com.zentezo.quasafen.lthrift.ITClient
import com.zentezo.quasafen.lthrift.service.MethodCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The FragmentManager, possibly null, goes straight to ITClient. The constructor stays public, so
 * a client built directly is never stored in clientMap and is not shared through with().
 */
class ChatServiceClient(fragmentManager: FragmentManager? = null) : ITClient(fragmentManager), ChatService {

    companion object {

        /**
         * Returns the cached client for a Context, creating it on first request with
         * double-checked locking. The unlocked read skips the lock once an entry exists, and the
         * repeated read inside the lock stops two threads that both saw no entry from each storing
         * a client. fragmentManager matters only at that first creation: a later call with the
         * same context returns the existing client even if it passes a different manager.
         */
        private fun getInstance(context: Context?, fragmentManager: FragmentManager): ChatServiceClient {
            if (clientMap[context] == null) {
                // The lock is the class object, not the key, so first-time creation is serialized
                // across all contexts.
                synchronized(ChatServiceClient::class) {
                    if (clientMap[context] == null) {
                        // Only this line stores into clientMap, and it runs only while the lock is
                        // held and the key has no value.
                        clientMap[context] = ChatServiceClient(
                            fragmentManager
                        )
                    }
                }
            }
            // By this point the key has a value, either found by the first check or just stored,
            // so the cast always has an entry to work on.
            return clientMap[context] as ChatServiceClient
        }

        /**
         * Keys the cache by the activity itself and pairs it with its supportFragmentManager, so
         * repeated calls from one activity return the same client.
         */
        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): ChatServiceClient {
            val fragmentManager = fragmentActivity.supportFragmentManager
            return getInstance(fragmentActivity, fragmentManager)
        }

        @JvmStatic
        fun with(fragment: Fragment): ChatServiceClient {
            // fragment.context is null while the fragment is not attached to a host. That null is
            // passed to getInstance unchanged as the cache key.
            val context = fragment.context
            // childFragmentManager belongs to the fragment, not its host. If the fragment's
            // context is an activity that already has a cached client, that client is returned and
            // this manager is never used.
            val fragmentManager = fragment.childFragmentManager
            return getInstance(context, fragmentManager)
        }
    }

    /**
     * Callback form: the result arrives later through the callback's onSuccess or onError, and the
     * returned Future is the handle for cancelling the request.
     */
    override fun clearMessage(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        // The Requester carries the route string, the named parameters and the full generic
        // response type. The anonymous TypeToken subclass, created by the {} after it, is what
        // lets Gson capture ITResponse<ByteArray> despite type erasure; a plain class literal
        // would lose the ByteArray argument.
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/clearMessage",
            mutableMapOf<String, Any>().apply {
                // Every method in this class sends its payload under the same single key, reqData;
                // only the route string changes between operations.
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Same request shape as clearMessage with the deleteMessage route. The bytes are opaque at
     * this level, so whatever identifies the message is encoded by the caller.
     */
    override fun deleteMessage(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/deleteMessage",
            mutableMapOf<String, Any>().apply {
                // The map is freshly built for each call, so requests never share a parameter map.
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Routed to editMsgContent; like every callback form here, it does not wait for the result
     * before returning.
     */
    override fun editMsgContent(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/editMsgContent",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * The response type is fixed to ITResponse<ByteArray> for every route, so history results also
     * come back as raw bytes for the caller to decode.
     */
    override fun getGroupHistory(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/getGroupHistory",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Same pattern as getGroupHistory but on the getHistoryMsgs route.
     */
    override fun getHistoryMsgs(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/getHistoryMsgs",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Routed to getMsgs; the Future is returned unchanged from enqueue.
     */
    override fun getMsgs(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/getMsgs",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Routed to getRangeHistory; any range bounds travel inside reqData rather than as separate
     * parameters.
     */
    override fun getRangeHistory(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/getRangeHistory",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Routed to recallMessage with the same single-parameter map as the other operations.
     */
    override fun recallMessage(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/recallMessage",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Routed to sendMsg. To stop the request, the caller must keep the returned Future and cancel
     * it, since nothing else here holds it.
     */
    override fun sendMsg(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/sendMsg",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Routed to syncGroupTimeline, which is the last of the callback forms.
     */
    override fun syncGroupTimeline(reqData: ByteArray, callback: MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>): com.zentezo.quasafen.lthrift.service.Future {
        return enqueue(com.zentezo.quasafen.lthrift.service.Requester(
            "com.garnedex.service.ChatService/syncGroupTimeline",
            mutableMapOf<String, Any>().apply {
                put("reqData", reqData)
            },
            object : TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
        ), callback)
    }

    /**
     * Suspend form: suspends until enqueue's callback fires and returns that response. A request
     * failure never throws here because onError resumes normally with a built response, so callers
     * must inspect code instead of catching.
     */
    override suspend fun clearMessage(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/clearMessage",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                // Converts the failure into a value. An ITException keeps its own code and any
                // other exception gets -1; for example, an ITException with code 5 resumes with
                // code 5, while an IllegalStateException resumes with code -1.
                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            // msg copies e.message, which is null for exceptions created without a
                            // message. Fields other than code and msg keep whatever the
                            // no-argument ITResponse constructor gives them.
                            msg = e.message
                        }
                    )
                }

                // The response is returned unchanged, so success and failure both reach the caller
                // as an ITResponse.
                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        // Registered after enqueue because the handler needs future. If the coroutine was already
        // cancelled by this point, the handler runs at once, so the request is still cancelled.
        continuation.invokeOnCancellation {
            // This call is the only link from coroutine cancellation to the request. A callback
            // that still fires afterwards resumes a continuation that is already cancelled, and
            // its value is discarded.
            future.cancel()
        }
    }

    /**
     * Suspending counterpart of the callback deleteMessage, built on the same Requester for the
     * deleteMessage route.
     */
    override suspend fun deleteMessage(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/deleteMessage",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                // Unlike the callback form, errors are folded into the return value, with -1
                // standing for any exception that is not an ITException.
                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        // Cancelling the calling coroutine, for example when its scope ends, cancels the enqueued
        // request through this handler.
        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending editMsgContent; it resumes exactly once, through whichever of the two callback
     * methods runs.
     */
    override suspend fun editMsgContent(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/editMsgContent",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            // The safe cast yields null for exceptions that are not ITException,
                            // and the elvis operator then substitutes -1.
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending getGroupHistory; the caller gets raw bytes inside the response and decodes them
     * itself.
     */
    override suspend fun getGroupHistory(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/getGroupHistory",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                // A failed history request still returns a response, with code and msg set from
                // the exception.
                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending getHistoryMsgs. It has the same cancellation and error handling as the other
     * suspend forms, differing only in the route.
     */
    override suspend fun getHistoryMsgs(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/getHistoryMsgs",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                // Whatever ITResponse the client delivers is handed back without checks.
                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending getMsgs; suspendCancellableCoroutine makes it respond to cancellation of the
     * calling coroutine.
     */
    override suspend fun getMsgs(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/getMsgs",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        // The future captured when enqueue returns is the one cancelled here, so only this call's
        // request is affected.
        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending getRangeHistory; range parameters, if any, live inside reqData.
     */
    override suspend fun getRangeHistory(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/getRangeHistory",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                // A code of -1 means the failure was not an ITException; other codes come from the
                // exception itself.
                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending recallMessage. If its coroutine is cancelled, the request is cancelled but the
     * caller receives no response.
     */
    override suspend fun recallMessage(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/recallMessage",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending sendMsg. Cancelling the coroutine after the request has already gone out does not
     * report whether the message was delivered, since the result is discarded.
     */
    override suspend fun sendMsg(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/sendMsg",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                // A send failure is returned with code and msg set, not thrown, so code after the
                // call runs even when sending failed.
                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        continuation.invokeOnCancellation {
            future.cancel()
        }
    }

    /**
     * Suspending syncGroupTimeline, the last operation; it follows the same enqueue, resume and
     * cancel order as every suspend form above.
     */
    override suspend fun syncGroupTimeline(reqData: ByteArray): com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->

        val future = enqueue(
            com.zentezo.quasafen.lthrift.service.Requester(
                "com.garnedex.service.ChatService/syncGroupTimeline",
                mutableMapOf<String, Any>().apply {
                    put("reqData", reqData)
                },
                object :
                    TypeToken<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>>() {}.type
            ),
            object :
                MethodCallback<com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>> {

                override fun onError(e: Exception) {
                    continuation.resume(
                        com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>().apply {
                            code = (e as? com.zentezo.quasafen.lthrift.service.ITException)?.code
                                ?: -1
                            msg = e.message
                        }
                    )
                }

                override fun onSuccess(result: com.zentezo.quasafen.lthrift.service.ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )

        // As in every suspend form, cancellation is wired only after enqueue has returned a
        // Future.
        continuation.invokeOnCancellation {
            future.cancel()
        }
    }
}
