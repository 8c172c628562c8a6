/*
 * Turns push telemetry into named report events. Each post method copies its arguments into a
 * fresh JSONObject, adds the process-wide transactionId, writes the payload to the debug log and
 * hands the JSON string to the agent from RdsAgentFactory.getRdsAgent() under one of the
 * event-name constants. Optional text fields are added only when non-empty, booleans go out as 1/0
 * integers and numeric fields are always present, so a receiver must read a missing key as "no
 * value". Calls keep no per-call state, so the methods can be called in any order; the only shared
 * value is transactionId, fixed once per process. PushRdsManager in the same package fills in
 * device and stored data before calling these methods.
 */
package com.zentezo.component.push.lzpushsdk.rds

import android.content.Context
import android.text.TextUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.dorvinia.cylavik.rds.RdsAgentFactory
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so callers reach the methods only through the companion's instance.
 */
class PushRdsEvent private constructor() {
    companion object {
        /**
         * Event-name constants: each of the seven const values is passed as the event name to
         * postEvent by exactly one method below, so changing a value changes the name those
         * reports arrive under.
         */
        const val EVENT_SUPPORT_PUSH_INIT_REPORT = "EVENT_SUPPORT_PUSH_INIT_REPORT" //推送客户端初始化事件
        const val EVENT_SUPPORT_PUSH_KEEP_LIVE = "EVENT_SUPPORT_PUSH_KEEP_LIVE" //推送保活事件
        const val EVENT_SUPPORT_PUSH_MSG_CLICK = "EVENT_SUPPORT_PUSH_MSG_CLICK" //推送通知栏消息点击事件
        const val EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE = "EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE" //推送的消息曝光事件
        const val EVENT_SUPPORT_PUSH_UPLOAD_CLICK = "EVENT_SUPPORT_PUSH_UPLOAD_CLICK" //上报推送点击事件数据到服务端结果事件
        const val EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT = "EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT" //上报推送达到事件给服务端结果事件
        const val EVENT_SUPPORT_PUSH_UPLOAD_TOKEN = "EVENT_SUPPORT_PUSH_UPLOAD_TOKEN" //上报推送初始化结果到服务端结果事件

        @Deprecated(message = "")
        val EVENT_SUPPORT_PUSH_REGISTER_FAIL = "EVENT_SUPPORT_PUSH_REGISTER_FAIL" //弃用
        /**
         * Read once from System.currentTimeMillis() when the companion is initialized and never
         * changed afterwards. Every event sent during one process lifetime therefore carries the
         * same value, so init, keep-alive, click, exposure and upload reports of one run can be
         * matched by it; a new process gets a new id.
         */
        private val transactionId = System.currentTimeMillis()
        private const val TAG = "PushRdsEvent"

        @JvmStatic
        val instance: PushRdsEvent = PushRdsEvent()
    }

