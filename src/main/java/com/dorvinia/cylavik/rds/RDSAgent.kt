/*
 * Static entry point of RDS reporting. Nearly every call goes to the shared RDSAgentDelegate.
 * Real-time events with a map go instead to a RealTimeDelegate on a background thread, and the
 * user, business, trace and IP setters write to RDSBody. init sets the delegate's context and
 * config, fills RDSHeader with the app's identity, then loads the host config and the repository,
 * in that order.
 */
package com.dorvinia.cylavik.rds

import android.content.Context
import com.zentezo.component.basetool.common.ProcessUtil
import com.dorvinia.cylavik.rds.config.RDSConfig
import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate
import com.dorvinia.cylavik.rds.delegate.RealTimeDelegate
import com.dorvinia.cylavik.rds.protocal.RDSBody
import com.dorvinia.cylavik.rds.protocal.RDSHeader
import java.util.concurrent.Executors

/**
 * RDS event reporting: events are written to files on the RDS thread and uploaded in batches;
 * real-time events are sent at once.
 */
class RDSAgent private constructor() {

    /**
     * Builds an event's parameters when it is posted.
     */
    interface ReceiveMapParamsCallback {
        /**
         * May return null.
         */
        fun get(): Map<String, Any?>?
    }

    companion object {
        private val delegate = RDSAgentDelegate.instance
        /**
         * Both are lazy, so they are created with the first real-time event. The executor has a
         * single thread, so real-time events are sent one at a time in the order they were posted.
         */
        private val realTime by lazy { RealTimeDelegate() }
        private val realTimeExecutor by lazy { Executors.newSingleThreadExecutor() }

        @JvmStatic
        fun init(context: Context, appId: String?, channelId: String?, deviceId: String?, config: RDSConfig) {
            // init only goes on from INIT_NONE, so a second call returns even when it brings
            // another config. The state is set to INIT_PROCESS before the remaining steps, so if
            // one of them throws, later calls still return here.
            if (delegate.initState != RDSAgentDelegate.INIT_NONE) {
                return
            }
            delegate.initState = RDSAgentDelegate.INIT_PROCESS
            // The application context keeps the delegate from holding on to the caller's context;
            // the given context is used only when applicationContext is null.
            val ctx = context.applicationContext ?: context
            delegate.context = ctx
            delegate.rdsConfigNullable = config
            // The app's own package info supplies versionCode and versionName for the header, next
            // to the current process name and the time of init.
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            RDSHeader.init(
                deviceId, ctx.packageName, config.appKey, packageInfo.versionCode.toString(), channelId, appId,
                ProcessUtil.getCurrProcessName(ctx), System.currentTimeMillis(), packageInfo.versionName, null, null
            )
            delegate.loadHostConfig(config)
            delegate.initRepository()
        }

        /**
         * Uploads what is stored, without waiting for the next batch.
         */
        @JvmStatic
        fun postArchivedData(context: Context?) {
            // Takes the same path as triggerUpload.
            delegate.triggerUploadPrivate()
        }

        @JvmStatic
        fun triggerUpload() {
            delegate.triggerUploadPrivate()
        }

        @JvmStatic
        fun postEvent(eventId: String, label: String?) {
            delegate.postEventPrivate(eventId, label)
        }

        @JvmStatic
        fun postEvent(context: Context?, eventId: String, label: String?, policy: Int) {
            delegate.postEventPrivate(eventId, label)
        }

        @JvmStatic
        fun postEvent(context: Context?, eventId: String, label: String?) {
            delegate.postEventPrivate(eventId, label)
        }

        @JvmStatic
        @JvmOverloads
        fun postEvent(eventId: String, param: Map<String, Any?>?, realTimeEvent: Boolean = false) {
            // A real-time event with a null map is sent with an empty map. Other events pass the
            // map on as it is, null included.
            if (realTimeEvent) {
                realTimeExecutor.execute { realTime.postImmediately(eventId, param ?: emptyMap()) }
            } else {
                delegate.postEventPrivate(eventId, param)
            }
        }

        @JvmStatic
        fun postEvent(eventId: String, callback: RdsAgent.RdsParamCallback) {
            delegate.postEventPrivate(eventId, callback)
        }

        @JvmStatic
        fun postEvent(eventId: String, param: RdsParam?) {
            delegate.postEventPrivate(eventId, param)
        }

        @JvmStatic
        fun postEvent(eventId: String, callback: ReceiveMapParamsCallback) {
            delegate.postEventPrivate(eventId, callback)
        }

        @JvmStatic
        fun setUserId(userId: String?) {
            RDSBody.setUserId(userId)
        }

        @JvmStatic
        fun setBizId(bizId: String?) {
            RDSBody.setBizId(bizId)
        }

        @JvmStatic
        fun setTraceId(traceId: String) {
            RDSBody.setTraceId(traceId)
        }

        @JvmStatic
        fun setMyip(ip: String?) {
            RDSBody.setIp(ip)
        }
    }
}
