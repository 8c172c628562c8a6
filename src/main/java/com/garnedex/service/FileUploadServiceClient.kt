/*
 * Sends the three upload calls, multiPartUpload, requestupload and uploadComplete, as remote
 * method requests, each in a callback form and a suspend form. Every method puts the byte payload
 * under the single key "reqData", builds a Gson type for ITResponse<ByteArray> and passes a
 * Requester to the inherited enqueue. The callback forms return the Future at once. The suspend
 * forms wait on the same callback, turn any error into a response value instead of throwing, and
 * cancel the Future when the coroutine is cancelled. The companion's with factories reuse one
 * client per context.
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

class FileUploadServiceClient :ITClient, FileUploadService {
    /**
     * The FragmentManager is passed straight to ITClient and may be null.
     */
    constructor(fragmentManager: FragmentManager?) : super(fragmentManager)

    /**
     * Delegates with a null FragmentManager.
     */
    constructor() : this(null)


    override fun multiPartUpload(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        // The path is the service's qualified name, a slash and the method name; the other methods
        // follow the same pattern.
        val method = "com.garnedex.service.FileUploadService/multiPartUpload"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["reqData"] = reqData
        // The anonymous TypeToken subclass keeps the full generic type ITResponse<ByteArray>,
        // which a plain class literal would erase, so Gson can parse the reply into it.
        val type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        // The result reaches the caller only through callback; the returned Future lets the caller
        // cancel.
        return enqueue(Requester(method, params, type), callback)
    }

    override fun requestupload(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val method = "com.garnedex.service.FileUploadService/requestupload"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["reqData"] = reqData
        val type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester(method, params, type), callback)
    }

    override fun uploadComplete(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val method = "com.garnedex.service.FileUploadService/uploadComplete"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["reqData"] = reqData
        val type = object : TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(Requester(method, params, type), callback)
    }

    /**
     * Produces the same request as the callback overload but suspends until exactly one callback
     * resumes the continuation.
     */
    suspend override fun multiPartUpload(reqData: ByteArray): ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->
        val method = "com.garnedex.service.FileUploadService/multiPartUpload"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["reqData"] = reqData
        val type = object : TypeToken<ITResponse<ByteArray>>() {}.type

        enqueue(Requester(method, params, type), object : MethodCallback<ITResponse<ByteArray>> {
            override fun onSuccess(result: ITResponse<ByteArray>) {
                continuation.resume(result)
            }

            override fun onError(e: Exception) {
                // Errors are never thrown to the caller: an ITException gives its own code, and
                // any other exception, such as an IOException, gives code -1, with the exception
                // message in both cases, so callers must inspect code.
                continuation.resume(ITResponse<ByteArray>().apply {
                    code = if (e is ITException) e.code else -1
                    msg = e.message
                })
            }
        }).also { future ->
            continuation.invokeOnCancellation {
                // Cancelling the waiting coroutine passes through to the Future returned by
                // enqueue.
                future.cancel()
            }
        }
    }

    /**
     * Same suspend wrapping as multiPartUpload, for the requestupload path.
     */
    suspend override fun requestupload(reqData: ByteArray): ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->
        val method = "com.garnedex.service.FileUploadService/requestupload"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["reqData"] = reqData
        val type = object : TypeToken<ITResponse<ByteArray>>() {}.type

        enqueue(Requester(method, params, type), object : MethodCallback<ITResponse<ByteArray>> {
            override fun onSuccess(result: ITResponse<ByteArray>) {
                continuation.resume(result)
            }

            override fun onError(e: Exception) {
                continuation.resume(ITResponse<ByteArray>().apply {
                    code = if (e is ITException) e.code else -1
                    msg = e.message
                })
            }
        }).also { future ->
            continuation.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    /**
     * Same suspend wrapping as multiPartUpload, for the uploadComplete path.
     */
    suspend override fun uploadComplete(reqData: ByteArray): ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->
        val method = "com.garnedex.service.FileUploadService/uploadComplete"
        val params: MutableMap<String, Any> = mutableMapOf()
        params["reqData"] = reqData
        val type = object : TypeToken<ITResponse<ByteArray>>() {}.type

        enqueue(Requester(method, params, type), object : MethodCallback<ITResponse<ByteArray>> {
            override fun onSuccess(result: ITResponse<ByteArray>) {
                continuation.resume(result)
            }

            override fun onError(e: Exception) {
                continuation.resume(ITResponse<ByteArray>().apply {
                    code = if (e is ITException) e.code else -1
                    msg = e.message
                })
            }
        }).also { future ->
            continuation.invokeOnCancellation {
                future.cancel()
            }
        }
    }

    companion object {

        // One client per context, created lazily with double-checked locking.
        private fun getInstance(context: Context?, fragmentManager: FragmentManager?): FileUploadServiceClient {
            // The unlocked check lets calls after the first skip synchronization.
            if (clientMap[context] == null) {
                synchronized(FileUploadServiceClient::class) {
                    // Rechecked under the lock so two threads racing past the first check create
                    // only one client.
                    if (clientMap[context] == null) {
                        // The FragmentManager is used only here, so a later call with the same
                        // context but another manager still gets the first client.
                        clientMap[context] = FileUploadServiceClient(fragmentManager)
                    }
                }
            }
            return clientMap[context] as FileUploadServiceClient
        }

        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): FileUploadServiceClient {
            // The activity is both the map key and the source of its support FragmentManager.
            return getInstance(fragmentActivity, fragmentActivity.supportFragmentManager)
        }

        @JvmStatic
        fun with(fragment: Fragment): FileUploadServiceClient {
            // Keyed by the fragment's context, so fragments sharing a host share one client, built
            // with the first fragment's child FragmentManager.
            return getInstance(fragment.context, fragment.childFragmentManager)
        }
    }
}
