/*
 * Connects Firebase Cloud Messaging to the shared push base proxy. The constructor turns off FCM
 * auto-init, so a token is only handed on after register has been called. register checks Play
 * Services, sets isRegisterByUser, installs the FirebaseMsgService listener and asks
 * FirebaseInstanceId for the token, reporting through the base register callback. Incoming data is
 * copied into a PushMessage and passed to callBackMessageReceived. showNotification rebuilds a
 * notification from the same data keys and stores the RemoteMessage under "remoteMessage", which
 * parseIntent reads back.
 */
package com.zentezo.component.push.google

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.zentezo.component.push.google.service.FirebaseMsgService
import com.zentezo.component.push.lzpushbase.base.PushBaseProxy
import com.zentezo.component.push.lzpushbase.bean.PushBean
import com.zentezo.component.push.lzpushbase.bean.PushExtraBean
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushUnRegisterListener
import com.zentezo.component.push.lzpushbase.notification.bean.PushNotificationBean
import com.zentezo.component.push.lzpushbase.notification.config.PushNotificationConfig
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushExtranParseUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/**
 * In the shown code envConfig is used only by the log line in init; push type 8 is the value
 * returned by getPushType and used in every PushBean built here.
 */
class GoogleProxy(private var envConfig: HashMap<String, Any>? = null) : PushBaseProxy() {

    companion object {
        private const val TAG = "GoogleProxy"
    }

    private var context: Context? = null
    /**
     * Set to true only in register and never reset, so after one register call every later
     * onNewToken is accepted.
     */
    private var isRegisterByUser: Boolean = false // 是否手动调用注册，如果不是手动注册，fcm会自动初始化进行注册

