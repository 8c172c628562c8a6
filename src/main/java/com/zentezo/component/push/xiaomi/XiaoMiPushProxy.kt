/*
 * Adapts the MiPushClient SDK to the PushBaseProxy contract under channel code 30. register
 * resolves the app id and key, from the constructor map first and otherwise from manifest
 * meta-data via KeyStoreUtil. It then installs a listener in XiaoMiMsgReceiver's static field and
 * calls MiPushClient.registerPush. Results arrive later through that listener, which forwards them
 * to the base class callBack methods. onCommandResult caches the registration id in the shared
 * companion field mRegId, and onReceiveRegisterResult falls back to it when its own message
 * carries no id. parseIntent turns a notification intent into a PushExtraBean.
 */
package com.zentezo.component.push.xiaomi

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zentezo.component.push.lzpushbase.base.PushBaseProxy
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushUnRegisterListener
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.KeyStoreUtil
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.xiaomi.receiver.XiaoMiMsgReceiver
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import java.net.URLDecoder

/**
 * When envConfig is non-empty it overrides the manifest values. It must then hold String entries
 * under "appId" and "appKey", otherwise the casts in makeAppConfigInfo throw.
 */
class XiaoMiPushProxy(private var envConfig: HashMap<String, Any>? = null) : PushBaseProxy() {

    companion object {
        const val TAG = "XiaoMiPushProxy"

        /**
         * Companion fields are shared by every instance and outlive a single register call; each
         * register call overwrites them.
         */
        private var mAppID: String? = null
        private var mAppKey: String? = null
        private var mRegId: String? = null
    }

    init {
        PushLogzUtil.logD(TAG, "envConfig=$envConfig")
    }

    /**
     * Get appID, appKey
     */
    private fun makeAppConfigInfo(context: Context?) {
        // A non-empty map wins, and an empty or null map falls through to meta-data. With an empty
        // map and a null context, nothing is assigned and values from an earlier call remain.
        if (envConfig?.run {
                return@run size > 0
            } == true) {
            // A missing key yields null, and the cast to non-null String then throws; register's
            // catch turns that into a failure callback.
            mAppID = envConfig!!["appId"] as String
            mAppKey = envConfig!!["appKey"] as String
            return
        }
        if (context != null) {
            mAppID = KeyStoreUtil.getMetaValue(context, "XM_APP_ID")
            mAppKey = KeyStoreUtil.getMetaValue(context, "XM_APP_KEY")
        }
    }

    /**
     * Set xiaomi callback configuration receiver
     */
    private fun setMsgListener() {
        // Assigning the static field replaces any earlier listener, so callbacks reach whichever
        // proxy registered last. register sets it before calling registerPush.
        XiaoMiMsgReceiver.xiaomiReceiverListener = (object :
            XiaoMiMsgReceiver.XiaoMiReceiverListener {

            override fun onNotificationMessageClicked(
                context: Context?,
                message: MiPushMessage?
            ) {
                PushLogzUtil.logD(TAG, " onNotificationMessageClicked message=$message")
                // 30 matches getPushType, so click and arrival callbacks are tagged with this
                // channel.
                callBackMessageClick(30, PushMessage(message))
            }

            override fun onNotificationMessageArrived(
                context: Context?,
                message: MiPushMessage?
            ) {
                callBackMessageReceived(30, PushMessage(message))
            }

            override fun onCommandResult(
                context: Context?,
                message: MiPushCommandMessage?
            ) {
                if (message == null) return
                val command = message.command
                // The first command argument, if any, is taken as the registration id.
                val cmdArg1 = if (message.commandArguments != null && message.commandArguments!!.size > 0)
                    message.commandArguments!![0] else null

                // Only the "register" command is handled here, and other command results are
                // ignored. A non-zero resultCode leaves any cached mRegId unchanged.
                if ("register" == command) {
                    if (message.resultCode == 0L) {
                        mRegId = cmdArg1
                        PushLogzUtil.logD(TAG, " onCommandResult register-success $mRegId")
                    } else {
                        PushLogzUtil.logE(TAG, " onCommandResult FAIL register")
                    }
                }
            }

            override fun onReceiveRegisterResult(
                context: Context?,
                message: MiPushCommandMessage?
            ) {
                if (message == null) return
                try {
                    PushLogzUtil.logD(TAG, " onReceiveRegisterResult $message")
                    val command = message.command
                    var regId = if (message.commandArguments != null && message.commandArguments!!.size > 0)
                        message.commandArguments!![0] else null
                    val reason = message.reason
                    val resultCode = message.resultCode

                    // Uses the id cached by onCommandResult only if that callback has already run
                    // and stored a non-blank id.
                    if (regId.isNullOrBlank()) {
                        if (!mRegId.isNullOrBlank()) {
                            regId = mRegId
                        }
                    }
                    // Both command names count as registration. Success needs resultCode 0 and a
                    // non-blank id; for example, code 0 with no id anywhere is reported as a
                    // failure with the reason.
                    if ("register" == command || "Registration" == command) {
                        if (message.resultCode == 0L && !regId.isNullOrBlank()) {
                            PushLogzUtil.logD(TAG, " 注册成功 mRegId=$regId")
                            callBackRegisterListener(
                                true,
                                PushBean(regId, null, 30)
                            )
                        } else {
                            PushLogzUtil.logD(TAG, " 注册失败")
                            callBackRegisterListener(
                                false,
                                PushBean(
                                    regId,
                                    "XiaoMiPush 连接失败 $reason",
                                    30
                                )
                            )
                        }
                    } else {
                        // Any other command is reported as a registration failure carrying the
                        // SDK's reason.
                        val failStr = "XiaoMiPush 连接失败$reason"
                        PushLogzUtil.logD(TAG, failStr)
                        callBackRegisterListener(
                            false,
                            PushBean(regId, failStr, 30)
                        )
                    }
                } catch (ex: Exception) {
                    // An exception still produces a failure callback, so the register listener
                    // gets an outcome.
                    PushLogzUtil.logE(TAG, ex)
                    callBackRegisterListener(
                        false,
                        PushBean(null, ex.message, 30)
                    )
                }

            }
        })
    }


