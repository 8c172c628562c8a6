/*
 * Moves connection status reports from any calling thread onto the thread of the given Looper.
 * Each public callback packs its arguments into a ConnectParameter and posts it as a Message; the
 * Handler built in init unpacks it and calls the matching abstract hook, so subclasses handle
 * statuses on the looper thread in posting order. A NetStatWatch can be attached through
 * setNetWatchDog for subclasses to read.
 */
package com.dorvinia.cylavik.quasafen.network

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dorvinia.cylavik.quasafen.services.coreservices.NetStatWatch

abstract class ConnectMgr(mLooper: Looper) {
    /**
     * Untyped three-slot holder; each sender fills the slots in its own order and handleMessage
     * must read them back in that order with matching casts.
     */
    private class ConnectParameter {
        var param1: Any? = null
        var param2: Any? = null
        var param3: Any? = null
    }

    companion object {
        const val STATUS_SUCCESS = 1
        const val STATUS_OK = 0
        const val STATUS_CANCELLED_ENGINE = 2
        const val STATUS_INIT_FAIL = 3
        const val STATUS_UNKNOWN_HOSTNAME = 4
        const val STATUS_WRITE_ERROR = 5
        const val STATUS_READ_ERROR = 6
        const val STATUS_HTTP_RESPONSECODE_ERROR = 7
        const val STATUS_HTTP_HEAD_ERROR = 8
        const val TCP_APPDNS_STATUS_SUCCESS = 10
        const val STATUS_SERVER_BUSY = 9
        /**
         * Message what codes that pick the hook; they are separate from the public status values
         * carried as statusId.
         */
        private const val CALLBACK_STATUS = 0
        private const val CALLBACK_OK_STATUS = 1
        private const val CALLBACK_FAIL_STATUS = 2
    }

    protected var mNetStatWatch: NetStatWatch? = null

    fun setNetWatchDog(watch: NetStatWatch?) {
        mNetStatWatch = watch
    }

    protected var mLooper: Looper = mLooper
    protected var mHandler: Handler
    /**
     * statusId is cast back to a non-null Int on delivery.
     */
    fun statusCallback(statusId: Int, param1: Any?, param2: Any?) {
        val parameter = ConnectParameter()
        parameter.param1 = statusId
        parameter.param2 = param1
        parameter.param3 = param2
        mHandler.obtainMessage(
            CALLBACK_STATUS,
            parameter
        ).sendToTarget()
    }

    /**
     * Stores statusId, param and err in slots one to three; the handler reorders them into err,
     * statusId, param for the hook.
     */
    fun statusFailCallback(err: String?, statusId: Int?, param: Any?) {
        val parameter = ConnectParameter()
        parameter.param1 = statusId
        parameter.param2 = param
        parameter.param3 = err
        mHandler.obtainMessage(
            CALLBACK_FAIL_STATUS,
            parameter
        ).sendToTarget()
    }

    /**
     * Only data and param are passed on to onStatusOkCallback.
     */
    fun statusOkCallback(msg: String?, data: ByteArray?, param: Any?) {
        val parameter = ConnectParameter()
        parameter.param1 = msg
        parameter.param2 = data
        parameter.param3 = param
        mHandler.obtainMessage(
            CALLBACK_OK_STATUS,
            parameter
        ).sendToTarget()
    }

    protected abstract fun onStatusCallback(statusId: Int, param1: Any?, param2: Any?)
    protected abstract fun onStatusFailCallback(err: String?, statusId: Int?, param: Any?)
    protected abstract fun onStatusOkCallback(data: ByteArray?, param: Any?)

    /**
     * Delivers the status callbacks on the thread of the given looper
     * @param mLooper
     */
    init {
        // Every message lands on mLooper's queue; a what code other than the three constants is
        // ignored.
        mHandler = object : Handler(mLooper) {
            override fun handleMessage(message: Message) {
                if (message.what == CALLBACK_STATUS) {
                    val parameter = message.obj as ConnectParameter
                    onStatusCallback(
                        parameter.param1 as Int, parameter.param2, parameter.param3
                    )
                } else if (message.what == CALLBACK_FAIL_STATUS) {
                    val parameter = message.obj as ConnectParameter
                    onStatusFailCallback(
                        parameter.param3 as String?, parameter.param1 as Int?, parameter.param2
                    )
                } else if (message.what == CALLBACK_OK_STATUS) {
                    val parameter = message.obj as ConnectParameter
                    onStatusOkCallback(parameter.param2 as ByteArray?, parameter.param3)
                }
            }
        }
    }
}
