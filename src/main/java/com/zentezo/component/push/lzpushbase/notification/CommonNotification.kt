/*
 * Builds NotificationCompat builders for push notifications in several layouts: plain, big
 * picture, big text, large icon, or a mix chosen by a parameter object. Every public builder goes
 * through createNormalBuilder or createBaseBuilder. The base builder sets the shared behaviour
 * (content intent, timestamp, lights, public visibility, high priority) and picks a channel
 * through getBestChannelId. On Android 8.0 and later that lookup also creates the default channel
 * if it is missing, so just building a notification can register a channel. Callers get a builder
 * back and must still build and post it themselves.
 */
package com.zentezo.component.push.lzpushbase.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.zentezo.component.push.lzpushbase.R
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

object CommonNotification {

    /**
     * Default channel id. It is returned when the context is null, below Android 8.0, or when no
     * existing channel has importance above IMPORTANCE_NONE.
     */
    private const val CHANNEL_ID = "lz_channel_default"

    private fun createBaseBuilder(context: Context, intent: PendingIntent, ongoging: Boolean): NotificationCompat.Builder {
        // The channel is resolved first, so on Android 8.0 and later the default channel has been
        // created by the time this builder is used.
        val builder = NotificationCompat.Builder(context, getBestChannelId(context))
        try {
            val smallIcon = SystemUtil.getAppIcon(context)
            // A zero resource id means no app icon was found, so the small icon is left unset. An
            // exception is only logged, and the builder is still returned.
            if (smallIcon != 0) {
                builder.setSmallIcon(smallIcon)
            }
        } catch (e: Exception) {
            PushLogzUtil.logW(e)
        }

        /*
         * 只有两个状态：一种是常驻的，用户不滑走；另一种是可以滑走的
         * 可滑走，autoCancel设为true
         * 不能滑走，onging设为true
         */
        if (ongoging) {
            builder.setAutoCancel(false)
            builder.setOngoing(true)
        } else {
            builder.setAutoCancel(true)
            builder.setOngoing(false)
        }
        return builder.setContentIntent(intent)
            .setOnlyAlertOnce(false)
            .setWhen(System.currentTimeMillis())
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
    }

    /**
     * Every public builder uses this shortcut, so all of them pass false for the ongoing flag.
     */
    private fun createBaseBuilder(context: Context, intent: PendingIntent): NotificationCompat.Builder {
        return createBaseBuilder(context, intent, false)
    }

