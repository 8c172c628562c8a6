/*
 * Sets up push delivery in the main process and turns incoming push payloads into system
 * notifications. run initializes PushSdkManager, registers channel type 8, stores the best token
 * in MMKV, and installs a message listener. That listener forwards payloads that carry a "message"
 * key to RongCloud's PushManager and sends payloads that carry "action" through
 * handleNotification. handleNotification lets NotificationStyleUtil pick a background, thumbnail
 * or default layout, and the show methods build the title and body from the nested action →
 * appData JSON strings. Locally generated pushes arrive as EventBus events, are shown the same way
 * and are then acknowledged to the server; companion functions report init, registration, token
 * and filter events to analytics.
 */
package com.dorvinia.squeak.app.startup.task

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log

import com.google.firebase.messaging.RemoteMessage
import com.zentezo.component.push.lzpushbase.bean.PushMessage
import com.zentezo.component.push.lzpushbase.interfaces.IPushMsgListener
import com.zentezo.component.push.lzpushbase.interfaces.IPushRegisterListener
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushsdk.PushSdkManager
import com.zentezo.component.push.lzpushsdk.config.PushConfig
import com.zentezo.im5.agent.provider.Utils
import com.zentezo.im5.agent.utils.SharedPreferencesIMUtils
import com.appsflyer.AppsFlyerLib
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.R
import com.dorvinia.squeak.common.base.Task
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager
import com.dorvinia.squeak.common.base.manager.base.ScreenBroadcastManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.notification.CommonNotificationUtils
import com.dorvinia.squeak.common.base.utils.notification.CustomNotificationBean
import com.dorvinia.squeak.common.base.utils.notification.NotificationBitmapUtil
import com.dorvinia.squeak.common.base.utils.notification.NotificationStyleUtil
import com.dorvinia.squeak.common.base.utils.notification.NotificationUtil
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.push.RongNotificationClickReceiver
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.push.PushManager
import io.rong.push.PushType

import java.util.Random
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * A push payload here is a flat JSONObject whose "action" value is itself a JSON string. That
 * string holds an "IM5" object (convType, msgType), a "passage" int and an "appData" JSON string.
 * appData in turn holds "content" plus "groupInfo" and "senderUserInfo", which are also JSON
 * strings.
 */
class InitPushTask : Task() {

    /**
     * Payloads with this top-level key are handed raw to RongCloud instead of being rendered here.
     */
    private val RONG_FCM_MESSAGE_KEY = "message"
    /**
     * Top-level key whose string value is the nested action JSON that every IM5 helper below
     * parses.
     */
    private val PUSH_SDK_FCM_MESSAHE_KEY = "action"
    /**
     * Key inside the action JSON; isPushSDKMessage treats the payload as a push-SDK message only
     * when its int value equals PUSH_SDK_SORCE_VALUE.
     */
    private val PUSH_SDK_SORCE_KEY = "passage"
    private val PUSH_SDK_SORCE_VALUE = 1


