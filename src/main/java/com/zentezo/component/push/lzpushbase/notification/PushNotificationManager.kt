/*
 * Builds and posts Android notifications from a PushNotificationBean, and offers helpers that read
 * notification channel settings and open the app's notification settings screen. sendNotification
 * validates the bean, asks NotificationBitmapUtil to download the big image and right small icon,
 * stores each returned bitmap on the bean, and calls notify only from the finish callback. notify
 * builds a PendingIntent to the activity named by clickAction, builds the notification through
 * CommonNotification, applies the badge count and posts it under an id derived from groupId. The
 * channel helpers return -1 or null when the context is null, the API level is below O or nothing
 * matches.
 */
package com.zentezo.component.push.lzpushbase.notification

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import com.zentezo.component.push.lzpushbase.badge.BadgeImpl
import com.zentezo.component.push.lzpushbase.notification.bean.PushNotificationBean
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import kotlin.math.absoluteValue

object PushNotificationManager {

    const val TAG = "PushNotificationManager"

    /**
     * Returns false and logs when clickAction, title or content is null or blank; notify relies on
     * this check because it dereferences those three fields with !!.
     */
    private fun checkBeanParam(bean: PushNotificationBean): Boolean {
        //clickAction、title、content 不能为空
        val clickAction = bean.clickAction
        val title = bean.title
        val content = bean.content
        if (clickAction.isNullOrBlank() || title.isNullOrBlank() || content.isNullOrBlank()) {
            PushLogzUtil.logE(TAG, "sendNotification error clickAction=$clickAction,title=$title,content=$content")
            return false
        }
        return true
    }

    private fun getPendingIntent(context: Context, clickAction: String, bundleData: Bundle?): PendingIntent {
        val intent = Intent()
        // clickAction is used as a class name inside the app's own package, so it must name an
        // activity of this app.
        val compName = ComponentName(context.packageName, clickAction)
        intent.apply {
            component = compName
            // NEW_TASK is added because the context passed in may be an application or service
            // context rather than an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Extras are copied only when the bundle is non-null and non-empty.
            if (bundleData != null && bundleData.size() > 0) {
                putExtras(bundleData)
            }
        }
        // The current time in milliseconds is truncated to its low 32 bits, so the code can be
        // negative; because the request code is part of a PendingIntent's identity, calls in
        // different milliseconds get separate PendingIntents, and FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier notification.
        var requestCode = System.currentTimeMillis().toInt()
        // The same request code, intent and flag are passed to PushAutoTrackHelper before and
        // after the real PendingIntent is created.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT).apply {
            PushAutoTrackHelper.hookPendingIntentGetActivity(this, context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Precondition: clickAction, title and content are non-null, otherwise the !! calls throw;
     * sendNotification guarantees this through checkBeanParam.
     */
    internal fun notify(context: Context, bean: PushNotificationBean) {
        val clickAction = bean.clickAction!!
        val pendingIntent = getPendingIntent(context, clickAction, bean.getBundleData())
        val groupId = bean.groupId ?: ""
        val group = groupId
        // Example: a null groupId becomes "", whose hashCode is 0, so id is 0; every ungrouped
        // notification then shares id 0 and replaces the previous one when posted.
        val id = group.hashCode().absoluteValue
        val param = CommonNotification.BuilderParam().apply {
            sound = bean.sound
            bean.badgeNum?.apply {
                badgeNum = this.toInt()
            }
            // The group key is the numeric id as text, not the raw groupId string.
            this.group = id.toString()
            bigPic = bean.bigImageBitmap
            rightSmallIcon = bean.rightSmallIcon
            leftSmallIcon = bean.leftSmallIcon
        }
        val title = bean.title!!
        val content = bean.content!!
        val builder = CommonNotification.createBuilderByParam(context, pendingIntent, title, content, param)
        val notification = builder.build()
        // The badge is applied to the already built notification, and only when the bean carries a
        // badge number.
        bean.badgeNum?.apply {
            BadgeImpl.instance.setBadgeNum(context, notification, this.toInt())
        }
        builder.setPublicVersion(notification)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting with an id that is already showing replaces that notification instead of adding
        // a new one.
        notificationManager.notify(id, notification)
        PushAutoTrackHelper.onNotify(notificationManager, id, notification)
    }


    /**
     * 获取相对最好的渠道id
     */
    fun getBestChannelId(context: Context?): String {
        return CommonNotification.getBestChannelId(context)
    }

    /***
     * 通过channelId获取渠道重要性
     */
    fun getChannelImport(context: Context?, channelId: String?): Int {
        // -1 is returned when the context is null, the API is below O, or no channel has this id.
        var channelImport = -1
        context ?: return channelImport
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannels = notificationManager.notificationChannels
            notificationChannels.forEach {
                if (it.id == channelId) {
                    channelImport = it.importance
                }
            }
        }
        return channelImport
    }


    /**
     * 获取系统渠道的id,  如果找不到返回null
     */
    fun getSystemChannelId(context: Context?): String? {
        // The loop keeps overwriting systemChannelId, so the last channel whose id contains one of
        // the four case-sensitive substrings wins; for example, an id containing "Push" matches
        // none of them.
        context ?: return null
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var systemChannelId: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannels = notificationManager.notificationChannels
            notificationChannels.forEach {
                val channelId = it.id
                if (channelId.contains("系统") || channelId.contains("System") || channelId.contains("PUSH") || channelId.contains("push")) {
                    systemChannelId = channelId
                }
            }
        }
        return systemChannelId
    }

