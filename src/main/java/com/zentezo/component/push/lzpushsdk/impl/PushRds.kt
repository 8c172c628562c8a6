/*
 * Turns push SDK events into PushRdsManager report calls: registration results, notification
 * exposure and clicks, the outcome of token, receipt and click uploads, and a delayed keep-alive
 * status report. One lazily created instance is set up by init. It then serves as register
 * listener, message listener and network callback. When init has not supplied a context, the first
 * non-null context passed to the click or exposure methods is stored. Versions come from the push
 * proxy for a push type, and the keep-alive report reads a JSON file from the cache directory on a
 * background thread.
 */
package com.zentezo.component.push.lzpushsdk.impl

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zentezo.component.push.lzpushbase.PushProxyProvider
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.db.FileBHelper
import com.zentezo.component.push.lzpushbase.interfaces.IPushBase
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import com.zentezo.component.push.lzpushsdk.config.PushConfig
import com.zentezo.component.push.lzpushsdk.listeners.INetWrokCallback
import com.zentezo.component.push.lzpushsdk.rds.PushRdsManager

import java.io.File
import java.io.IOException

import kotlin.concurrent.thread

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

class PushRds :
    IPushRegisterListener,
    IPushMsgListener, INetWrokCallback {

    private var context: Context? = null
    private var mHandler: Handler? = null
    private var mPushConfig: PushConfig? = null
    private var mCurrentPushBean: PushBean? = null


    /**
     * Creates a main-looper handler and, when keepLiveFlags is positive, schedules the keep-alive
     * report 5,000 ms later. The delayed block reads mPushConfig when it runs, so a later init
     * changes what is sent, and each such init queues one more report.
     */
    fun init(c: Context, pushConfig: PushConfig?) {
        context = c
        mHandler = Handler(Looper.getMainLooper())
        mPushConfig = pushConfig
        pushConfig?.keepLiveFlags?.let {
            if (it > 0) {
                mHandler?.postDelayed({
                    postPushKeepLiveRds(c, mPushConfig)
                }, 5_000)
            }
        }
    }

    override fun onRegisterListener(isSuccess: Boolean, pushBean: PushBean?) {
        PushLogzUtil.logD(TAG, "onRegisterListener")
        // Keeps the bean and reports status 0 for success or 1 for failure; every bean field is
        // read null-safely, so a null bean still produces a report.
        mCurrentPushBean = pushBean
        PushRdsManager.instance.postPushInitReport(
            this.context,
            getVersion(pushBean?.pushType),
            pushBean?.pushType,
            pushBean?.token,
            if (isSuccess) 0 else 1,
            pushBean?.errMsg,
            pushBean?.initCostTime
        )
    }

    override fun onMessageReceived(pushType: Int, message: PushMessage?) {
        postPushNotificationExposure(context, pushType, message)
    }

    /**
     * Falls back to channel -1 and message type 1 when the bean is null. The version is asked with
     * the argument context and is null when no proxy matches, unlike getVersion, which gives
     * "none".
     */
    @Synchronized
    fun postNotificationClickRds(context: Context?, pushExtraBean: PushExtraBean?) {
        // Only a missing stored context is filled, and with the application context, so later
        // calls never replace it.
        if (this.context == null && context != null) {
            this.context = context.applicationContext
        }
        val channel = if (pushExtraBean != null) pushExtraBean.channel else -1
        val pushProxy = getPushProxy(channel)
        val version = pushProxy?.getVersion(context)
        var messageType = 1
        if (pushExtraBean != null) {
            messageType = pushExtraBean.messageType
        }

        PushRdsManager.instance.postPushNotificationClick(
            context,
            pushExtraBean?.groupId,
            channel,
            messageType,
            pushExtraBean?.pushBean?.token,
            version
        )
    }

    fun postPushNotificationExposure(context: Context?, pushType: Int, message: PushMessage?) {
        if (this.context == null && context != null) {
            this.context = context.applicationContext
        }
        // Nothing is reported for a null message; the report gets the argument context, while the
        // version lookup uses the stored one.
        message?.let {
            PushRdsManager.instance.postPushNotificationExposure(
                context,
                it.groupId,
                pushType,
                it.messageType,
                getVersion(pushType),
                message.action,
                message.title
            )
        }

    }

    override fun isFilterCallBack(pushType: Int, pushMessage: PushMessage?): Boolean {
        return false
    }

    override fun onMessageClick(pushType: Int, pushMessage: PushMessage?) {

    }

    override fun interceptMessageReceived(pushTpye: Int): Boolean {
        return false
    }

    /**
     * The type selects the upload: 0 is a token upload carrying a PushBean, 1 a receipt carrying a
     * PushMessage, 2 a click carrying a PushExtraBean. An obj of any other class is skipped, as is
     * any other type value. Token and receipt failures are reported with status 1, the exception
     * message and the request URL. Any exception, including one from reading the URL, is logged
     * and swallowed.
     */
    override fun onFailure(type: Int, call: Call, e: IOException?, obj: Any?) {
        try {
            val url = call.request().url().toString()
            when (type) {
                0 -> {//上传token
                    if ((obj != null) && (obj is PushBean)) {
                        PushRdsManager.instance.postPushUploadToken(
                            context, obj.pushType, obj.token, 1, e?.message, url
                        )
                    }
                }
                1 -> { //上传消息接收Rds
                    if (obj != null && obj is PushMessage) {
                        PushRdsManager.instance.postPushUploadReceipt(
                            context, obj.pushBean?.pushType, obj.pushBean?.token, 1, e?.message, url
                        )
                    }
                }
                2 -> {//上传消息打开Rds
                    if (obj != null && obj is PushExtraBean) {
                        PushRdsManager.instance.postPushUploadClick(
                            context,
                            obj.channel,
                            obj.pushBean?.token,
                            0,
                            e?.message,
                            url
                        )
                    }
                }
            }
        } catch (e:Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * Mirrors onFailure with status 0 and no message; the response itself is never examined, so
     * any delivered response counts as success.
     */
    override fun onResponse(type: Int, call: Call, response: Response?, obj: Any?) {
        try {
            val url = call.request().url().toString()
            when (type) {
                0 -> {//上传token
                    if (obj != null && obj is PushBean) {
                        PushRdsManager.instance.postPushUploadToken(
                            context, obj.pushType, obj.token, 0, null, url
                        )
                    }
                }
                1 -> { //上传消息接收Rds
                    if (obj != null && obj is PushMessage) {
                        PushRdsManager.instance.postPushUploadReceipt(
                            context, obj.pushBean?.pushType, obj.pushBean?.token, 0, null, url
                        )
                    }
                }
                2 -> {//上传消息打开Rds
                    if (obj != null && obj is PushExtraBean) {
                        PushRdsManager.instance.postPushUploadClick(
                            context, obj.channel, obj.pushBean?.token, 0, null, url
                        )
                    }
                }
            }
        } catch (e:Exception) {
            PushLogzUtil.logE(TAG, e)
        }

    }

    private fun getPushProxy(pushType: Int?): IPushBase? {
        return PushProxyProvider.getProxy(context, pushType)
    }

    /**
     * Gives "none" when no proxy matches, the stored context is null, or the proxy returns a null
     * version.
     */
    private fun getVersion(pushType: Int?): String {
        val pushProxy = getPushProxy(pushType)
        if (pushProxy != null
            && this.context != null
        ) {
            return pushProxy.getVersion(this.context) ?: "none"
        }
        return "none"
    }

    /**
     * 保活信息
     */
    private fun postPushKeepLiveRds(context: Context, pushConfig: PushConfig?) {
        val keepLiveFlag = pushConfig?.keepLiveFlags
        // The flag is checked again because the config passed in is read when the delayed task
        // runs.
        if (keepLiveFlag != null && keepLiveFlag > 0) {
            // Runs off the main thread because it reads a file and queries the proxy and running
            // state.
            thread {
                val currentTime = System.currentTimeMillis()
                val base = getPushProxy(8)
                // Stays null when no proxy exists for type 8.
                var isSupport: Boolean? = null
                base?.let {
                    isSupport = it.isSupportPush(context)
                }
                var proName: String? = null
                // Defaults of null and -1 are reported when the file value is blank. They are also
                // reported when the JSON fails to parse. If only deadTime fails, proName keeps its
                // parsed value.
                var deadTime: Long = -1

                val value = context.cacheDir?.absolutePath.let {
                    val file = File("$it/push/lz_daemon/lz_push_jni_log.json")
                    FileBHelper.getValue(file, "")
                }

                if (!value.isNullOrBlank()) {
                    try {
                        val jsonObject = JSONObject(value)
                        proName = jsonObject.getString("proName")
                        deadTime = jsonObject.getLong("deadTime")
                    } catch (e:Exception) {
                        // Parse errors are logged as warnings, and the report is still sent.
                        PushLogzUtil.logW(TAG, e)
                    }
                }

                val packageName = SystemUtil.getPackageName(context)
                val isAppRunning = SystemUtil.isAppRunning(context, packageName)
                PushRdsManager.instance.postPushKeepLive(
                    context,
                    keepLiveFlag.toString(),
                    isSupport,
                    proName,
                    deadTime,
                    isAppRunning
                )
            }
        }
    }

    companion object {

        private val TAG = "PushRds"

        /**
         * Built once under a lock, so listener registrations and init share one set of fields.
         */
        val instance: PushRds by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PushRds()
        }
    }
}
