/*
 * Singleton entry point for Firebase Cloud Messaging that fetches the instance-ID token and posts
 * local notifications. Its settings come from a static IFCMServiceConfiger that defaults to
 * FCMServiceConfiger and can be replaced with setFcmServiceConfig. Every method reads the Context
 * from that config, so a context must be attached before initFCMService or sendNotification is
 * called. initFCMService checks for Google Play services and asks Firebase for the token
 * asynchronously. It then stores the token through SharePrefUtils and passes the token, or the
 * failure, to the config's token handler.
 */
package com.fensaren.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.fensaren.push.config.FCMServiceConfiger;
import com.fensaren.push.config.IFCMServiceConfiger;
import com.fensaren.push.util.SharePrefUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.Map;

public class FCMServiceMrg {

    public static final String TAG = FCMServiceMrg.class.getSimpleName();

    /**
     * The instance is created eagerly when the class loads, so getInstance normally finds it
     * already set; volatile keeps the double-checked path correct if it is ever null.
     */
    private static volatile FCMServiceMrg instance = new FCMServiceMrg();

    private FCMServiceMrg() {
    }

    public static FCMServiceMrg getInstance() {
        if (instance == null) {
            synchronized (FCMServiceMrg.class) {
                if (instance == null) {
                    instance = new FCMServiceMrg();
                }
            }
        }

        return instance;
    }

    /**
     * Shared by all callers, so replacing it affects every later call, including a token callback
     * already in flight, because that callback reads CONFIGER only when it completes.
     */
    private static IFCMServiceConfiger CONFIGER = new FCMServiceConfiger();

    public IFCMServiceConfiger getFcmServiceConfig() {
        return CONFIGER;
    }

    public void setFcmServiceConfig(IFCMServiceConfiger serviceConfig) {
        CONFIGER = serviceConfig;
    }

    public void initFCMService() throws SecurityException {

        // Without a context, initialisation returns silently and does nothing.
        Context context = getInstance().getFcmServiceConfig().getContext();

        if (context == null) {
            return;
        }

        // When Play services are unavailable, the token request is skipped and the user sees a
        // long toast instead.
        if (checkGoogleServiceAvailable(context)) {

            /**
             * 向 FCM 服务器去看是否有最新的 token 返回
             */
            try {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    Log.e(TAG, "GetInstanceId failed : " + task.getException());
                                    // Failures go to the token handler as the exception text; when
                                    // no handler is set, the failure is only logged.
                                    if (CONFIGER.getTokenReceiverHander() != null) {
                                        CONFIGER.getTokenReceiverHander().onConnectFail(task.getException().toString());
                                    }
                                    return;
                                }

                                // Get new Instance ID token
                                String token = task.getResult().getToken();
                                // The token is saved and passed on only when a handler is set and
                                // the token is non-empty; without a handler, a fetched token is
                                // not stored here.
                                if (CONFIGER.getTokenReceiverHander() != null && !TextUtils.isEmpty(token)) {
                                    SharePrefUtils.setFCMToken(token);
                                    CONFIGER.getTokenReceiverHander().onConnectSuccess(token);
                                }
                            }
                        });
            } catch (SecurityException e) {
                // A SecurityException raised while starting the request is logged here and does
                // not reach the caller.
                Logz.e(e);
            }

        } else {
            Toast.makeText(context, "Please make google play services available", Toast.LENGTH_LONG).show();
        }
    }

    public boolean checkGoogleServiceAvailable(Context context) {
        // Only ConnectionResult.SUCCESS counts as available; every other status, such as Play
        // services missing, disabled or out of date, returns false.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    public void sendNotification(String activityStr, String title, String body, Map<String, String> msgMap) {
        // A missing action, title or body means no notification is shown at all.
        if (TextUtils.isEmpty(activityStr) || TextUtils.isEmpty(title) || TextUtils.isEmpty(body)) {
            return;
        }
        // activityStr is used as the intent action, so the target activity needs a matching intent
        // filter to be found.
        Intent intent = new Intent(activityStr);
        // flag 会寻找已经存在的同类型 activity，便于 onNewIntent 方法回调
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // Every message field becomes a string extra; msgMap must not be null, or the loop throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : msgMap.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        if (bundle.size() > 0) {
            intent.putExtras(bundle);
        }

        // Request code 0 with FLAG_ONE_SHOT gives a pending intent that can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(FCMServiceMrg.getInstance().getFcmServiceConfig().getContext(), 0, /* Request code */
                intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = FCMServiceMrg.getInstance().getFcmServiceConfig().getContext().getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(FCMServiceMrg.getInstance().getFcmServiceConfig().getContext(), channelId)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) FCMServiceMrg.getInstance().getFcmServiceConfig().getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    FCMServiceMrg.getInstance().getFcmServiceConfig().getContext().getResources().getString(R.string.char_sequence_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
