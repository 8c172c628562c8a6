/*
 * Sends a byte payload to a remote notification "updateToken" method, either with a callback or as
 * a suspending call. Clients are cached per Context in clientMap, and the with() overloads take
 * the fragment manager from an activity or a fragment. Both call paths build the same parameter
 * map and Gson response type and hand them to enqueue.
 */
package com.garnedex.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zentezo.quasafen.lthrift.ITClient
import com.zentezo.quasafen.lthrift.service.Future
import com.zentezo.quasafen.lthrift.service.ITException
import com.zentezo.quasafen.lthrift.service.ITResponse
import com.zentezo.quasafen.lthrift.service.MethodCallback
import com.zentezo.quasafen.lthrift.service.Requester
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class NotificationServiceClient(fragmentManager: FragmentManager? = null) :
    ITClient(fragmentManager), NotificationService {
    companion object {
        private fun getInstance(context: Context?, fragmentManager: FragmentManager?): NotificationServiceClient {
            // Double-checked locking: the outer check skips the lock once a client exists, and the
            // inner check stops two threads that both passed the first check from each creating a
            // client.
            if (clientMap.get(context) == null) {
                synchronized(NotificationServiceClient::class) {
                    if (clientMap.get(context) == null) {
                        clientMap.put(context, NotificationServiceClient(fragmentManager))
                    }
                }
            }
            // A later call with a different fragmentManager still gets the client built with the
            // first manager for that context.
            return clientMap.get(context) as NotificationServiceClient
        }

        @JvmStatic
        fun with(fragmentActivity: FragmentActivity): NotificationServiceClient {
            val fragmentManager = fragmentActivity.getSupportFragmentManager()
            return getInstance(fragmentActivity, fragmentManager)
        }

        @JvmStatic
        fun with(fragment: Fragment): NotificationServiceClient {
            // This is null when the fragment is not attached, and that null then becomes the map
            // key.
            val context: Context? = fragment.getContext()
            val fragmentManager = fragment.getChildFragmentManager()
            return getInstance(context, fragmentManager)
        }
    }

    override fun updateToken(reqData: ByteArray, callback: MethodCallback<ITResponse<ByteArray>>): Future {
        val params = mutableMapOf<String, Any>()
        params["reqData"] = reqData
        // The anonymous TypeToken subclass keeps the full generic type ITResponse<ByteArray>,
        // which a plain class literal would erase.
        val type =
            object : com.google.gson.reflect.TypeToken<ITResponse<ByteArray>>() {}.type
        return enqueue(
            Requester(
                "com.garnedex.service.NotificationService/updateToken",
                params,
                type
            ), callback
        )
    }

    override suspend fun updateToken(reqData: ByteArray): ITResponse<ByteArray> = suspendCancellableCoroutine { continuation ->
        val params = mutableMapOf<String, Any>()
        params["reqData"] = reqData
        val type =
            object : com.google.gson.reflect.TypeToken<ITResponse<ByteArray>>() {}.type
        val future = enqueue(
            Requester(
                "com.garnedex.service.NotificationService/updateToken",
                params,
                type
            ), object : MethodCallback<ITResponse<ByteArray>> {

                // Failures never resume the coroutine with an exception. They become an ITResponse
                // whose code comes from an ITException, or -1 for other exceptions, so callers
                // check code instead of catching.
                override fun onError(e: Exception) {
                    val error = ITResponse<ByteArray>().apply {
                        this.code = (e as? ITException)?.code ?: -1
                        msg = e.message
                    }
                    continuation.resume(error)
                }

                override fun onSuccess(result: ITResponse<ByteArray>) {
                    continuation.resume(result)
                }
            }
        )
        // Cancelling the coroutine also cancels the queued request through its Future.
        continuation.invokeOnCancellation { future.cancel() }
    }

}
