/*
 * Collects the device and stored state that PushRdsEvent's reports need, then forwards each call
 * to it. Each public method reads the phone model, current network type and system version,
 * converts the caller's channel and the device's own channel (DeviceUtils.phoneModel) through
 * PushType.changePushTypeToService, and adds values from PushRdsDataUtils where a report needs
 * them. Everything then goes to the matching PushRdsEvent method. Values are looked up afresh on
 * every call, and any Exception raised while collecting or sending is caught, so a reporting
 * failure does not reach the push code that asked for the report.
 */
package com.zentezo.component.push.lzpushsdk.rds

import android.content.Context
import com.zentezo.component.basetool.network.ConnectivityUtils
import com.zentezo.component.push.lzpushbase.constant.PushType
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/**
 * Holds no fields of its own; the companion's instance is created once, and all data comes from
 * the utilities each method reads.
 */
class PushRdsManager {
    companion object {
        private const val TAG = "PushRdsReporter"

        val instance: PushRdsManager = PushRdsManager()
    }

    /**
     * 推送服务初始化状态接口
     *
     * @param sdkVersion
     * @param channel:   业务使用channel
     */
    fun postPushInitReport(
        context: Context?,
        sdkVersion: String?,
        channel: Int?,
        token: String?,
        status: Int,
        errMsg: String?,
        initCost: Long?
    ) {
        // Everything is read at call time, so the report shows network and notification state at
        // the moment the init result is reported, not at SDK start.
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val notificationEnabled = SystemUtil.isNotificationEnabled(context)
            val retryCount = PushRdsDataUtils.instance.retryCount
            // Compared before conversion, so spareChannel is true whenever the channel actually
            // used differs from the one DeviceUtils.phoneModel names for this device; a null
            // channel also counts as different unless phoneModel is null too.
            val spareChannel = DeviceUtils.phoneModel != channel
            // Converted only after the spare-channel comparison, which needs the raw value.
            val pushChannel = PushType.changePushTypeToService(channel)
            val pushAppId = PushRdsDataUtils.instance.pushAppId
            // isFirstStart is read here and again in postPushKeepLive; both reports take its
            // current value from PushRdsDataUtils.
            val isFirstStart = PushRdsDataUtils.instance.isFirstStart()
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            PushRdsEvent.instance.postPushInitReport(
                context,
                pushChannel,
                deviceChannel,
                sdkVersion,
                model,
                networkType,
                pushAppId,
                token,
                status,
                errMsg,
                retryCount,
                initCost,
                spareChannel,
                notificationEnabled,
                isFirstStart,
                systemVersion
            )
        } catch (e: Exception) {
            // Catches Exception rather than just JSONException, so a failure in any lookup above
            // drops only this report and is logged under TAG.
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * 上报推送服务保活事件接口
     *
     * @param context
     */
    fun postPushKeepLive(
        context: Context?,
        keepLiveType: String?,
        isSupportGoogle: Boolean?,
        processName: String?,
        deadTime: Long, isAppRun: Boolean
    ) {
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            // Time since the recorded death of the process, less 5000 ms. Example: deadTime
            // 1,000,000 with a current time of 1,012,000 gives 1,012,000 - 5000 - 1,000,000 =
            // 7,000. A deadTime of -1 passes through as -1.
            val intervalTime = if (-1 != deadTime.toInt()) System.currentTimeMillis() - 5000 - deadTime else -1
            val firstStart = PushRdsDataUtils.instance.isFirstStart()
            // appRun ends up 1 when the app is running, or when it is not running but this is a
            // first start; only "not running and not first start" leaves 0. For example, isAppRun
            // false and firstStart true give 1.
            var appRun = 0
            if (!isAppRun && firstStart) { //app未启动 且 首次启动的情况下
                appRun = 1
            } else if (isAppRun) {
                appRun = 1
            }
            PushRdsEvent.instance.postPushKeepLive(
                context,
                deviceChannel,
                model,
                networkType,
                systemVersion,
                keepLiveType,
                isSupportGoogle,
                processName,
                intervalTime.toLong(),
                appRun
            )
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * 上报推送点击事件接口
     *
     * @param context
     * @param groupId
     */
    fun postPushNotificationClick(
        context: Context?,
        groupId: String?,
        channel: Int,
        msgType: Int,
        token: String?,
        sdkVersion: String?
    ) {
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val notificationEnabled = SystemUtil.isNotificationEnabled(context)
            val pushAppId = PushRdsDataUtils.instance.pushAppId
            // appLiveStatus comes from PushRdsDataUtils, not from the caller, so the report
            // carries whatever value is stored there at click time.
            val appLiveStatus = PushRdsDataUtils.instance.appLiveStatus
            val pushChannel = PushType.changePushTypeToService(channel)
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            PushRdsEvent.instance.postPushNotificationClick(
                context,
                groupId,
                pushChannel,
                deviceChannel,
                sdkVersion,
                model,
                networkType,
                token,
                msgType,
                appLiveStatus,
                notificationEnabled,
                pushAppId,
                systemVersion
            )
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * 上报推送消息曝光事件接口
     *
     * @param context
     * @param groupId
     */
    fun postPushNotificationExposure(
        context: Context?,
        groupId: String?,
        channel: Int,
        msgType: Int,
        sdkVersion: String?,
        action: String?,
        title: String?
    ) {
        // Same lookups as the other methods, but no appLiveStatus, notification state or
        // pushAppId; PushRdsEvent sends action and title only when groupId is empty.
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val pushChannel = PushType.changePushTypeToService(channel)
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            PushRdsEvent.instance.postPushNotificationExposure(
                context,
                groupId,
                pushChannel,
                deviceChannel,
                sdkVersion,
                msgType,
                model,
                networkType,
                systemVersion,
                action,
                title
            )
        } catch (e: Exception) {
        }
    }

    /**
     * 上报推送点击事件数据到服务端结果事件
     *
     * @param context
     * @param token
     */
    fun postPushUploadClick(
        context: Context?,
        channel: Int?,
        token: String?,
        rcode: Int,
        errMsg: String?,
        host: String?
    ) {
        // channel is nullable here, as in postPushInitReport and postPushUploadReceipt, and is
        // handed to changePushTypeToService as is; postPushUploadToken takes a non-null Int.
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val pushChannel = PushType.changePushTypeToService(channel)
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            PushRdsEvent.instance.postPushUploadClick(
                context,
                pushChannel,
                deviceChannel,
                token,
                rcode,
                model,
                networkType,
                errMsg,
                systemVersion,
                host
            )
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * 上报推送达到事件给服务端结果事件
     *
     * @param context
     * @param token
     */
    fun postPushUploadReceipt(
        context: Context?,
        channel: Int?,
        token: String?,
        rcode: Int,
        errMsg: String?,
        host: String?
    ) {
        // Same inputs and lookups as postPushUploadClick; only the PushRdsEvent method, and with
        // it the event name, differs.
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val pushChannel = PushType.changePushTypeToService(channel)
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            PushRdsEvent.instance.postPushUploadReceipt(
                context,
                pushChannel,
                deviceChannel,
                token,
                rcode,
                model,
                networkType,
                errMsg,
                systemVersion,
                host
            )
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /**
     * 上报推送初始化结果到服务端结果事件
     *
     * @param context
     * @param token
     */
    fun postPushUploadToken(
        context: Context?,
        channel: Int,
        token: String?,
        rcode: Int,
        errMsg: String?,
        host: String?
    ) {
        // Same again for the token-upload result; errMsg and host are forwarded unchanged and left
        // out by PushRdsEvent when empty.
        try {
            val model = SystemUtil.systemModel
            val networkType = ConnectivityUtils.getCurrentNetworkType(context)
            val pushChannel = PushType.changePushTypeToService(channel)
            val systemVersion = SystemUtil.systemVersion
            val deviceChannel =
                PushType.changePushTypeToService(DeviceUtils.phoneModel) //设备上报的channel信息
            PushRdsEvent.instance.postPushUploadToken(
                context,
                pushChannel,
                deviceChannel,
                token,
                rcode,
                model,
                networkType,
                errMsg,
                systemVersion,
                host
            )
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }
}
