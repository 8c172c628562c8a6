/*
 * getAdvertisingIdInfo tries the client library first; when that throws, it binds the id service
 * itself and reads the id through two raw binder calls. The IPC path blocks its thread for up to
 * BIND_TIMEOUT_SECONDS while the connection callback hands the binder over through a one-slot
 * queue. Once bound, it unbinds whether the reads succeed or fail. The fallback catches only
 * GoogleAidException, so an IPC failure reaches the caller.
 */
package com.dorvinia.squeak.common.base.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.exception.GoogleAidException
import com.dorvinia.squeak.common.base.utils.exception.GoogleIPCException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The Google advertising id (GAID), read either through Google Play services' client library or
 * straight from the Play services id service over IPC. Neither may run on the main thread.
 */
object AdvertisingIdClient {

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    private const val GMS_PACKAGE = "com.google.android.gms"
    private const val ACTION_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START"
    private const val ID_SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    private const val BIND_TIMEOUT_SECONDS = 10L

    /** Through Play services' client library; any failure is a [GoogleAidException]. */
    @JvmStatic
    fun getAdInfoByGoogleApi(): Info? {
        try {
            val info = com.google.android.gms.ads.identifier.AdvertisingIdClient
                .getAdvertisingIdInfo(ApplicationContext.getContext())
            return Info(info.id, info.isLimitAdTrackingEnabled)
        } catch (e: Exception) {
            throw GoogleAidException(e.message)
        }
    }

    /** Straight from the id service of Play services; any failure is a [GoogleIPCException]. */
    @JvmStatic
    fun getAdInfoByIpcOnly(context: Context): Info {
        // Guards the blocking wait in getBinder: the connection callback is delivered on the main
        // thread, so waiting there would never see the binder and would always time out.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw GoogleIPCException("Cannot be called from the main thread")
        }
        val connection = AdvertisingConnection()
        val intent = Intent(ACTION_ID_SERVICE).setPackage(GMS_PACKAGE)
        val bound = try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            throw GoogleIPCException(e.message)
        }
        // When bindService answers false, the method throws before the try block, so unbindService
        // is not reached.
        if (!bound) {
            throw GoogleIPCException("Google Play services id service not bound")
        }
        try {
            val service = AdvertisingInterface(connection.getBinder())
            return Info(service.getId(), service.isLimitAdTrackingEnabled(true))
        } catch (e: GoogleIPCException) {
            throw e
        } catch (e: Exception) {
            throw GoogleIPCException(e.message)
        } finally {
            context.unbindService(connection)
        }
    }

    /** The client library first; when it fails or has no answer, the id service over IPC. */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val info = try {
            getAdInfoByGoogleApi()
        } catch (e: GoogleAidException) {
            null
        }
        return info ?: getAdInfoByIpcOnly(context)
    }

    private class AdvertisingConnection : ServiceConnection {
        /**
         * Capacity 1: offer drops a second binder rather than blocking the callback thread, and
         * getBinder takes the first.
         */
        private val queue = LinkedBlockingQueue<IBinder>(1)

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            queue.offer(service)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

        /**
         * poll gives null after 10 seconds without a connection, which becomes a
         * GoogleIPCException.
         */
        fun getBinder(): IBinder = queue.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            ?: throw GoogleIPCException("Google Play services id service did not connect")
    }

    private class AdvertisingInterface(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder = binder

        fun getId(): String? = call(1) { readString() }

        /**
         * The boolean argument goes out as 1 or 0, and the reply int reads back as true when
         * nonzero.
         */
        fun isLimitAdTrackingEnabled(paramBoolean: Boolean): Boolean = call(2, {
            writeInt(if (paramBoolean) 1 else 0)
        }) { readInt() != 0 }

        private fun <T> call(code: Int, write: Parcel.() -> Unit = {}, read: Parcel.() -> T): T {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                // The descriptor goes first, then the arguments. readException rethrows an
                // exception the service reported before any result is read, and finally recycles
                // both parcels.
                data.writeInterfaceToken(ID_SERVICE_DESCRIPTOR)
                data.write()
                binder.transact(code, data, reply, 0)
                reply.readException()
                return reply.read()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}
