/*
 * Builds NotificationCompat builders for this app's notifications and clears posted ones. Every
 * builder starts from createBaseBuilder. It picks the chat channel on Android O and later and sets
 * lights, timestamp, small icon, click intent and accent colour. It also makes the notification
 * either auto-cancel or ongoing. The public variants then add plain text, a large icon, or
 * RemoteViews layouts for background and invite styles. Two public static ID lists are emptied
 * together with cancelAll.
 */
package com.dorvinia.squeak.common.base.utils.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.managers.notification.NotificationManagerProxy;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.config.ConfigCenter;

import java.util.ArrayList;
import java.util.List;

public class CommonNotificationUtils {

    /**
     * Channel ID used by every builder on Android O and above; NotificationUtil creates the
     * channel under the same ID before posting.
     */
    public static final String CHAT_MESSAGE_CHANNEL_ID = "1000";
    /**
     * Resolved once, when the class is first initialised, so the string resource must be available
     * then and later locale changes are not picked up.
     */
    public static final String CHAT_MESSAGE_CHANNEL_NAME = ResUtil.getString(R.string.message_channel_name);
    /**
     * Shared mutable lists of notification IDs; within this class they are only cleared, inside
     * clearNotification.
     */
    public static List<Integer> mChatNotifyIdList = new ArrayList<>();
    public static List<Integer> mCommentNotifyIdList = new ArrayList<>();