    /***
     * 获取系统渠道的重要性 etc NotificationManager.IMPORTANCE_NONE
     */
    fun getSystemChannelImport(context: Context?): Int {
        var channelImport = -1
        context ?: return channelImport
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannels = notificationManager.notificationChannels
            notificationChannels.forEach {
                val channelId = it.id
                // Only three substrings are checked here, without "系统", so this can pick a
                // different channel than getSystemChannelId; the last match's importance is
                // returned.
                if (channelId.contains("System") || channelId.contains("PUSH") || channelId.contains("push")) {
                    channelImport = it.importance
                }
            }
        }
        return channelImport
    }

    /***
     * 授予通知权限
     */
    fun requestNotificationPermission(context: Context?, requestCode: Int?): Boolean {
        context ?: return false
        var permissionIntent: Intent? = null
        // The settings intent depends on the API level: app notification settings on O+, an action
        // string with package and uid extras on Lollipop to N_MR1, and app details screens on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            permissionIntent.putExtra(Settings.EXTRA_APP_PACKAGE, SystemUtil.getPackageName(context))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            permissionIntent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            permissionIntent.putExtra("app_package", SystemUtil.getPackageName(context))
            permissionIntent.putExtra("app_uid", context.applicationInfo.uid)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            permissionIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            permissionIntent.addCategory(Intent.CATEGORY_DEFAULT)
            permissionIntent.data = Uri.parse("package:${SystemUtil.getPackageName(context)}")
        } else {
            if (context is Activity) {
            }
            // GINGERBREAD directly follows FROYO, so one of these two branches always assigns the
            // intent, and the !! below cannot fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                permissionIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                permissionIntent.addCategory(Intent.CATEGORY_DEFAULT)
                permissionIntent.data = Uri.fromParts("package", SystemUtil.getPackageName(context), null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                permissionIntent = Intent(Intent.ACTION_VIEW)
                permissionIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
                permissionIntent.putExtra("com.android.settings.ApplicationPkgName", SystemUtil.getPackageName(context))
            }
        }
        // The intent is started only when some activity can resolve it; the method returns true
        // only in that case.
        val activitys = context.packageManager.queryIntentActivities(permissionIntent!!, PackageManager.MATCH_DEFAULT_ONLY)
        if (activitys.isNotEmpty()) {
            // A result is requested only when the caller passes a requestCode and the context is
            // an Activity.
            if (requestCode != null && context is Activity) {
                context.startActivityForResult(permissionIntent, requestCode)
            } else {
                context.startActivity(permissionIntent)
            }
            return true
        }
        return false
    }

    /***
     * 发送推送
     */
    fun sendNotification(context: Context?, bean: PushNotificationBean) {
        // The Unit result of logE is returned, so a null context only logs.
        context ?: return PushLogzUtil.logE(TAG, "sendNotification error context == null")
        if (!checkBeanParam(bean)) return

        //先下载图片, 全部结束后再发送通知
        val imageUrls = mutableListOf<String>()
        // At most two URLs are queued: the big image first, then the right small icon.
        if (!bean.bigImageUrl.isNullOrBlank()) {
            imageUrls.add(bean.bigImageUrl!!)
        }
        if (!bean.rightSmallImageUrl.isNullOrBlank()) {
            imageUrls.add(bean.rightSmallImageUrl!!)
        }
        NotificationBitmapUtil.getBitmap(imageUrls, object : NotificationBitmapUtil.GetBitmapListResultListener {
            override fun success(url: String?, bitmap: Bitmap?) {
                PushLogzUtil.logD(TAG, "download image success:url=${url}")
                // A big bitmap already set on the bean is kept; the right small icon is
                // overwritten on every successful download.
                if (url.equals(bean.bigImageUrl) && bean.bigImageBitmap == null) {
                    bean.bigImageBitmap = bitmap
                }
                if (url.equals(bean.rightSmallImageUrl)) {
                    bean.rightSmallIcon = bitmap
                }
            }

            // A failed download only logs, and the notification is still sent without that image.
            override fun fail(url: String?) {
                PushLogzUtil.logW(TAG, "download image fail:url=${url}")
            }

            override fun finish() {
                // Posting waits for finish so that the downloaded bitmaps are already stored on
                // the bean when notify reads them.
                notify(context!!, bean)
            }
        })
    }
}
