/*
 * Wraps four login-related remote calls in a client that sends a byte payload and gets back a
 * typed ITResponse. The companion hands out one cached instance per Context, built with the
 * fragment manager of whichever activity or fragment asked first. Each callback method builds a
 * request map, a type token and a Requester, then passes them to the inherited enqueue and returns
 * its Future. Each suspend method runs the same enqueue inside a cancellable coroutine. It turns
 * failures into an ITResponse instead of an exception, and it cancels the Future when the
 * coroutine is cancelled.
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
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Client for UserLoginService. Each method sends the raw request bytes under the single key
 * "reqData" to the route "com.garnedex.service.UserLoginService/<method>" and yields
 * ITResponse<ByteArray>. Callback variants return a Future, and suspend variants wrap the same
 * call.
 */
class UserLoginServiceClient constructor(fragmentManager: FragmentManager?) :
    ITClient(fragmentManager), UserLoginService {

    /**
     * The no-argument form passes a null fragment manager to ITClient, so the instance is not
     * bound to any activity or fragment and is not stored in the per-context cache that with()
     * uses.
     */
    constructor() : this(null)

    companion object {

        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): UserLoginServiceClient {
            // Uses the activity itself as the cache key, and its supportFragmentManager for a
            // newly built client.
            return getInstance(fragmentActivity, fragmentActivity.supportFragmentManager)
        }

        @JvmStatic
        fun with(fragment: Fragment): UserLoginServiceClient {
            // Keys the cache by fragment.context, which androidx returns as null while the
            // fragment is not attached, and uses childFragmentManager for a new client. If that
            // context already has a client, for instance one made through with(activity) for the
            // host activity, the existing instance and its original fragment manager are returned.
            return getInstance(fragment.context, fragment.childFragmentManager)
        }

        /**
         * 保证同一个context只会创建一个实例
         * */
        private fun getInstance(context: Context?, fragmentManager: FragmentManager?): UserLoginServiceClient {
            // Checks once without the lock so a cached hit skips synchronization, then checks
            // again inside the lock so that two threads that both saw null create only one client.
            if (clientMap[context] == null) {
                synchronized(UserLoginServiceClient::class) {
                    if (clientMap[context] == null) {
                        clientMap.put(context, UserLoginServiceClient(fragmentManager))
                    }
                }
            }
            // The cast relies on the entry having been stored under this key just above or by an
            // earlier call.
            return clientMap[context] as UserLoginServiceClient
        }
    }

    override fun login(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val requestMap = mutableMapOf<String, Any>()
        
        requestMap["reqData"] = reqData
        
        // The anonymous TypeToken subclass keeps the full generic type ITResponse<ByteArray> at
        // runtime, which a plain class literal loses to erasure, so Requester receives the
        // complete response type.
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}
        val requester = Requester(
            "com.garnedex.service.UserLoginService/login",
            requestMap,
            typeToken.type
        )
        // The returned Future is the caller's handle for cancelling the request, and the result
        // arrives only through callback.
        return enqueue(requester, callback)
    }
    /**
     * Same steps as login; only the route differs.
     */
    override fun loginAuto(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val requestMap = mutableMapOf<String, Any>()
        
        requestMap["reqData"] = reqData
        
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}
        val requester = Requester(
            "com.garnedex.service.UserLoginService/loginAuto",
            requestMap,
            typeToken.type
        )
        return enqueue(requester, callback)
    }
    /**
     * Same steps as login, with the loginManual route.
     */
    override fun loginManual(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val requestMap = mutableMapOf<String, Any>()
        
        requestMap["reqData"] = reqData
        
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}
        val requester = Requester(
            "com.garnedex.service.UserLoginService/loginManual",
            requestMap,
            typeToken.type
        )
        return enqueue(requester, callback)
    }
    /**
     * Same steps as login, with the logout route.
     */
    override fun logout(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val requestMap = mutableMapOf<String, Any>()
        
        requestMap["reqData"] = reqData
        
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}
        val requester = Requester(
            "com.garnedex.service.UserLoginService/logout",
            requestMap,
            typeToken.type
        )
        return enqueue(requester, callback)
    }

    /**
     * Suspends until the callback fires and then returns its ITResponse; a failed call never
     * throws here.
     */
    override suspend fun login(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val requestMap = mutableMapOf<String, Any>()
            requestMap["reqData"] = reqData
            val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

            val callback = object : MethodCallback<ITResponse<ByteArray>> {
                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }

                // Errors become a response: an ITException keeps its own code, any other exception
                // gets -1, and the message is copied as is, possibly null. For example, a plain
                // exception with message "timeout" resumes with code -1 and msg "timeout", so
                // callers must test code rather than catch.
                override fun onError(e: Exception) {
                    val result = ITResponse<ByteArray>()
                    if (e is ITException) {
                        result.code = e.code
                    } else {
                        result.code = -1
                    }
                    result.msg = e.message
                    it.resume(result)
                }
            }

            val future = enqueue(
                Requester("com.garnedex.service.UserLoginService/login", requestMap, typeToken.type),
                callback
            )

            // Registered after enqueue because the Future exists only from then on; cancelling the
            // coroutine cancels that request.
            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }
    /**
     * Same suspend wrapper as login, with the loginAuto route and the same error-to-response
     * mapping.
     */
    override suspend fun loginAuto(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val requestMap = mutableMapOf<String, Any>()
            requestMap["reqData"] = reqData
            val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

            val callback = object : MethodCallback<ITResponse<ByteArray>> {
                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }

                override fun onError(e: Exception) {
                    val result = ITResponse<ByteArray>()
                    if (e is ITException) {
                        result.code = e.code
                    } else {
                        result.code = -1
                    }
                    result.msg = e.message
                    it.resume(result)
                }
            }

            val future = enqueue(
                Requester("com.garnedex.service.UserLoginService/loginAuto", requestMap, typeToken.type),
                callback
            )

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }
    /**
     * Same suspend wrapper as login, with the loginManual route; failures come back as a response
     * with a code, not as an exception.
     */
    override suspend fun loginManual(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val requestMap = mutableMapOf<String, Any>()
            requestMap["reqData"] = reqData
            val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

            val callback = object : MethodCallback<ITResponse<ByteArray>> {
                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }

                override fun onError(e: Exception) {
                    val result = ITResponse<ByteArray>()
                    if (e is ITException) {
                        result.code = e.code
                    } else {
                        result.code = -1
                    }
                    result.msg = e.message
                    it.resume(result)
                }
            }

            val future = enqueue(
                Requester("com.garnedex.service.UserLoginService/loginManual", requestMap, typeToken.type),
                callback
            )

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }
    /**
     * Same suspend wrapper as login, with the logout route; a cancelled caller also cancels the
     * pending logout request.
     */
    override suspend fun logout(reqData: ByteArray): ITResponse<ByteArray> {
        return suspendCancellableCoroutine {
            val requestMap = mutableMapOf<String, Any>()
            requestMap["reqData"] = reqData
            val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

            val callback = object : MethodCallback<ITResponse<ByteArray>> {
                override fun onSuccess(result: ITResponse<ByteArray>) {
                    it.resume(result)
                }

                override fun onError(e: Exception) {
                    val result = ITResponse<ByteArray>()
                    if (e is ITException) {
                        result.code = e.code
                    } else {
                        result.code = -1
                    }
                    result.msg = e.message
                    it.resume(result)
                }
            }

            val future = enqueue(
                Requester("com.garnedex.service.UserLoginService/logout", requestMap, typeToken.type),
                callback
            )

            it.invokeOnCancellation {
                future.cancel()
            }
        }
    }

}