    public static void clearNotification() {
        // Runs on the proxy's handler, so the cancel and both list clears happen there, after this
        // method has returned.
        NotificationManagerProxy.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) ApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // cancelAll removes every notification this app posted, not only those recorded in
                // the ID lists.
                notificationManager.cancelAll();
                mChatNotifyIdList.clear();
                mCommentNotifyIdList.clear();
            }
        });
    }

    /**
     * Sets only a collapsed custom view; unlike createBgBuilder, no big content view is added.
     */
    public static NotificationCompat.Builder creatGroupSpaceInviteBgBuilder(
            Context context,
            CharSequence title, CharSequence content,
            Bitmap bitmap,
            PendingIntent pendingIntent) {

        NotificationCompat.Builder builder = createBaseBuilder(context, pendingIntent);
        RemoteViews remoteView = getGroupSpaceInviteView(context, title, content, bitmap);
        builder.setCustomContentView(remoteView);
        return builder;
    }

    private static NotificationCompat.Builder createBaseBuilder(Context context, PendingIntent pendingIntent) {
        return createBaseBuilder(context, pendingIntent, false);
    }

    /**
     * titleColor and contentColor are hex strings whose first two characters are skipped (see
     * getBgContentView). The same bitmap and texts feed both the collapsed and the expanded
     * layout.
     */
    public static NotificationCompat.Builder createBgBuilder(Context context, CharSequence title, String titleColor, CharSequence content, String contentColor, Bitmap bitmap,
            PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = createBaseBuilder(context, pendingIntent);

        RemoteViews remoteView = getBgContentView(context, title, titleColor, content, contentColor, bitmap);
        builder.setCustomContentView(remoteView);

        RemoteViews bigRemoteView = getBigBgContentView(context, title, titleColor, content, contentColor, bitmap);
        builder.setCustomBigContentView(bigRemoteView);

        return builder;
    }

    public static NotificationCompat.Builder createBuilder(Context context,
            CharSequence title, CharSequence content,
            boolean hasLogoImage, Bitmap bitmap,
            PendingIntent pendingIntent,
            boolean isGroup) {

        NotificationCompat.Builder builder = createBaseBuilder(context, pendingIntent);

        // 设置标题
        builder.setContentTitle(title);

        // 设置消息文字描述
        builder.setContentText(content);

        // 设置消息提示标题,手机状态栏滚动信息
        builder.setTicker(title);

        PushLogzUtil.logW("TAG", "title=" + title + " content=" + content);

        // With hasLogoImage false no large icon is set, even if a bitmap was passed.
        if (hasLogoImage) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 drops alpha and uses half the memory per pixel of ARGB_8888; it only affects
            // the fallback decodes below.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A missing bitmap falls back to the group cover when isGroup is true, otherwise to
            // the default push icon.
            if (bitmap == null) {
                if (isGroup) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_group_cover, options);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_push_default, options);
                }
            }
            // 设置通知大图标
            builder.setLargeIcon(bitmap);
        }

        return builder;
    }

    public static NotificationCompat.Builder createRoomBuilder(Context context,
            CharSequence title, CharSequence content,
            PendingIntent pendingIntent) {

        // Room notifications are ongoing and not auto-cancelled, so they stay in the shade after a
        // tap; no ticker or large icon is set.
        NotificationCompat.Builder builder = createBaseBuilder(context, pendingIntent, true);

        // 设置标题
        builder.setContentTitle(title);

        // 设置消息文字描述
        builder.setContentText(content);

        return builder;
    }

    private static RemoteViews getBgContentView(Context context, CharSequence title, String titleColor, CharSequence content, String contentColor, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification_bg);
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap);
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvContent, content);
        try {
            if (!TextUtils.isNullOrEmpty(titleColor)) {
                // Skips the first two characters, parses the rest as hex RGB and adds -16777216
                // (0xFF000000) for full opacity. For example "0x33AAFF" gives 0x33AAFF, then
                // 0xFF33AAFF. Text that is not hex, or too large for an int, throws and is caught
                // below, leaving the layout's own colours.
                int res = -16777216 + Integer.parseInt(titleColor.substring(2), 16);
                remoteViews.setTextColor(R.id.tvTitle, res);
            }
            // A failure on the title colour skips this one too, because both share one try.
            if (!TextUtils.isNullOrEmpty(contentColor)) {
                int res = -16777216 + Integer.parseInt(contentColor.substring(2), 16);
                remoteViews.setTextColor(R.id.tvContent, res);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return remoteViews;
    }

    /**
     * Same as getBgContentView but on the expanded layout, which also shows the push title from
     * ConfigCenter in tvAppName.
     */
    private static RemoteViews getBigBgContentView(Context context, CharSequence title, String titleColor, CharSequence content, String contentColor, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_custom_notification_big_bg);
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap);
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvContent, content);
        remoteViews.setTextViewText(R.id.tvAppName, ConfigCenter.Companion.getPushTitle());
        try {
            if (!TextUtils.isNullOrEmpty(titleColor)) {
                int res = -16777216 + Integer.parseInt(titleColor.substring(2), 16);
                remoteViews.setTextColor(R.id.tvTitle, res);
            }
            if (!TextUtils.isNullOrEmpty(contentColor)) {
                int res = -16777216 + Integer.parseInt(contentColor.substring(2), 16);
                remoteViews.setTextColor(R.id.tvContent, res);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return remoteViews;
    }

    private static boolean getDarkModeStatus() {
        final Configuration configuration = ApplicationContext.getApplication().getResources().getConfiguration();
        // Masks uiMode to its night bits and compares them with UI_MODE_NIGHT_YES, so an undefined
        // night mode counts as light.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    private static RemoteViews getGroupSpaceInviteView
            (Context context, CharSequence title, CharSequence content, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_group_space_invite);
        remoteViews.setImageViewBitmap(R.id.iv_portrait, bitmap);

        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvContent, content);

        // Colours follow the system theme at each call: white text in dark mode and black in light
        // mode, with the content at alpha 0x80. Any failure is swallowed and the layout colours
        // remain.
        try {
            boolean isDarkMode = getDarkModeStatus();
            if (isDarkMode) {
                remoteViews.setTextColor(R.id.track,Color.parseColor("#ffffff"));
                remoteViews.setTextColor(R.id.tvTitle,Color.parseColor("#ffffff"));
                remoteViews.setTextColor(R.id.tvContent,Color.parseColor("#80ffffff"));
            } else {
                remoteViews.setTextColor(R.id.track,Color.parseColor("#000000"));
                remoteViews.setTextColor(R.id.tvTitle,Color.parseColor("#000000"));
                remoteViews.setTextColor(R.id.tvContent,Color.parseColor("#80000000"));
            }
        } catch (Throwable e) {
        }

        return remoteViews;
    }

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Reports the app-level notification setting only; per-channel blocking is not checked.
        return manager.areNotificationsEnabled();
    }

    private static NotificationCompat.Builder createBaseBuilder(Context context, PendingIntent pendingIntent,
            boolean ongoing) {
        NotificationCompat.Builder builder;
        // Channels exist from Android O on; earlier versions use the channel-less constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(context, CHAT_MESSAGE_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        // 设置通知默认使用闪光灯提示
        int initDefaults = Notification.DEFAULT_LIGHTS;

        // getBuilderDefault returns 0, so DEFAULT_LIGHTS is the only default applied.
        builder.setDefaults(getBuilderDefault() | initDefaults);

        // 设置通知显示的时间
        builder.setWhen(System.currentTimeMillis());

        // 设置小图标为通知小图标
        builder.setSmallIcon(R.drawable.notification_small_icon);
        // Only createRoomBuilder passes true; every other builder goes through the two-argument
        // overload, which passes false.
        if (ongoing) {
            builder.setAutoCancel(false);
            builder.setOngoing(true);
        } else {
            // 设置当用户再次点击通知栏时，让通知栏的通知消失
            builder.setAutoCancel(true);
            builder.setOngoing(false);
        }

        // 设置通知点击后激活intent
        builder.setContentIntent(pendingIntent);

        builder.setColor(0xff73fcd6);

        return builder;
    }

    /**
     * Constant 0 ORed into the defaults in createBaseBuilder, so a non-zero value would add to the
     * defaults of every builder.
     */
    public static final int getBuilderDefault() {
        return 0;
    }

}