    /**
     * 推送服务初始化状态接口
     *
     * @param context
     * @param sdkVersion
     * @param channel: 业务使用channel
     * @param deviceChannel: 设备上报的channel信息
     * @param pushAppId
     */
    fun postPushInitReport(
        context: Context?,
        channel: Int,
        deviceChannel: Int,
        sdkVersion: String?,
        model: String?,
        networkType: String?,
        pushAppId: String?,
        token: String?,
        status: Int,
        errMsg: String?,
        retryCount: Int,
        initCost: Long?,
        isSpareChannel: Boolean,
        notifStatus: Boolean,
        isFirst: Boolean,
        systemVersion: String?
    ) {
        // Payload for EVENT_SUPPORT_PUSH_INIT_REPORT; a new object is built per call, so no field
        // carries over from an earlier report.
        val jsonObject = JSONObject()
        try {
            // TextUtils.isEmpty is true for both null and "", so either value leaves the key out
            // entirely instead of sending null or an empty string; the same rule holds for every
            // optional text field in this class.
            if (!TextUtils.isEmpty(sdkVersion)) {
                jsonObject.put("sdkVersion", sdkVersion)
            }
            jsonObject.put("channel", channel)
            jsonObject.put("deviceChannel", deviceChannel)
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            if (!TextUtils.isEmpty(pushAppId)) {
                jsonObject.put("pushAppId", pushAppId)
            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token)
            }
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errMsg", errMsg)
            }
            jsonObject.put("status", status)
            // initCost is always sent: a null cost becomes 0, so a report with initCost 0 may mean
            // an unknown duration as well as a zero one.
            if (null != initCost) {
                jsonObject.put("initCost", initCost)
            } else {
                jsonObject.put("initCost", 0)
            }
            // Booleans go out as integers. For example, isSpareChannel=true, notifStatus=false and
            // isFirst=true give spareChannel 1, notifStatus 0 and isFirst 1.
            jsonObject.put("spareChannel", if (isSpareChannel) 1 else 0) //备用通道标识
            jsonObject.put("notifStatus", if (notifStatus) 1 else 0) //通知栏权限状态
            jsonObject.put("isFirst", if (isFirst) 1 else 0) //是否是第一次初始化
            jsonObject.put("retryCount", retryCount) //重试初始化的次数
            jsonObject.put("transactionId", transactionId)
            PushLogzUtil.logD(TAG, "postPushInitReport=$jsonObject")
            // Posting comes last, so a JSONException from any put above skips the post and this
            // event is not sent at all; the trailing 0 is passed unchanged by all seven methods.
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_INIT_REPORT, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }

    /**
     * 上报推送服务保活事件接口
     *
     * @param context
     */
    fun postPushKeepLive(
        context: Context?,
        deviceChannel: Int,
        model: String?,
        networkType: String?,
        systemVersion: String?,
        keepLiveType: String?,
        isSupportGoogle: Boolean?,
        processName: String?,
        interval: Long,
        isAppRun: Int
    ) {
        // Payload for EVENT_SUPPORT_PUSH_KEEP_LIVE; unlike the other reports it has no channel or
        // sdkVersion key, only deviceChannel.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("deviceChannel", deviceChannel) //设备上报的channel信息
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            if (!TextUtils.isEmpty(keepLiveType)) {
                jsonObject.put("keepLiveType", keepLiveType)
            }
            // supportGoogle has three values: null gives 0, true gives 1, false gives 2. Here 0
            // therefore means "unknown", not "false" as in the 1/0 booleans elsewhere.
            if (null == isSupportGoogle) { //0. 未知,1. 是, 2. 否
                jsonObject.put("supportGoogle", 0)
            } else {
                jsonObject.put("supportGoogle", if (isSupportGoogle) 1 else 2)
            }
            jsonObject.put("transactionId", transactionId)
            // processName is put without an emptiness check; with org.json a null value removes
            // the key, while an empty string is sent as "".
            jsonObject.put("processName", processName) //进程标识
            // interval is sent as given; PushRdsManager passes -1 when no dead time is known, so
            // -1 is an expected value here.
            jsonObject.put("intervalTime", interval) //进程死亡的间隔时长
            jsonObject.put("appRun", isAppRun) //0:否 1:是
            PushLogzUtil.logD(TAG, "postPushKeepLive = $jsonObject")
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_KEEP_LIVE, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }

    /**
     * 上报推送点击事件接口
     *
     * @param context
     * @param pushAppId
     */
    fun postPushNotificationClick(
        context: Context?,
        groupId: String?,
        channel: Int,
        deviceChannel: Int,
        sdkVersion: String?,
        model: String?,
        networkType: String?,
        token: String?,
        msgType: Int,
        appLiveStatus: Int,
        notifStatus: Boolean,
        pushAppId: String?,
        systemVersion: String?
    ) {
        // Payload for EVENT_SUPPORT_PUSH_MSG_CLICK: msgType, appLiveStatus, notifStatus (1/0),
        // channel and deviceChannel are always present; groupId, pushAppId, token and the device
        // strings only when non-empty.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("msgType", msgType)
            jsonObject.put("appLiveStatus", appLiveStatus) //appLiveStatus
            jsonObject.put("notifStatus", if (notifStatus) 1 else 0) //通知栏权限状态
            if (!TextUtils.isEmpty(sdkVersion)) {
                jsonObject.put("sdkVersion", sdkVersion)
            }
            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("groupId", groupId)
            }
            jsonObject.put("channel", channel)
            jsonObject.put("deviceChannel", deviceChannel) //设备上报的channel信息
            if (!TextUtils.isEmpty(pushAppId)) {
                jsonObject.put("pushAppId", pushAppId)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token)
            }
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            jsonObject.put("transactionId", transactionId)
            PushLogzUtil.logD(TAG, "postPushNotificationClick=$jsonObject")
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_MSG_CLICK, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }

    /**
     * 上报推送消息曝光事件接口
     *
     * @param context
     */
    fun postPushNotificationExposure(
        context: Context?,
        groupId: String?,
        channel: Int,
        deviceChannel: Int,
        sdkVersion: String?,
        msgType: Int,
        model: String?,
        networkType: String?,
        systemVersion: String?,
        action: String?,
        title: String?
    ) {
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(sdkVersion)) {
                jsonObject.put("sdkVersion", sdkVersion)
            }
            // groupId identifies the message when present, and only without it are action and
            // title sent instead. Example: groupId "g1" with title "Hi" sends groupId only;
            // groupId null, title "Hi" and action "  " sends title only.
            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("groupId", groupId)
            } else {
                // isNullOrBlank also drops whitespace-only strings, a stricter test than the
                // TextUtils.isEmpty used for the other fields.
                if (!action.isNullOrBlank()) {
                    jsonObject.put("action", action) //action || title
                }
                if (!title.isNullOrBlank()) {
                    jsonObject.put("title", title) //action || title
                }
            }
            jsonObject.put("channel", channel)
            jsonObject.put("deviceChannel", deviceChannel) //设备上报的channel信息
            jsonObject.put("msgType", msgType)
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            jsonObject.put("transactionId", transactionId)
            PushLogzUtil.logD(TAG, "postPushNotificationExposure = $jsonObject")
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }

    /**
     * 上报推送点击事件数据到服务端结果事件
     *
     * @param context
     */
    fun postPushUploadClick(
        context: Context?,
        channel: Int,
        deviceChannel: Int,
        token: String?,
        rcode: Int,
        model: String?,
        networkType: String?,
        errMsg: String?,
        systemVersion: String?,
        host: String?
    ) {
        // Result report for uploading click data: rcode, channel and deviceChannel are always
        // sent, token, errMsg, host and the device strings only when non-empty.
        // postPushUploadReceipt and postPushUploadToken build the same keys and differ only in
        // event name and log label, so a key change here usually belongs in all three.
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token)
            }
            jsonObject.put("channel", channel)
            jsonObject.put("deviceChannel", deviceChannel) //设备上报的channel信息
            jsonObject.put("rcode", rcode) //服务端返回的返回码
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errMsg", errMsg) //错误详细信息
            }
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            if (!TextUtils.isEmpty(host)) {
                jsonObject.put("host", host)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            jsonObject.put("transactionId", transactionId)
            PushLogzUtil.logD(TAG, "postPushUploadClick = $jsonObject")
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_UPLOAD_CLICK, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }

    /**
     * 上报推送达到事件给服务端结果事件
     *
     * @param context
     */
    fun postPushUploadReceipt(
        context: Context?,
        channel: Int,
        deviceChannel: Int,
        token: String?,
        rcode: Int,
        model: String?,
        networkType: String?,
        errMsg: String?,
        systemVersion: String?,
        host: String?
    ) {
        // Same key set as postPushUploadClick, sent under EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT.
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token)
            }
            jsonObject.put("channel", channel)
            jsonObject.put("deviceChannel", deviceChannel) //设备上报的channel信息
            jsonObject.put("rcode", rcode) //服务端返回的返回码
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errMsg", errMsg) //错误详细信息
            }
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            if (!TextUtils.isEmpty(host)) {
                jsonObject.put("host", host)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            jsonObject.put("transactionId", transactionId)
            PushLogzUtil.logD(TAG, "postPushUploadReceipt = $jsonObject")
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }

    /**
     * 上报推送初始化结果到服务端结果事件
     *
     * @param context
     */
    fun postPushUploadToken(
        context: Context?,
        channel: Int,
        deviceChannel: Int,
        token: String?,
        rcode: Int,
        model: String?,
        networkType: String?,
        errMsg: String?,
        systemVersion: String?,
        host: String?
    ) {
        // Same key set again, sent under EVENT_SUPPORT_PUSH_UPLOAD_TOKEN.
        val jsonObject = JSONObject()
        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token)
            }
            jsonObject.put("channel", channel)
            jsonObject.put("deviceChannel", deviceChannel) //设备上报的channel信息
            jsonObject.put("rcode", rcode) //服务端返回的返回码
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errMsg", errMsg) //错误详细信息
            }
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model)
            }
            if (!TextUtils.isEmpty(systemVersion)) { //系统版本号
                jsonObject.put("systemVersion", systemVersion)
            }
            if (!TextUtils.isEmpty(host)) {
                jsonObject.put("host", host)
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType)
            }
            jsonObject.put("transactionId", transactionId)
            PushLogzUtil.logD(TAG, "postPushUploadToken = $jsonObject")
            RdsAgentFactory.getRdsAgent().postEvent(context, EVENT_SUPPORT_PUSH_UPLOAD_TOKEN, jsonObject.toString(), 0)
        } catch (e: JSONException) {
            PushLogzUtil.logE(e)
        }
    }
}