    /**
     *
     * 常规客户端通知栏样式，下面左侧显示大图样式
     */
    fun createBigPicBuilder(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String,
        bigPic: Bitmap
    ): NotificationCompat.Builder {
        // bigLargeIcon(null) keeps any large icon out of the expanded picture view.
        return createNormalBuilder(context, intent, title, content)
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPic)
                    .bigLargeIcon(null)
            )
    }

    /**
     * 常规客户端通知栏样式，下面显示大文本样式
     */
    fun createBigTextBuilder(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String,
        bigText: String
    ): NotificationCompat.Builder {
        return createBaseBuilder(context, intent)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(bigText))
    }

    /**
     * 常规客户端通知栏样式，根据BuilderParam创建样式
     */
    fun createBuilderByParam(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String,
        build: BuilderParam
    ): NotificationCompat.Builder {
        val builder = createBaseBuilder(context, intent)
            .setContentTitle(title)
            .setContentText(content)

        // A positive resource id replaces the app icon set in createBaseBuilder; a null or
        // non-positive value keeps that icon.
        build.leftSmallIcon?.toInt()?.let {
            if (it > 0) {
                builder.setSmallIcon(it)
            }
        }
        build.bigPic?.let {
            builder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(it)
                    .bigLargeIcon(it)
            )
        }
        build.rightSmallIcon?.let {
            builder.setLargeIcon(it)
        }
        // This runs after the picture style, so when both bigPic and bigText are set, the big-text
        // style replaces the big-picture one.
        build.bigText?.let {
            builder.setStyle(
                NotificationCompat.BigTextStyle().bigText(it)
            )
        }
        build.sound?.let {
            builder.setSound(it)
        }
        // Grouping is applied only on API 20 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            build.group?.let {
                builder.setGroup(it)
            }
        }
        // Always applied, so a BuilderParam left untouched passes 0.
        builder.setNumber(build.badgeNum)
        return builder
    }

    /**
     * 常规客户端通知栏样式
     */
    fun createNormalBuilder(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String
    ): NotificationCompat.Builder {
        return createBaseBuilder(context, intent)
            .setContentTitle(title)
            .setContentText(content)
    }

    /**
     * 常规客户端通知栏样式，左侧显示小图标样式，下方显示大图样式
     */
    fun createSmallIconAndBigPicBuilder(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String,
        smallIcon: Bitmap,
        bigPic: Bitmap
    ): NotificationCompat.Builder {
        // The bitmap named smallIcon becomes the large icon in the collapsed view, and
        // bigLargeIcon(null) hides it again in the expanded picture.
        return createSmallIconBuilder(context, intent, title, content, smallIcon)
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPic)
                    .bigLargeIcon(null)
            )
    }

    /**
     * 常规客户端通知栏样式，下方显示大文本样式，左侧显示小图标样式
     */
    fun createSmallIconAndBigTextBuilder(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String,
        smallIcon: Bitmap,
        bigText: String
    ): NotificationCompat.Builder {
        return createSmallIconBuilder(context, intent, title, content, smallIcon)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(bigText)
            )
    }

    /**
     * 常规客户端通知栏样式，左侧显示小图标样式
     */
    fun createSmallIconBuilder(
        context: Context,
        intent: PendingIntent,
        title: String,
        content: String,
        smallIcon: Bitmap
    ): NotificationCompat.Builder {
        return createNormalBuilder(context, intent, title, content)
            .setLargeIcon(smallIcon)
    }

    /**
     * Picks the channel for a new notification. On Android 8.0 and later it scans this app's
     * channels and keeps the first one with the strictly highest importance: channels A (3) and B
     * (4) give B, while A (4) then B (4) give A. If the default channel is absent it is created
     * after the scan, but the id already chosen is returned. With no channels at all, the result
     * is therefore the newly created default id.
     */
    fun getBestChannelId(context: Context?): String {
        var bestChannelId = CHANNEL_ID
        context?.let {
            // 从Android8.0开始，渠道的重要性对于不能影响应用程序的行为，而是希望通知显示方式的系统比如：通知悬浮，声音，等等
            val channelManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channels = channelManager.notificationChannels

                // 查询是否有CHANNEL_ID，同时选出重要性最高的渠道
                var isHasChannel = false
                // Because the scan starts at IMPORTANCE_NONE, channels the user has blocked are
                // never chosen.
                var bestImportance = NotificationManager.IMPORTANCE_NONE
                for (channel in channels) {
                    if (channel.id == CHANNEL_ID)
                        isHasChannel = true

                    if (channel.importance > bestImportance) {
                        bestChannelId = channel.id
                        bestImportance = channel.importance
                    }
                }
                if (!isHasChannel) {
                    val channelName = context.getString(R.string.lz_push_channel_name)
                    // The new channel is created with IMPORTANCE_HIGH, so on later calls it
                    // competes in the scan above like any other channel.
                    val channel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH)
                    if (channel.canBypassDnd())
                        channel.setBypassDnd(true) // 设置绕过免打扰模式
                    channel.lockscreenVisibility = Notification.VISIBILITY_SECRET // 锁屏界面上不显示这条通知
                    channel.shouldShowLights()
                    channel.enableLights(true) // 灯光开关
                    if (channel.canShowBadge())
                        channel.setShowBadge(true) // 角标开关
                    channel.enableVibration(true)
                    channelManager.createNotificationChannel(channel)
                    PushLogzUtil.logD("PushNotificationManager", "getBestChannelId：create channelId=${CHANNEL_ID}")
                }
            }
        }

        return bestChannelId
    }

    /**
     * Optional inputs for createBuilderByParam. Each null field is skipped, and badgeNum is always
     * applied.
     */
    class BuilderParam {
        var leftSmallIcon: Int? = null
        var bigPic: Bitmap? = null
        var rightSmallIcon: Bitmap? = null
        var bigText: String? = null
        var sound: Uri? = null
        var group: String? = null
        var badgeNum: Int = 0
    }

}
