/*
 * Sends conversation requests through the inherited ITClient machinery, in two forms per
 * operation: a callback form and a suspending form. The callback form packs the caller's bytes
 * into a one-entry parameter map, pairs it with a method path and a Gson response type, and hands
 * the resulting Requester to enqueue, which returns a Future. The suspending form calls its
 * callback twin and waits for it, folding failures into an ITResponse instead of throwing.
 * Instances are cached per Context in the companion's clientMap, so every with(...) call for the
 * same context shares one client.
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
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ConversationServiceClient @JvmOverloads constructor(
        fragmentManager: FragmentManager? = null
    ) : ITClient(fragmentManager), ConversationService {

    companion object {

        /**
         * Returns the client cached under this context, creating it on first use; the
         * fragmentManager only counts on that first call, so later callers with the same context
         * get the client built with the earlier manager.
         */
        private fun getInstance(context: Context?, fragmentManager: FragmentManager?): ConversationServiceClient {
            // Unlocked check so that calls after the first creation skip the lock.
            if (clientMap[context] == null) {
                synchronized(ConversationServiceClient::class) {
                    // Checked again under the lock: two threads can both pass the outer check, and
                    // without this the second would replace the first thread's client.
                    if (clientMap[context] == null) {
                        clientMap[context] = ConversationServiceClient(fragmentManager)
                    }
                }
            }
            // The entry was set above or by an earlier call, so the cast finds a client here.
            return clientMap[context] as ConversationServiceClient
        }

        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): ConversationServiceClient {
            // The activity itself is the cache key, paired with its supportFragmentManager.
            return getInstance(fragmentActivity, fragmentActivity.supportFragmentManager)
        }

        @JvmStatic
        fun with(fragment: Fragment): ConversationServiceClient {
            // The key is the fragment's context, not the fragment, so when that context is an
            // activity already passed to with(...), this returns the activity's client with its
            // supportFragmentManager rather than this childFragmentManager.
            return getInstance(fragment.context, fragment.childFragmentManager)
        }
    }

    /**
     * Returns as soon as the request is queued; the result or error comes later through the
     * callback, and the returned Future is what the suspending twin uses to cancel.
     */
    override fun clearConversationUnread(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        // The request carries a single named parameter, "reqData", holding the caller's bytes as
        // given.
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        // The anonymous TypeToken subclass keeps the generic argument, so the response is typed as
        // ITResponse<ByteArray> rather than a raw ITResponse.
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        // The path is the service interface name, a slash and the method name; it is a plain
        // string, so the compiler does not check it against the method it sits in.
        return enqueue(Requester("com.garnedex.service.ConversationService/clearConversationUnread", map, type), callback)
    }

    /**
     * Same shape as clearConversationUnread; only the path differs, so a change to the parameter
     * map or type must be made in every method.
     */
    override fun clearGroupConversationUnread(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/clearGroupConversationUnread", map, type), callback)
    }

    /**
     * Same request shape; the path ends in deleteConversation.
     */
    override fun deleteConversation(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        // Renaming this method does not rename the path string, which has to be edited by hand.
        return enqueue(Requester("com.garnedex.service.ConversationService/deleteConversation", map, type), callback)
    }

    /**
     * Same request shape; the path ends in enterConversation.
     */
    override fun enterConversation(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/enterConversation", map, type), callback)
    }

    /**
     * Same request shape; the path ends in getAssignConversations.
     */
    override fun getAssignConversations(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/getAssignConversations", map, type), callback)
    }

    /**
     * Same request shape; the path ends in getConversationNotifyStatus.
     */
    override fun getConversationNotifyStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/getConversationNotifyStatus", map, type), callback)
    }

    /**
     * Same request shape; the path ends in getConversations.
     */
    override fun getConversations(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/getConversations", map, type), callback)
    }

    /**
     * Same request shape; the path ends in leaveConversation.
     */
    override fun leaveConversation(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/leaveConversation", map, type), callback)
    }

    /**
     * Same request shape; the path ends in setAllConversationNotifyStatus.
     */
    override fun setAllConversationNotifyStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/setAllConversationNotifyStatus", map, type), callback)
    }

    /**
     * Same request shape; the path ends in setConversationNotifyStatus.
     */
    override fun setConversationNotifyStatus(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/setConversationNotifyStatus", map, type), callback)
    }

    /**
     * Same request shape; the path ends in syncGroupConversations.
     */
    override fun syncGroupConversations(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/syncGroupConversations", map, type), callback)
    }

    /**
     * Same request shape; the path ends in updateConversationGroupAndExtra.
     */
    override fun updateConversationGroupAndExtra(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val map = mutableMapOf<String, Any>()
        map["reqData"] = reqData
        val type: Type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester("com.garnedex.service.ConversationService/updateConversationGroupAndExtra", map, type), callback)
    }

    /**
     * Waits for the callback form's result; request failures reported through onError come back as
     * a returned ITResponse, not an exception, so callers must check code rather than wrap this in
     * try/catch.
     */
    override suspend fun clearConversationUnread(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            // The two-argument call picks the callback overload, so this is not a recursive call
            // to the suspending method.
            val future = clearConversationUnread(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    // An ITException keeps its own code, for example code 5 stays 5; any other
                    // exception, such as an I/O error, becomes -1.
                    resp.code = if (e is ITException) e.code else -1
                    // msg is the exception's message and can be null when the exception has none.
                    resp.msg = e.message
                    // Resumes with the built response, so the suspended caller gets a normal
                    // return value.
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    // A successful result is passed on untouched, whatever code it carries.
                    it.resume(result)
                }
            })

            // Runs only if the coroutine is cancelled while waiting.
            it.invokeOnCancellation {
                // Cancels the queued request; if a callback still fires afterwards, resuming an
                // already-cancelled continuation is ignored by kotlinx.coroutines.
                future.cancel()
            }
        }
    }

    /**
     * Same bridge as the method above, calling the clearGroupConversationUnread callback overload.
     */
    override suspend fun clearGroupConversationUnread(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = clearGroupConversationUnread(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    // An ITException's code is kept; any other exception gives -1.
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            // Cancelling the coroutine cancels the request's Future.
            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the deleteConversation callback overload.
     */
    override suspend fun deleteConversation(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = deleteConversation(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the enterConversation callback overload.
     */
    override suspend fun enterConversation(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = enterConversation(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the getAssignConversations callback overload.
     */
    override suspend fun getAssignConversations(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = getAssignConversations(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the getConversationNotifyStatus callback overload.
     */
    override suspend fun getConversationNotifyStatus(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = getConversationNotifyStatus(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the getConversations callback overload.
     */
    override suspend fun getConversations(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = getConversations(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the leaveConversation callback overload.
     */
    override suspend fun leaveConversation(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = leaveConversation(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the setAllConversationNotifyStatus callback overload.
     */
    override suspend fun setAllConversationNotifyStatus(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = setAllConversationNotifyStatus(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the setConversationNotifyStatus callback overload.
     */
    override suspend fun setConversationNotifyStatus(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = setConversationNotifyStatus(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the syncGroupConversations callback overload.
     */
    override suspend fun syncGroupConversations(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = syncGroupConversations(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same bridge, calling the updateConversationGroupAndExtra callback overload; like every
     * suspending method here, it never throws for request failures.
     */
    override suspend fun updateConversationGroupAndExtra(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val future = updateConversationGroupAndExtra(reqData, object : MethodCallback<ITResponse<ByteArray>> {
                override fun onError(e: Exception) {
                    val resp = ITResponse<ByteArray>()
                    resp.code = if (e is ITException) e.code else -1
                    resp.msg = e.message
                    // At this point code is either the ITException's code or -1, so a caller can
                    // test for -1 to spot errors that were not ITException.
                    it.resume(resp)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }
            })

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

}
