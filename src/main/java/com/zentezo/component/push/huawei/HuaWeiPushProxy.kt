/*
 * Connects the HMS push SDK to the shared push base proxy. The token request and token deletion
 * run on background threads. Their outcomes are reported through the base class register and
 * unregister callbacks, each as a PushBean tagged with getPushType. register also installs a
 * static listener on HuaWeiReceiver. That listener turns later incoming messages and new tokens
 * into base-class callbacks. The app id comes from the environment config or from manifest
 * meta-data, and it is cached across instances.
 */
package com.zentezo.component.push.huawei

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.huawei.hms.push.RemoteMessage
import com.zentezo.component.push.huawei.receiver.HuaWeiReceiver
import com.zentezo.component.push.lzpushbase.base.PushBaseProxy
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushUnRegisterListener
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.KeyStoreUtil
import com.zentezo.component.push.lzpushbase.utils.PushExtranParseUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/**
 * @title 华为推送
 */

class HuaWeiPushProxy(private val envConfig: HashMap<String, Any>? = null) : PushBaseProxy() {

    init {
        PushLogzUtil.logD(TAG, "envConfig=$envConfig")
    }

    companion object {
        const val TAG = "HuaWeiPushProxy"
        const val ACTION_MSG_RECEVIER = "action_msg_receive"
        const val ACTION_NEW_TOKEN = "action_new_token"
        /**
         * Stored in the companion object, so once an instance resolves the id, every later
         * instance reuses it.
         */
        private var appId: String? = null
    }

    /**
     * The id is resolved in this order: the cached value, then envConfig["appId"], then the
     * HW_APP_ID manifest meta-data. For example, with a null envConfig and a context whose
     * meta-data holds a value, that value is returned and cached. If nothing resolves, the method
     * returns null or blank.
     */
    private fun getAppId(mContext: Context?): String? {
        if (appId.isNullOrBlank()) {
            if (null != envConfig) {
                appId = envConfig["appId"] as String
            }
            if (appId.isNullOrBlank() && null != mContext)
                appId = KeyStoreUtil.getMetaValue(mContext, "HW_APP_ID")
        }
        return appId
    }

    /**
     * 设置消息监听
     */
    private fun setMsgListener() {
        // Replaces any listener set earlier, so only the most recent proxy to call register
        // receives HMS events.
        HuaWeiReceiver.huaWeiReceiverListener = (object : HuaWeiReceiver.HuaWeiReceiverListener {

            override fun onMessageReceived(remoteMessage: RemoteMessage?) {
                PushLogzUtil.logW(TAG, "onMessageReceived")
                callBackMessageReceived(getPushType(), PushMessage(remoteMessage))
            }

            override fun onMessageSent(sent: String) {
            }

            override fun onSendError(s: String, e: Exception) {
            }

            override fun onNewToken(token: String) {
                PushLogzUtil.logI(TAG, "HuaWeiPushBroadcastReciver onReceive,token=$token,pro=${SystemUtil.processName}")
                // A blank token is reported as a failed registration, with the message "callBack
                // token is empty".
                if (token.isNotBlank()) {
                    callBackRegisterListener(true, PushBean(token, null, getPushType()))
                } else {
                    callBackRegisterListener(false, PushBean(token, "callBack token is empty", getPushType()))
                }
            }
        })
    }

    /**
     * 解析通知 Intent 中的推送扩展信息
     */
    override fun parseIntent(context: Context?, intent: Intent?): PushExtraBean? {
        val parseCommonExtra = PushExtranParseUtils.parseCommonExtra(intent)
        // When parsing yields null, the safe call skips the assignment and null is returned.
        parseCommonExtra?.pushBean = getMPushBean()
        PushLogzUtil.logD(TAG, "parseIntent:$parseCommonExtra")
        return parseCommonExtra
    }

    override fun getPushType(): Int {
        // This constant tags every PushBean and message callback this proxy produces.
        return 31
    }

    override fun getVersion(context: Context?): String {
        return "5.1.1.301"
    }

    override fun isSupportPush(context: Context?): Boolean {
        // Reports support on every device, without checking for HMS.
        return true
    }

    override fun register(context: Context?, timeOut: Int, pushRegisterListenerListener: IPushRegisterListener?) {
        super.register(context, timeOut, pushRegisterListenerListener)
        // getToken runs on a new thread, off the calling thread. The base-class register callbacks
        // are therefore invoked from that thread.
        object : Thread() {
            override fun run() {
                try {
                    val appId = getAppId(context)
                    PushLogzUtil.logI(TAG, "${DeviceUtils.getPhoneName(getPushType())}开始注册 start register appId=$appId")
                    val pushToken = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                    // An empty token triggers no callback here. In that case, only the receiver
                    // listener's onNewToken can report the token later.
                    if (!TextUtils.isEmpty(pushToken)) {
                        PushLogzUtil.logI(TAG, "HuaweiApiClient 连接成功")
                        callBackRegisterListener(true, PushBean(pushToken, null, getPushType()))
                    }
                    // The turnOnPush result is only logged and does not affect the registration
                    // callback.
                    HmsMessaging.getInstance(context)
                            .turnOnPush()
                            .addOnCompleteListener {
                                if (it.isSuccessful) {
                                    PushLogzUtil.logD(TAG, "turnOnPush success")
                                } else {
                                    PushLogzUtil.logE(TAG, "turnOnPush faile: " + it.exception.message)
                                }
                            }
                } catch (e: Exception) {
                    // Any exception in the block lands here, including a failed cast of
                    // envConfig["appId"]. It is reported as a failed registration, and the
                    // exception message is carried in the PushBean.
                    val huaWeiError = "HuaweiApiClient连接失败，错误信息：${e.message}"
                    PushLogzUtil.logE(TAG, huaWeiError)
                    callBackRegisterListener(false, PushBean(null, huaWeiError, getPushType()))
                }
            }
        }.start()
        // Runs on the calling thread right after the token thread starts, so it does not wait for
        // getToken to finish.
        setMsgListener()
    }

    override fun unRegister(context: Context?, pushUnRegisterListenerListener: IPushUnRegisterListener?) {
        super.unRegister(context, pushUnRegisterListenerListener)
        object : Thread() {
            override fun run() {
                try {
                    val appId = getAppId(context)
                    // With no app id, the method logs and returns, and the unregister listener is
                    // never called.
                    if (TextUtils.isEmpty(appId)) {
                        PushLogzUtil.logE(TAG, "unRegisterHuaWeiPush Error appId is NUll")
                        return
                    }
                    // 反注册接口
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM")
                    PushLogzUtil.logI(TAG, "${DeviceUtils.getPhoneName(getPushType())}注销成功:success")
                    callBackUnRegisterListener(true, null)
                } catch (e: ApiException) {
                    // Only ApiException from deleteToken is caught and reported as a failed
                    // unregister with its message.
                    e.printStackTrace()
                    PushLogzUtil.logE(TAG, "${DeviceUtils.getPhoneName(getPushType())}(注销失败)unRegister failed$e")
                    callBackUnRegisterListener(false, e.message)
                }
            }
        }.start()
    }

}