    override fun getVersion(context: Context?): String {
        return "3_8_9"
    }

    override fun getPushType(): Int {
        return 30
    }

    override fun isSupportPush(context: Context?): Boolean {
        // Returns true for every device without checking anything.
        return true
    }

    /**
     * Analysis of Push Messages
     */
    override fun parseIntent(context: Context?, intent: Intent?): PushExtraBean? {
        try {
            // Only a MiPushMessage under "key_message" is parsed; anything else, or a null intent,
            // leads to the final return of null.
            val message = intent?.getSerializableExtra("key_message")
            if ((message is MiPushMessage)) {
                if (message.getExtra() == null) {
                    PushLogzUtil.logE(TAG, "小米Message.extra is NULL")
                }
                (message.extra)?.let {
                    val extra = PushExtraBean()
                    extra.pushBean = getMPushBean()
                    if (it.containsKey("action")) {
                        // The action value is URL-decoded as UTF-8; a non-String value makes the
                        // cast throw, and the outer catch then returns null for the whole intent.
                        extra.actionString = URLDecoder.decode(it["action"] as String, "utf-8")
                    }
                    if (it.containsKey("groupId")) {
                        extra.groupId = it["groupId"] as String?
                    }
                    if (it.containsKey("channel")) {
                        // channel and messageType each have their own try, so a non-numeric value
                        // such as "abc" is logged and leaves only that field unset.
                        try {
                            val channel = it["channel"] as String?
                            if (channel != null) {
                                extra.channel = channel.toInt()
                            }
                        } catch (e: Exception) {
                            PushLogzUtil.logE(TAG, e)
                        }

                    }
                    if (it.containsKey("messageType")) {
                        try {
                            val messageType = it["messageType"] as String?
                            if (messageType != null) {
                                extra.messageType = messageType.toInt()
                            }
                        } catch (e: Exception) {
                            PushLogzUtil.logE(TAG, e)
                        }

                    }

                    if (TextUtils.isEmpty(extra.actionString)) {
                        // The intent's own "action" extra is used only when the message map gave
                        // no action; intent is non-null here because message was read from it.
                        if (intent!!.hasExtra("action")) {
                            extra.actionString =
                                URLDecoder.decode(intent.getStringExtra("action"), "utf-8")
                        }
                    }
                    PushLogzUtil.logD(TAG, "parseIntent:$extra\n")
                    PushLogzUtil.logD(TAG, "message:$message\n")
                    PushLogzUtil.logD(TAG, "map:$it\n")

                    return extra
                }
            } else {
                PushLogzUtil.logW(TAG, "Message is not MiPushMessage")
            }
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
        return null
    }


    override fun register(
        context: Context?,
        timeOut: Int,
        pushRegisterListenerListener: IPushRegisterListener?
    ) {
        super.register(context, timeOut, pushRegisterListenerListener)
        try {
            makeAppConfigInfo(context)
            // A missing id or key fails at once without calling the SDK.
            if (TextUtils.isEmpty(mAppID) || TextUtils.isEmpty(mAppKey)) {
                PushLogzUtil.logE(
                    TAG,
                    "register faile ,appId or Appkey is empty please check!!"
                )
                callBackRegisterListener(
                    false,
                    PushBean(
                        null,
                        "register faile ,appId or Appkey is empty please check!!",
                        30
                    )
                )
                return
            }
            // The listener must be in place before registerPush, because the registration outcome
            // arrives only through it.
            setMsgListener()
            PushLogzUtil.logI(
                TAG,
                "${DeviceUtils.getPhoneName(30)}开始注册 start register appId=$mAppID"
            )
            // register ID can be get in MiPushCommandMessage
            MiPushClient.registerPush(context, mAppID, mAppKey)
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
            callBackRegisterListener(
                false,
                PushBean(null, e.message, 30)
            )
        }

    }

    override fun unRegister(
        context: Context?,
        pushUnRegisterListenerListener: IPushUnRegisterListener?
    ) {
        super.unRegister(context, pushUnRegisterListenerListener)
        try {
            // Success is reported as soon as unregisterPush returns without throwing; no later
            // confirmation is awaited.
            MiPushClient.unregisterPush(context)
            PushLogzUtil.logI(
                TAG,
                "${DeviceUtils.getPhoneName(30)}(注销成功)unRegister success"
            )
            callBackUnRegisterListener(true, null)
        } catch (e: Exception) {
            PushLogzUtil.logE(
                TAG,
                "${DeviceUtils.getPhoneName(30)}(注销失败)+$e"
            )
            callBackUnRegisterListener(false, e.message)
        }
    }
}
