/*
 * Runs a started, unbound service that shows a notification taking the user back to a room. On
 * Android O and later, onCreate and each onStartCommand build that notification with the app name
 * and a tap hint. Tapping it sends a broadcast to RoomNotificationClickReceiver. The notification
 * is posted under NOTIFY_ID, the service becomes a foreground service with the same id, and
 * RoomNotificationManager is told. On older versions no notification is made. onDestroy takes the
 * service out of the foreground and removes the notification.
 */
package com.dorvinia.squeak.common.base.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationClickReceiver;
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationManager;
import com.dorvinia.squeak.common.base.utils.notification.CommonNotificationUtils;
import com.dorvinia.squeak.common.base.utils.notification.NotificationUtil;

/**
 * 通知栏服务
 */
public class RoomNotificationService extends Service {

    /**
     * Used as both the notification id and the PendingIntent request code, so each repost replaces
     * the single entry and reuses one PendingIntent.
     */
    private final static int NOTIFY_ID = 10001;


    public RoomNotificationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 点击intent
     */
    private PendingIntent getPendingIntent() {
        // An explicit intent to RoomNotificationClickReceiver, so a tap sends a broadcast instead
        // of opening an activity directly.
        Intent intent = new Intent();
        intent.setClass(ApplicationContext.getContext(), RoomNotificationClickReceiver.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Context context = ApplicationContext.getContext();
        // The analytics hooks before and after getBroadcast get the same context, code, intent and
        // flags, so what they record matches the real PendingIntent.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_UPDATE_CURRENT with the same request code and intent makes later calls update the
        // existing PendingIntent rather than add another one.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return broadcast;
    }

    private void startForegroundImpl() {
        // Below Android O nothing is posted and the service is never promoted to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = CommonNotificationUtils.createRoomBuilder(
                    ApplicationContext.getContext(),
                    ResUtil.getString(R.string.app_name),
                    ResUtil.getString(R.string.点击返回Tiya),
                    getPendingIntent()).build();
            NotificationUtil notificationUtil = new NotificationUtil(ApplicationContext.getContext());
            // Posted under NOTIFY_ID before startForeground, which uses the same id, so both refer
            // to one notification entry.
            notificationUtil.showNotification(NOTIFY_ID, notification);

            startForeground(NOTIFY_ID, notification);//开启前台服务
            // The manager is told only after startForeground has returned.
            RoomNotificationManager.INSTANCE.startForegroundInvoked();
        }
    }

    @Override
    public void onCreate() {
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/service/RoomNotificationService");
        LogzTagUtils.d("RoomNotificationService onCreate");
        super.onCreate();
        // Called after super.onCreate so the service is fully created before it moves into the
        // foreground.
        startForegroundImpl();
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification, so none is left after the service dies.
        stopForeground(true);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/service/RoomNotificationService");
        LogzTagUtils.d("RoomNotificationService onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/service/RoomNotificationService");
        LogzTagUtils.d("RoomNotificationService onStartCommand");
        // Runs again on every start command, so each start rebuilds and reposts the notification
        // under the same id.
        startForegroundImpl();
        // Returns the default result of a plain Service, which is START_STICKY, so the system may
        // recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

}
