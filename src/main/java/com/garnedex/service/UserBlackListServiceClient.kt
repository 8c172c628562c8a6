/*
 * Sends add, getStatus, query and remove requests for UserBlackListService through the ITClient
 * request queue, each carrying an opaque byte array and returning an ITResponse<ByteArray>. Every
 * operation exists twice: a callback form that returns the queue's Future, and a suspend form that
 * wraps the same enqueue call in a cancellable coroutine. Both forms put the bytes in a one-entry
 * params map under "reqData", build the route from the service path plus the method name, and pass
 * a Gson TypeToken so the reply is read with its full generic type. Callers get instances through
 * with(), which reuses one client per context.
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
 * The optional fragmentManager goes straight to ITClient; the with() factories pass either the
 * activity's support manager or the fragment's child manager.
 */
class UserBlackListServiceClient constructor(
        fragmentManager: FragmentManager? = null
) : ITClient(fragmentManager) , UserBlackListService {


    companion object {

        // One client per context, cached in the shared clientMap
        private fun getInstance(context: Context?, fragmentManager: FragmentManager?): UserBlackListServiceClient {
            // The first check runs without the lock, so repeated lookups for a context that
            // already has a client skip synchronization.
            if (clientMap[context] == null) {
                synchronized(UserBlackListServiceClient::class) {
                    // Checked again under the class lock because another thread may have stored a
                    // client between the outer check and taking the lock; without this, two
                    // clients could be built for one context and the first one overwritten.
                    if (clientMap[context] == null) {
                        // Only the first caller's fragmentManager is kept, so later with() calls
                        // for the same context get this instance even when they pass a different
                        // manager.
                        clientMap[context] = UserBlackListServiceClient(fragmentManager)
                    }
                }
            }
            return clientMap[context] as UserBlackListServiceClient
        }

        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): UserBlackListServiceClient {
            return getInstance(fragmentActivity, fragmentActivity.supportFragmentManager)
        }

        @JvmStatic
        fun with(fragment: Fragment): UserBlackListServiceClient {
            // fragment.context is nullable, for example before the fragment is attached, and is
            // used as the key as it is; a fragment whose context is its host activity shares one
            // client with with(activity), built with whichever manager was passed first.
            return getInstance(fragment.context, fragment.childFragmentManager)
        }
    }


    override fun add(
            reqData: ByteArray,
            callback: MethodCallback<ITResponse<ByteArray>>
    ): Future {

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        // The anonymous TypeToken subclass keeps the generic argument that erasure would otherwise
        // drop, so the reply is read as ITResponse<ByteArray> rather than a raw ITResponse.
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        // The route is the service path plus the method name, so add becomes
        // .../UserBlackListService/add; the returned Future lets the caller cancel the queued
        // request.
        return enqueue(Requester("com.garnedex.service.UserBlackListService/add", params, typeToken.type), callback)

    }

    /**
     * Same steps as add; only the route suffix differs.
     */
    override fun getStatus(
            reqData: ByteArray,
            callback: MethodCallback<ITResponse<ByteArray>>
    ): Future {

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        return enqueue(Requester("com.garnedex.service.UserBlackListService/getStatus", params, typeToken.type), callback)

    }

    /**
     * Same steps as add, with the route suffix query.
     */
    override fun query(
            reqData: ByteArray,
            callback: MethodCallback<ITResponse<ByteArray>>
    ): Future {

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        return enqueue(Requester("com.garnedex.service.UserBlackListService/query", params, typeToken.type), callback)

    }

    /**
     * Same steps as add, with the route suffix remove.
     */
    override fun remove(
            reqData: ByteArray,
            callback: MethodCallback<ITResponse<ByteArray>>
    ): Future {

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        return enqueue(Requester("com.garnedex.service.UserBlackListService/remove", params, typeToken.type), callback)

    }

    /**
     * Request failures passed to onError do not throw here; they come back as an ITResponse whose
     * code and msg describe the error, so callers must check code rather than catch.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun add(
            reqData: ByteArray
    ): ITResponse<ByteArray> = suspendCancellableCoroutine { impl ->

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        val future = enqueue(Requester("com.garnedex.service.UserBlackListService/add", params, typeToken.type), object : MethodCallback<ITResponse<ByteArray>> {

            override fun onError(e: Exception) {
                impl.resume(ITResponse<ByteArray>().also {
                    // An ITException keeps its own code, and any other exception maps to -1; msg
                    // takes the exception message, which may be null.
                    it.code = when (e) {
                        is ITException -> e.code
                        else -> -1
                    }
                    it.msg = e.message
                }
                )
            }

            override fun onSuccess(result: ITResponse<ByteArray>) {
                // A successful reply is returned unchanged, whatever code it carries.
                impl.resume(result)
            }
        })

        // This is registered after enqueue so that the Future exists; cancelling the calling
        // coroutine then cancels the queued request.
        impl.invokeOnCancellation { future.cancel() }

    }

    /**
     * Same as the suspend add, with the route suffix getStatus.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getStatus(
            reqData: ByteArray
    ): ITResponse<ByteArray> = suspendCancellableCoroutine { impl ->

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        val future = enqueue(Requester("com.garnedex.service.UserBlackListService/getStatus", params, typeToken.type), object : MethodCallback<ITResponse<ByteArray>> {

            override fun onError(e: Exception) {
                impl.resume(ITResponse<ByteArray>().also {
                    it.code = when (e) {
                        is ITException -> e.code
                        else -> -1
                    }
                    it.msg = e.message
                }
                )
            }

            override fun onSuccess(result: ITResponse<ByteArray>) {
                impl.resume(result)
            }
        })

        impl.invokeOnCancellation { future.cancel() }

    }

    /**
     * Same as the suspend add, with the route suffix query.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun query(
            reqData: ByteArray
    ): ITResponse<ByteArray> = suspendCancellableCoroutine { impl ->

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        val future = enqueue(Requester("com.garnedex.service.UserBlackListService/query", params, typeToken.type), object : MethodCallback<ITResponse<ByteArray>> {

            override fun onError(e: Exception) {
                impl.resume(ITResponse<ByteArray>().also {
                    it.code = when (e) {
                        is ITException -> e.code
                        else -> -1
                    }
                    it.msg = e.message
                }
                )
            }

            override fun onSuccess(result: ITResponse<ByteArray>) {
                impl.resume(result)
            }
        })

        impl.invokeOnCancellation { future.cancel() }

    }

    /**
     * Same as the suspend add, with the route suffix remove.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun remove(
            reqData: ByteArray
    ): ITResponse<ByteArray> = suspendCancellableCoroutine { impl ->

        val params = mutableMapOf<String, Any?>()
        params["reqData"] = reqData
        val typeToken = object : TypeToken<ITResponse<ByteArray>>() {}

        val future = enqueue(Requester("com.garnedex.service.UserBlackListService/remove", params, typeToken.type), object : MethodCallback<ITResponse<ByteArray>> {

            override fun onError(e: Exception) {
                impl.resume(ITResponse<ByteArray>().also {
                    it.code = when (e) {
                        is ITException -> e.code
                        else -> -1
                    }
                    it.msg = e.message
                }
                )
            }

            override fun onSuccess(result: ITResponse<ByteArray>) {
                impl.resume(result)
            }
        })

        impl.invokeOnCancellation { future.cancel() }

    }

}