    init {
        PushLogzUtil.logD(TAG, "envConfig=$envConfig")
        try {
            // With auto-init off, FCM should not produce a token by itself; any exception here is
            // logged and construction still completes.
            FirebaseMessaging.getInstance().isAutoInitEnabled = false//关闭自动初始化
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * 设置消息监听
     * */
    private fun setMsgListener() {
        // The listener is installed only from register after the support check passes, so messages
        // and tokens reach this proxy only once register has run.
        FirebaseMsgService.setBackReceiverListener(object : FirebaseMsgService.FirebaseCallBackReceiverListener {
            /**
             * 消费消息
             * */
            override fun onMessageReceived(remoteMessage: RemoteMessage?) {
                // The PushMessage is built even when remoteMessage is null, so
                // callBackMessageReceived below is reached for a null message too, with no data
                // fields filled in.
                val pushMessage = PushMessage(remoteMessage)
                remoteMessage?.let {
                    PushLogzUtil.logE(TAG, "remoteMessage=${it.data}")
                    val data = remoteMessage.data
                    data?.let {
                        if (data.containsKey("groupId")) {
                            pushMessage.groupId = data.get("groupId").toString()
                        }
                        // A non-blank big_image_url sets messageType to 3, but an explicit
                        // messageType key is read afterwards and wins; data {big_image_url:"x",
                        // messageType:"1"} ends with messageType 1.
                        if (data.containsKey("big_image_url")) {
                            val imageUrl = data["big_image_url"]
                            if (!imageUrl.isNullOrBlank()) {
                                pushMessage.messageType = 3
                            }
                        }
                        if (data.containsKey("messageType")) {
                            // A value that is not a whole number throws NumberFormatException,
                            // which is logged, and messageType keeps its earlier value (3 or the
                            // PushMessage default).
                            try {
                                val messageType = data["messageType"]
                                if (!messageType.isNullOrBlank()) {
                                    pushMessage.messageType = messageType.toInt()
                                }
                            } catch (e: Exception) {
                                PushLogzUtil.logE(TAG, e)
                            }
                        }
                        if (data.containsKey("action")) {
                            pushMessage.action = data.get("action").toString()
                        }
                        if (data.containsKey("title")) {
                            pushMessage.title = data.get("title").toString()
                        }
                        if (data.containsKey("channel")) {
                            // Same handling as messageType: a non-numeric channel is logged and
                            // leaves channel unchanged.
                            try {
                                val channel = data.get("channel").toString()
                                if (!channel.isNullOrBlank()) {
                                    pushMessage.channel = channel.toInt()
                                }
                            } catch (e: Exception) {
                                PushLogzUtil.logE(TAG, e)
                            }
                        }
                        // A token in the payload only fills an existing bean whose token is blank;
                        // a bean that already has a token keeps it, and when no bean exists a new
                        // one is created with this token.
                        if (data.containsKey("token")) {
                            val token = data["token"].toString()
                            if (!token.isNullOrBlank()) {
                                if (getMPushBean() != null) {
                                    val pushBean = getMPushBean()
                                    if (pushBean != null && pushBean.token.isNullOrBlank()) {
                                        pushBean.token = token
                                    }
                                } else {
                                    setMPushBean(PushBean(token, null, 8))
                                }
                            }
                        }
                    }
                }
                PushLogzUtil.logW(TAG, "onMessageReceived")
                callBackMessageReceived(8, pushMessage)
            }

            override fun onNewToken(token: String) {
                // Tokens that arrive before register set isRegisterByUser are dropped, which keeps
                // FCM's own initialisation from reporting a registration.
                if (!isRegisterByUser) {
                    PushLogzUtil.logW(TAG, "onNewToken warn : not register by user throw (没有手动调用注册代码，返回token被抛弃，有可能是上层代码调用fcm自动初始化函数) ")
                    return
                }
                // An empty token is ignored without any callback, so no failure is reported on
                // this path.
                if (!TextUtils.isEmpty(token)) {
                    callBackRegisterListener(true, PushBean(token, null, 8))
                }
            }

            // Deleted-message notices from FCM are ignored.
            override fun onDeletedMessages() {}
        })
    }

    override fun getPushType(): Int {
        return 8
    }

    override fun getVersion(context: Context?): String {
        if (context == null) this.context = context
        // The result is a fixed label plus a hard-coded library version string, not one read from
        // the installed library.
        return StringBuilder().apply {
            append("firebase-messaging:")
            append("21.1.0")
        }.toString()
    }

    override fun isSupportPush(context: Context?): Boolean {
        if (context != null) {
            val availability = GoogleApiAvailability.getInstance()
            // Only ConnectionResult.SUCCESS counts as support; any other status, such as a Play
            // Services update being needed, returns false.
            val support = availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            PushLogzUtil.logD(TAG, support)
            return support
        }
        return false
    }

    override fun parseIntent(context: Context?, intent: Intent?): PushExtraBean? {
        // When parseCommonExtra returns null nothing else is set and null is returned; otherwise
        // the current push bean and the RemoteMessage that showNotification stored in the bundle
        // are attached.
        val pushExtraBean = PushExtranParseUtils.parseCommonExtra(intent)
        pushExtraBean?.pushBean = getMPushBean()
        pushExtraBean?.obj = intent?.extras?.getParcelable<Parcelable>("remoteMessage")
        PushLogzUtil.logD(TAG, "parseIntent:$pushExtraBean")
        return pushExtraBean
    }

    override fun register(context: Context?, timeOut: Int, pushRegisterListenerListener: IPushRegisterListener?) {
        // The base call runs first; every failure below is then reported through
        // callBackRegisterListener with a PushBean carrying the error text and a null token.
        super.register(context, timeOut, pushRegisterListenerListener)
        try {
            this.context = context
            //1.判断系统是否支持google所谓的framework push
            if (!isSupportPush(context)) {
                PushLogzUtil.logE(TAG, "the phone not support google push(不支持该手机)")
                callBackRegisterListener(false, PushBean(null, "the phone not support google push(不支持该手机)", 8))
                return
            }
            //2.开始注册
            PushLogzUtil.logI(TAG, "${DeviceUtils.getPhoneName(getPushType())}开始注册 start register")


            // Must be set before the listener and token request so that an onNewToken caused by
            // this registration is not thrown away.
            isRegisterByUser = true
            //3.设置消息监听
            setMsgListener()
            // The token comes back asynchronously; a success here and a later onNewToken can each
            // call callBackRegisterListener with success.
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult?> {
                override fun onComplete(task: Task<InstanceIdResult?>) {
                    if (!task.isSuccessful) {
                        val errMsg = " register failed : ${task.exception}"
                        PushLogzUtil.logE(TAG, errMsg)
                        callBackRegisterListener(false, PushBean(null, errMsg, 8))
                        return
                    }
                    // Get the Instance ID token
                    val token = task.result?.token
                    PushLogzUtil.logD(TAG, "${DeviceUtils.getPhoneName(getPushType())} register 成功 token=$token")
                    if (!token.isNullOrBlank()) { // 回调
                        callBackRegisterListener(true, PushBean(token, null, 8))
                    } else {
                        // A null or blank token counts as a failed registration, with the fixed
                        // message "callback token is Empty".
                        callBackRegisterListener(false, PushBean(token, "callback token is Empty", 8))
                    }
                }
            })
        } catch (e: SecurityException) {
            // Only SecurityException is caught here; it becomes a failed register callback
            // carrying the exception message.
            PushLogzUtil.logE(TAG, e)
            callBackRegisterListener(false, PushBean(null, e.message, 8))
        }
    }

    override fun showNotification(context: Context?, pushNotificationConfig: PushNotificationConfig?, pushMessage: PushMessage?) {
        super.showNotification(context, pushNotificationConfig, pushMessage)
        // messageObject has to be a RemoteMessage for this cast to work.
        val remoteMessage = pushMessage?.messageObject as RemoteMessage
        val map = HashMap<String, String>()
        // 有data消息的话，尽量带给上层
        var groupId = ""
        var action = ""
        var title = ""
        var content = ""
        var bigImageUrl = ""
        var iconImageUrl = ""
        remoteMessage.data?.apply {
            if (this.containsKey("groupId")) {
                groupId = this["groupId"].toString()
                map.put("groupId", groupId)
            }
            if (this.containsKey("action")) {
                action = this["action"].toString()
                map.put("action", action)
            }
            if (this.containsKey("channel")) {
                val channel = this["channel"].toString()
                map.put("channel", channel)
            }
            // messageType comes from pushMessage, which onMessageReceived may already have derived
            // from big_image_url or messageType, rather than from the raw data.
            map.put("messageType", pushMessage?.messageType.toString())
            if (this.containsKey("title")) {
                title = this["title"].toString()
            }
            if (this.containsKey("body")) {
                content = this["body"].toString()
            }
            if (this.containsKey("big_image_url")) {
                bigImageUrl = this["big_image_url"].toString()
            }
            if (this.containsKey("icon_image_url")) {
                iconImageUrl = this["icon_image_url"].toString()
            }
        }
        // The data is read before the context check; with a null context it is logged and no
        // notification is shown.
        if (context == null) {
            PushLogzUtil.logE(TAG, "showNotification error content == null")
            return
        }
        try {
            val bundle = Bundle()
            for ((key, value) in map) {
                bundle.putString(key, value)
            }
            // Stored under the same "remoteMessage" key that parseIntent later reads from the
            // click intent's extras.
            bundle.putParcelable("remoteMessage", remoteMessage)
            // The click target is an activity name built from the app's package name plus a fixed
            // suffix.
            val clickAction = "${SystemUtil.getPackageName(context)}.sdk.push.NotifyDispatchActivity"
            // Title, body and action must all be non-blank; a message with title and body but no
            // action shows nothing. Missing image URLs are passed on as empty strings.
            if (!title.isNullOrBlank() && !content.isNullOrBlank() && !action.isNullOrBlank()) {
                sendNotification(context, PushNotificationBean.Builder()
                        .setTitle(title)
                        .setContent(content)
                        .setClickAction(clickAction)//处理点击事件的页面
                        .setBigImageUrl(bigImageUrl)//传bigImageUrl参数
                        .setRightSmallImageUrl(iconImageUrl)
                        .setGroupId(groupId)
                        .setBundle(bundle)
                        .build())
            }
        } catch (e: Exception) {
            // Any exception while building or sending the notification is only logged, and the
            // caller is not told.
            PushLogzUtil.logE(TAG, e)
        }
    }

    override fun unRegister(context: Context?, pushUnRegisterListenerListener: IPushUnRegisterListener?) {
        super.unRegister(context, pushUnRegisterListenerListener)
        // Unsupported devices get a failed unregister callback, the same check register uses.
        if (!isSupportPush(context)) {
            PushLogzUtil.logE(TAG, "the phone not support google push(不支持该手机)")
            callBackUnRegisterListener(false, "the phone not support google push(不支持该手机)")
            return
        }
        PushLogzUtil.logI(TAG, "${DeviceUtils.getPhoneName(getPushType())}开始注销 start unRegister")
        // No Firebase call is made; success is reported with a note that Google does not support
        // unregistering, and isRegisterByUser stays as it was.
        callBackUnRegisterListener(true, "目前google不支持注销")

    }
}