    /**
     * Acknowledges a locally shown push to the server by message id; the result only affects
     * logging, and nothing is retried.
     */
    private fun ackPushLocal(messageId: String) {
        try {
            // Gives up after 60 seconds; a timeout or request error reaches onFailed, and an
            // exception while building the request is caught below.
            CommonSceneWrapper.getInstance().sendITRequestAckPushLocal(messageId)
                    .asObservable()
                    .timeout(60L, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SceneObserver<SceneResult<ZYPushBusinessPtlbuf.ResponseAckPushLocal>>() {
                        override fun onSucceed(result: SceneResult<ZYPushBusinessPtlbuf.ResponseAckPushLocal>?) {
                            // Counts as success only when a response exists and its rcode is 0; a
                            // null result or a missing resp stays false.
                            var isSucceed = false
                            if (result != null && result.resp != null) {
                                isSucceed = result.resp.rcode == 0
                            }

                            if (isSucceed) {
                                Logz.d("InitPushTask ackPushLocal onSucceed")
                            }
                        }

                        override fun onFailed(e: BaseSceneWrapper.SceneException) {
                            super.onFailed(e)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads action → appData → content. Any parse failure, such as a missing or non-JSON action,
     * yields "", which getIMPushBody takes as the cue to fall back to the top-level "body".
     */
    private fun getIM5PushContent(json: JSONObject): String {
        return try {
            JSONObject(JSONObject(json.optString("action")).optString("appData")).optString("content")
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Callers must catch errors: a missing action or appData makes JSONObject("") throw here. With
     * groupInfo present it returns the group name, otherwise the top-level "title", and in both
     * cases ConfigCenter.pushTitle when the chosen value is empty.
     */
    private fun getIM5PushGroupName(json: JSONObject): String {
        val im5GroupInfoString =
                JSONObject(JSONObject(json.optString("action")).optString("appData")).optString("groupInfo", "")
        if (!TextUtils.isNullOrEmpty(im5GroupInfoString)) {
            val groupName = JSONObject(im5GroupInfoString).optString("name")
            return if (!TextUtils.isNullOrEmpty(groupName)) {
                groupName
            } else {
                ConfigCenter.pushTitle
            }
        } else {
            val title = json.optString("title")
            return if (!TextUtils.isNullOrEmpty(title)) {
                title
            } else {
                ConfigCenter.pushTitle
            }
        }
    }

    /**
     * Picks the large-icon URL: groupInfo.groupUrl for group messages, otherwise
     * senderUserInfo.portraitUri. It throws on malformed JSON or a missing senderUserInfo, and
     * showDefaultNotification catches that and keeps the URL empty.
     */
    private fun getIM5PushImageUrl(json: JSONObject): String {
        val im5GroupInfoString =
                JSONObject(json.optString("action")).optString("appData")
        val json = JSONObject(im5GroupInfoString)
        val im5GroupInfoString2 =
                json.optString("groupInfo", "")
        val image: String
        return if (TextUtils.isNullOrEmpty(im5GroupInfoString2)) {
            val sendUserInfo = json.optString("senderUserInfo", "")
            val json = JSONObject(sendUserInfo)
            image = json.optString("portraitUri", "")
            image
        } else {
            val json = JSONObject(im5GroupInfoString2)
            image = json.optString("groupUrl", "")
            image
        }
    }

    /**
     * Sender identity parsed from appData.senderUserInfo; name feeds the "name:" prefix and userId
     * feeds the official-helper check.
     */
    class SenderUserInfo(var userId: Long, var name: String, var portraitUrl: String)

    /**
     * Every failure, including missing action, appData or senderUserInfo, collapses to userId 0,
     * name ConfigCenter.pushTitle and an empty portrait URL, so callers always get a usable
     * object.
     */
    private fun getIM5PushUserInfo(json: JSONObject): SenderUserInfo {
        return try {
            val im5ShowInfoString = JSONObject(json.optString("action")).optString("appData")
            val sendUserInfo = JSONObject(im5ShowInfoString).optString("senderUserInfo", "")
            val json = JSONObject(sendUserInfo)
            SenderUserInfo(
                    json.optLong("userId", 0),
                    json.optString("name", ""),
                    json.optString("portraitUrl", "")
            )
        } catch (e: Throwable) {
            SenderUserInfo(0, ConfigCenter.pushTitle, "")
        }
    }

    /**
     * Produces "sender:text"; for example, name "Ann" with appData content "hi" gives "Ann:hi". If
     * content is empty, the top-level "body" is used instead, and an unparseable sender
     * contributes ConfigCenter.pushTitle as the name.
     */
    private fun getIMPushBody(json: JSONObject): String {
        // json body 兼容解析
        val im5PushContent = getIM5PushContent(json)
        return if (TextUtils.isNullOrEmpty(im5PushContent)) {
            getIM5PushUserInfo(json).name + ":" + json.optString("body", "")
        } else {
            getIM5PushUserInfo(json).name + ":" + im5PushContent
        }
    }

    /**
     * 获得IM推送消息体的content内容
     */
    private fun getIMPushContent(json: JSONObject): String {
        // msgType is -1 when the action or IM5 object cannot be read, and that value is what gets
        // mapped to a content type below.
        val messageType = getMessageType(json)
        val senderUserName = getIM5PushUserInfo(json).name
        // Long.toString never returns an empty string, so the emptiness checks below always pass;
        // a failed parse gives "0", which is then checked against the official helper.
        val fromUserId = getIM5PushUserInfo(json).userId.toString()
        // Official-helper senders get the plain conversation string without a name, while everyone
        // else gets the push string formatted with senderUserName.
        return when (RYMessageUtil.getRyMsgContentTypeByObjectName(Utils.getObjectName(messageType))) {
            0 -> {
                getIMPushBody(json)
            }
            //表情消息
            2 -> {
                if (!TextUtils.isNullOrEmpty(fromUserId) && OfficialHelperUtil.isOfficialHelperAccount(fromUserId.toLong())) {
                    ResUtil.getString(R.string.im_conversation_send_content_type_emoji)
                } else {
                    ResUtil.getString(R.string.im_push_content_type_emoji, senderUserName)
                }
            }
            //图片消息
            12 -> {
                if (!TextUtils.isNullOrEmpty(fromUserId) && OfficialHelperUtil.isOfficialHelperAccount(fromUserId.toLong())) {
                    ResUtil.getString(R.string.im_conversation_send_content_type_image)
                } else {
                    ResUtil.getString(R.string.im_push_content_type_image, senderUserName)
                }
            }
            //语音消息
            4 -> {
                if (!TextUtils.isNullOrEmpty(fromUserId) && OfficialHelperUtil.isOfficialHelperAccount(fromUserId.toLong())) {
                    ResUtil.getString(R.string.im_conversation_send_content_type_voice)
                } else {
                    ResUtil.getString(R.string.im_push_content_type_voice, senderUserName)
                }
            }
            //语音消息
            13, 14 -> {
                if (!TextUtils.isNullOrEmpty(fromUserId) && OfficialHelperUtil.isOfficialHelperAccount(fromUserId.toLong())) {
                    ResUtil.getString(R.string.im_conversation_send_content_type_voice)
                } else {
                    ResUtil.getString(R.string.im_push_content_type_voice, senderUserName)
                }
            }
            //语音邀请
            7 -> {
                if (!TextUtils.isNullOrEmpty(fromUserId) && OfficialHelperUtil.isOfficialHelperAccount(fromUserId.toLong())) {
                    ResUtil.getString(R.string.im_conversation_send_content_type_voice_invitation)
                } else {
                    ResUtil.getString(R.string.im_push_content_type_voice_invitation, senderUserName)
                }
            }
            //部落邀请
            5 -> {
                if (!TextUtils.isNullOrEmpty(fromUserId) && OfficialHelperUtil.isOfficialHelperAccount(fromUserId.toLong())) {
                    ResUtil.getString(R.string.im_conversation_send_content_type_party_invitation)
                } else {
                    ResUtil.getString(R.string.im_push_content_type_party_invitation, senderUserName)
                }
            }
            //只显示消息体
            20, 22, 23 -> {
                // These types show the top-level "body" alone, with no sender prefix.
                getIMPushOnlyBody(json)
            }
            //超出范围的消息显示
            else -> {
                // Any unmatched type, including the result for msgType -1, shows a generic
                // new-message text that names the sender.
                ResUtil.getString(R.string.im_r_y_message_util_a_new_message_was_sent, senderUserName)
            }
        }.also {
            Logz.tag("RongNotification").d("显示的content=$it")
        }
    }

    /**
     * Reads only the top-level "body" and never touches the nested action JSON; a missing key
     * yields "".
     */
    private fun getIMPushOnlyBody(json: JSONObject): String {
        return try {
            json.optString("body", "")
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * 获得IM推送消息的title
     */
    private fun getIMPushTitle(json: JSONObject): String {
        // Group messages use the group name chain, and one-to-one messages always use
        // ConfigCenter.pushTitle. A parse error inside pushMessageIsIMGroup also lands on
        // pushTitle.
        return try {
            if (pushMessageIsIMGroup(json)) {
                getIM5PushGroupName(json)
            } else {
                ConfigCenter.pushTitle
            }
        } catch (e: Throwable) {
            ConfigCenter.pushTitle
        }
    }

    private fun getMessageConvTypeType(json: JSONObject): Int {
        return try {
            PushLogzUtil.logW("TAG","getMessageConvTypeType json=${json}")
            // getJSONObject throws when "IM5" is absent, so such payloads fall to the default of
            // 1.
            JSONObject(json.optString("action")).getJSONObject("IM5").optInt("convType")
        } catch (e: Throwable) {
            1
        }
    }
    private fun getMessageType(json: JSONObject): Int {
        return try {
            PushLogzUtil.logW("TAG","getMessageType json=${json}")
            // Returns -1 when action or IM5 cannot be read; optInt gives 0 when only msgType is
            // missing.
            JSONObject(json.optString("action")).getJSONObject("IM5").optInt("msgType")
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * 获取通知栏intent
     */
    private fun getPendingIntent(notifyId: Int, json: JSONObject): PendingIntent {
        /**
         * 点击通知栏跳转到RongNotificationClickReceiver
         */
        val launcherIntent = Intent()
        // Carries the whole payload, messageId included when present, so the click receiver can
        // rebuild the message from this extra.
        launcherIntent.putExtra("push_sdk_click", json.toString())
        launcherIntent.setClass(ApplicationContext.getContext(), RongNotificationClickReceiver::class.java)
        launcherIntent.action = Intent.ACTION_MAIN
        launcherIntent.addCategory(
                Intent.CATEGORY_LAUNCHER)
        launcherIntent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        val context = ApplicationContext.getContext()
        // notifyId doubles as the request code, so each notification gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT only replaces extras when two notifications draw the same random id.
        return PendingIntent.getBroadcast(
                context, notifyId, launcherIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Every path ends in exactly one show call chosen by NotificationStyleUtil, and any exception
     * during dispatch falls back to the default notification.
     */
    private fun handleNotification(json: JSONObject) {
        try {
            if (json.has("action")) {
                NotificationStyleUtil.handleNotification(ApplicationContext.getContext(), json.getString("action"), object : NotificationStyleUtil.NotificationStyle {

                    override fun handleBackground(customNotificationBean: CustomNotificationBean, bitmap: Bitmap) {
                        PushLogzUtil.logW("TAG", "处理通知栏背景图url = ${customNotificationBean.background}")
                        // Background style renders title and content over the downloaded bitmap,
                        // using the colors carried in the bean.
                        showCustomBgNotification(json, customNotificationBean, bitmap)
                    }

                    override fun handleThumbnail(customNotificationBean: CustomNotificationBean, bitmap: Bitmap) {
                        PushLogzUtil.logW("TAG", "处理通知栏缩略图url = ${customNotificationBean.thumbnail}")
                        // Passing true marks the thumbnail as the large icon, which stops
                        // showDefaultNotification from looking up an avatar URL.
                        showDefaultNotification(json, true, bitmap)
                    }

                    override fun handleDefault() {
                        PushLogzUtil.logW("TAG", "处理通知栏默认,json为:$json")
                        showDefaultNotification(json)
                    }
                })
            } else {
                PushLogzUtil.logW("TAG", "处理通知栏默认 no action")
                showDefaultNotification(json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PushLogzUtil.logW("TAG", "处理通知栏默认 e = $e")
            showDefaultNotification(json)
        }
    }

    /**
     * Returns true only when action parses as JSON and its passage equals 1. A missing key, a
     * non-JSON action or a non-int passage gives false, with parse errors logged.
     */
    private fun isPushSDKMessage(json: JSONObject): Boolean {
        try {
            if (json.has(PUSH_SDK_FCM_MESSAHE_KEY)) {
                val action = JSONObject(json.getString(PUSH_SDK_FCM_MESSAHE_KEY))
                if (action.has(PUSH_SDK_SORCE_KEY)) {
                    val type = action.getInt(PUSH_SDK_SORCE_KEY)
                    if (PUSH_SDK_SORCE_VALUE == type) {
                        PushLogzUtil.logW("TAG", "isPushSDKMessage PushSdk的推送 action:$action")
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            PushLogzUtil.logE(e)
        }
        return false
    }

    /**
     * Throws when action or appData is not valid JSON; getIMPushTitle catches that and uses the
     * default title.
     */
    private fun pushMessageIsIMGroup(json: JSONObject): Boolean {
        val im5GroupInfoString =
                JSONObject(json.optString("action")).optString("appData")
        val groupInfo = JSONObject(im5GroupInfoString).optString("groupInfo", "")
        return !TextUtils.isNullOrEmpty(groupInfo)
    }

    private fun showCustomBgNotification(json: JSONObject, customNotificationBean: CustomNotificationBean, bitmap: Bitmap) {
        // nextInt(1000000000) yields 0..999,999,999. The id names both the notification and its
        // PendingIntent, so ids are not reused deliberately and a collision would replace an
        // earlier notification.
        val notifyId = Random().nextInt(1000000000)
        val content = getIMPushContent(json)
        val title = getIMPushTitle(json)
        val builder = CommonNotificationUtils.createBgBuilder(ApplicationContext.getContext(), title, customNotificationBean.titleColor, content, customNotificationBean.contentColor, bitmap, getPendingIntent(notifyId, json))
        val notification = builder.build()
        NotificationUtil(ApplicationContext.getContext()).showNotification(notifyId, notification)
    }

    /**
     * With isShowLargeIcon false, the sender or group image is fetched asynchronously before
     * posting. With it true, largeIcon is used at once and no URL lookup happens.
     */
    private fun showDefaultNotification(json: JSONObject, isShowLargeIcon: Boolean = false, largeIcon: Bitmap? = null) {
        val notifyId = Random().nextInt(1000000000)
        // Title and content are computed before any image download, so the async callbacks below
        // capture fixed strings.
        val content = getIMPushContent(json)
        val title = getIMPushTitle(json)
        PushLogzUtil.logW("TAG", "展示默认通知栏 body=$content")
        //支持自定义图片推送的使用自定义图片
        var imageUrl = ""
        if (!isShowLargeIcon) {
            try {
                imageUrl = getIM5PushImageUrl(json)
            } catch (ignored: Throwable) {
            }
            PushLogzUtil.logW("TAG", "展示默认通知栏 显示自定义图片 imageUrl=$imageUrl")
        }
        // The isShowLargeIcon check is repeated because imageUrl only stays empty when the lookup
        // was skipped or failed.
        if (!TextUtils.isNullOrEmpty(imageUrl) && !isShowLargeIcon) {
            NotificationBitmapUtil.getCornersBitmap(ApplicationContext.getContext(), imageUrl, object : NotificationBitmapUtil.GetBitmapResultListener {
                override fun fail(url: String) {
                    // On download failure this path still posts, with largeIcon, which is null
                    // here because the no-large-icon branch was taken.
                    val builder = CommonNotificationUtils.createBuilder(ApplicationContext.getContext(), title, content, true, largeIcon, getPendingIntent(notifyId, json), false)
                    val notification = builder.build()
                    NotificationUtil(ApplicationContext.getContext()).showNotification(notifyId, notification)
                    Log.d("RongNotification", "IM 处理默认通知栏 获取图片失败 ")
                }

                override fun success(url: String, bitmap: Bitmap) {
                    val builder = CommonNotificationUtils.createBuilder(ApplicationContext.getContext(), title, content, true, bitmap, getPendingIntent(notifyId, json), false)
                    val notification = builder.build()
                    NotificationUtil(ApplicationContext.getContext()).showNotification(notifyId, notification)
                    Log.d("RongNotification", "IM 处理默认通知栏 获取图片成功 ")
                }
            })
        } else {
            val builder = CommonNotificationUtils.createBuilder(ApplicationContext.getContext(), title, content, true, largeIcon, getPendingIntent(notifyId, json), false)
            val notification = builder.build()
            NotificationUtil(ApplicationContext.getContext()).showNotification(notifyId, notification)
        }
    }

    override fun isPetty(): Boolean {
        return false
    }

    override fun toString(): String {
        return "InitPushTask"
    }

    /**
     * Does nothing outside the main process and still returns true in that case.
     */
    override fun run(): Boolean {
        if (ApplicationContext.isInMainProcess()) {

            val sUserId = ZySessionDbHelper.getSession().sessionUid
            PushLogzUtil.logW("TAG", "InitPushTask run userId = $sUserId")
            // Binds the SDK to the current session uid; 0 is passed as the register timeout.
            val config = PushConfig.Builder()
                    .setUserId(sUserId)
                    .setRegisterTimeOut(0)
                    .build()
            // Reports the init attempt before the SDK is configured, so the event is sent even if
            // init later fails.
            postInitPush()
            // 设置推送SDK的环境
            PushSdkManager.instance.setEnvType(ApplicationContext.getContext(), PushConstantsConfig.pushEVN)

            // 初始化完成后注册 FCM 通道
            PushSdkManager.instance.init(ApplicationContext.getContext(), MobileUtils.getDeviceId(), config) {
                try {
                    // Registers only channel type 8, the same type whose messages are read as
                    // Firebase RemoteMessage below.
                    val pushRegisterTypeList = intArrayOf(8)
                    PushSdkManager.instance.register(pushRegisterTypeList, IPushRegisterListener { isSuccess, pushBean ->
                        if (isSuccess) {
                            PushLogzUtil.logD("register:success =$pushBean")
                            if (pushBean?.token != null) {
                                // A successful registration hands the token to AppsFlyer for
                                // uninstall tracking; a null token skips this step.
                                AppsFlyerLib.getInstance().updateServerUninstallToken(ApplicationContext.getContext(), pushBean.token)
                            }
                        } else {
                            PushLogzUtil.logE("register:error bean=$pushBean")
                        }
                    })
                } catch (e: Exception) {
                    PushLogzUtil.logE(e)
                }
            }
            // Runs when channel registration ends. Only a non-empty token from getBestPushBean is
            // saved, together with its service type, under the MMKV keys that the IM side reads.
            PushSdkManager.instance.setPushRegisterFinishListener { registerChannelCount ->
                val pushBean = PushSdkManager.instance.getBestPushBean()
                PushLogzUtil.logD("InitPushTask", "registerChannelCount=$registerChannelCount")
                if (pushBean != null) {
                    PushLogzUtil.logD("InitPushTask", "(注册完毕，最优token为) register finish bestPushBean=$pushBean")
                    if (!TextUtils.isNullOrEmpty(pushBean.token)) {
                        PushLogzUtil.logD("InitPushTask", "xiaowen 存入数据kkmv中")
                        SharedPreferencesIMUtils.putMmkvString("KEY_IM_PUSH_TOKEN", pushBean.token)
                        SharedPreferencesIMUtils.putMmkvInt("KEY_IM_PUSH_PUSHSERVICETYPE", pushBean.getPushServiceType())
                    }
                }
            }
            PushSdkManager.instance.setPushMsgListener(object : IPushMsgListener {
                override fun onMessageClick(pushType: Int, pushMessage: PushMessage?) {

                }

                override fun onMessageReceived(pushType: Int, pushMessage: PushMessage?) {
                    // Only type 8 payloads are processed; for this type, a null or
                    // non-RemoteMessage object throws on the cast and is caught below.
                    if (pushType == 8) {
                        try {
                            val remoteMessage = pushMessage?.messageObject as RemoteMessage
                            // Payloads carrying this key are dropped before any notification work.
                            if(remoteMessage.data.containsKey("af-uinstall-tracking")){
                                return;
                            }
                            val getMessageId = remoteMessage.messageId
                            val json = JSONObject(remoteMessage.data)
                            // The FCM message id is copied into the payload so it travels into the
                            // PendingIntent extra.
                            json.put("messageId", getMessageId)
                            PushLogzUtil.logW("TAG", "onMessageReceived(监听到通知栏消息回调)最上层:\n getMessageId = $getMessageId")
                            PushLogzUtil.logW("TAG", "onMessageReceived json:$json")
                            // "message" is checked first, so a payload with both keys goes to
                            // RongCloud and is not rendered here; a payload with neither key is
                            // silently ignored.
                            if (json.has(RONG_FCM_MESSAGE_KEY)) {
                                val message = json.getString(RONG_FCM_MESSAGE_KEY)
                                PushLogzUtil.logW("TAG", "onMessageReceived 走融云:\n message = $message")
                                PushManager.getInstance().onPushRawData(ApplicationContext.getContext(), PushType.GOOGLE_FCM, message)
                            } else if (json.has(PUSH_SDK_FCM_MESSAHE_KEY)) {
                                PushLogzUtil.logW("TAG", "onMessageReceived 走PusSDK")

                                PushLogzUtil.logW("TAG", "走PusSDK 处理通知栏默认")
                                handleNotification(json)
                            }
                        } catch (e: Exception) {
                            PushLogzUtil.logE(e)
                        }
                    }
                }

                // The result goes back to PushSdkManager. It is false only for type 8 payloads
                // that isPushSDKMessage accepts, which are also reported to analytics; every other
                // case, including errors, returns true.
                override fun isFilterCallBack(pushType: Int, pushMessage: PushMessage?): Boolean {
                    if (pushType == 8) {
                        try {
                            val remoteMessage = pushMessage?.messageObject as RemoteMessage
                            val json = JSONObject(remoteMessage.data)
                            PushLogzUtil.logW("TAG", "isFilterCallBack json:$json")
                            if (isPushSDKMessage(json)) {
                                postFCMFilterResult(json)
                                return false
                            }
                        } catch (e: Exception) {
                            PushLogzUtil.logE(e)
                        }
                    }
                    return true
                }

                // Reports interception for types 8 and 35 only.
                override fun interceptMessageReceived(pushTpye: Int): Boolean {
                    return when (pushTpye) {
                        8 -> {
                            true
                        }
                        35 -> {
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
            })
            // The guard prevents a second register call, which EventBus rejects with an exception
            // when run repeats.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
        return true
    }

    /**
     * Delivered on the main thread for locally generated pushes; pushContent must be a payload in
     * the same JSON shape as remote pushes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPushLocalCustomiz(pushLocalCustomize: ZYPushBusinessPtlbuf.PushLocalCustomize) {
        // 应用在前台且屏幕状态不为 2 时不展示
        if (CurrentActivityManager.getInstance().isIsApplicationVisible &&
                ScreenBroadcastManager.status != 2) {
            // Shown only when the app is in the background or the screen status equals 2;
            // otherwise the event is dropped without an acknowledgment.
            return
        }
        if (!TextUtils.isNullOrEmpty(pushLocalCustomize.pushContent)) {
            try {
                val json = JSONObject(pushLocalCustomize.pushContent)
                // Debug builds prefix the top-level title to mark local pushes, and the title only
                // appears in the non-group fallback of getIM5PushGroupName.
                if (ApplicationUtils.IS_DEBUG && json.has("title")) {
                    json.put("title", "本地:" + json.getString("title"))
                }
                PushLogzUtil.logW("TAG", "onEventPushLocalCustomiz 处理通知栏默认")

                // The notification is requested before the acknowledgment, and the ack is sent
                // only when the payload has a messageId.
                handleNotification(json)
                if (json.has("messageId")) {
                    val messageId = json.getString("messageId")
                    ackPushLocal(messageId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        const val TAG = "InitPushTask"

        /**
         * 初始化结果上报
         */
        private const val EVENT_PUSH_INITIALIZE_RESULT = "EVENT_PUSH_INITIALIZE_RESULT"

        /**
         * 注册结果上报
         */
        private const val EVENT_PUSH_REGISTER_RESULT = "EVENT_PUSH_REGISTER_RESULT"

        /**
         * 注册Token上报
         */
        private const val EVENT_PUSH_UPDATE_TOKEN_RESULT = "EVENT_PUSH_UPDATE_TOKEN_RESULT"
        /**
         * 推送过滤 fcm 结果
         */
        private const val EVENT_PUBLIC_PUSH_FCM_FILTER_RESULT = "EVENT_PUBLIC_PUSH_FCM_FILTER_RESULT"

        /**
         * A null payload is ignored; missing groupId or token keys are reported as empty strings.
         */
        fun postFCMFilterResult(json: JSONObject?) {
            if (json != null) {
                try {
                    val groupId = if (json.has("groupId")) {
                        json.optString("groupId")
                    } else {
                        ""
                    }
                    val token = if (json.has("token")) {
                        json.optString("token")
                    } else {
                        ""
                    }
                    ZYUmsAgentUtil.onEvent(EVENT_PUBLIC_PUSH_FCM_FILTER_RESULT,
                            "groupId", groupId,
                            "token", token)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Reports the current time in milliseconds and the device id; a failure while building the
         * JSON is only printed.
         */
        fun postInitPush() {
            try {
                val json = JSONObject()
                json.put("initTime", System.currentTimeMillis())
                json.put("deviceId", MobileUtils.getDeviceId())
                ZYUmsAgentUtil.onEvent(EVENT_PUSH_INITIALIZE_RESULT, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Nulls are replaced before reporting: isSuccess with false, pushType and errCode with -1,
         * and token and errMsg with "".
         */
        fun postPushRegisterResult(isSuccess: Boolean?, pushType: Int?, token: String?, errCode: Int?, errMsg: String?) {
            try {
                val json = JSONObject()
                json.put("resultTime", System.currentTimeMillis())
                json.put("deviceId", MobileUtils.getDeviceId())
                json.put("isSuccess", isSuccess ?: false)
                json.put("pushType", pushType ?: -1)
                json.put("token", token ?: "")
                json.put("errCode", errCode ?: -1)
                json.put("errMsg", errMsg ?: "")
                ZYUmsAgentUtil.onEvent(EVENT_PUSH_REGISTER_RESULT, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A null userId is reported as an empty string, together with the time and device id.
         */
        fun postPushUpdateToken(userId: String?) {
            try {
                val json = JSONObject()
                json.put("updateTime", System.currentTimeMillis())
                json.put("deviceId", MobileUtils.getDeviceId())
                json.put("userId", userId ?: "")
                ZYUmsAgentUtil.onEvent(EVENT_PUSH_UPDATE_TOKEN_RESULT, json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 刷新推送token并上报
         */
        fun setPushToken(userId: String) {

            // Asks the SDK to refresh the token for this user first, then reports the update
            // event, in that order.
            PushLogzUtil.logW("TAG", "setPushToken userId =$userId")
            PushSdkManager.instance.frushToken(userId);
            this.postPushUpdateToken(userId);
        }
    }
}
