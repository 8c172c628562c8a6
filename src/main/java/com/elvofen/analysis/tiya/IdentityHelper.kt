/*
 * Resolves a device identifier off the main thread and reports it through Callback, trying the
 * device id, then the Google API and IPC advertising ids, then the Android id.
 */
package com.elvofen.analysis.tiya

import android.content.Context
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.Util
import com.dorvinia.squeak.common.base.utils.AdvertisingIdClient
import com.dorvinia.squeak.common.base.utils.exception.GoogleAidException
import com.dorvinia.squeak.common.base.utils.exception.GoogleIPCException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.JvmStatic

object IdentityHelper {
    interface Callback {
        fun onResult(res: String)
    }

    @JvmStatic
    fun getIdentity(context: Context, callback: Callback) {
        // Collection runs on Main while flowOn moves the flow body and both catch blocks to IO, so
        // onResult is called on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            flow<String> {
                var result: String? = MobileUtils.getDeviceId()
                if (result.isNullOrEmpty()) {
                    result = AdvertisingIdClient.getAdInfoByGoogleApi()?.id
                    // Only a null id triggers the IPC lookup; an empty id skips it and falls
                    // through to the Android id.
                    if (result == null) {
                        result = AdvertisingIdClient.getAdInfoByIpcOnly(context).id
                    }
                }
                if (result.isNullOrEmpty()) {
                    result = Util.getAndroidId(context)
                    emit(result)
                } else {
                    emit(result)
                }
            }.catch { e ->
                if (e is GoogleAidException) {
                    val result = AdvertisingIdClient.getAdInfoByIpcOnly(context).id
                    emit(result ?: "")
                }
                if (e is GoogleIPCException) {
                    val result = Util.getAndroidId(context)
                    emit(result)
                }
            }.catch {
                val result = Util.getAndroidId(context)
                emit(result)
            }.flowOn(Dispatchers.IO).collect {
                // A null value becomes the current time in milliseconds.
                callback.onResult(it ?: System.currentTimeMillis().toString())
            }
        }
    }
}
