/*
 * Supplies default IPushBase behavior and the static state through which push results reach the
 * app. register arms a timeout on the main looper and keeps the register callback in a weak
 * reference. callBackRegisterListener cancels that timeout and forwards the result, unless
 * sRunnable has already fired and reported failure. sendNotification builds a notification from
 * the config saved by showNotification, can add a downloaded image, and posts under id 0, which
 * cancleNotification later removes. All fields are static, so every instance shares one listener
 * set and one pending timeout.
 */
package com.dorvinia.lzpushbase.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lzpushbase.R;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.bean.PushNotificationConfig;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.interfaces.IPushBase;
import com.dorvinia.lzpushbase.interfaces.IPushMsgListener;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PushBaseProxy implements IPushBase {

    final private static String TAG = "PushBaseProxy";

    public static int pushType = PushType.PUSH_TYPE_NONE;

    public static MyHandler mHandler;

    public static IPushRegister pushRegister;

    public static IPushUnRegister pushUnRegister;

    public static IPushMsgListener pushMsgListener;

    /**
     * Written by showNotification and read by sendNotification for the small icon and light
     * timings; when it is null, the defaults apply.
     */
    public static PushNotificationConfig pushNotificationConfig;

    public static int timeOut = 0;

    /**
     * Holds the callback that receives register results; each register clears and replaces it, so
     * only the latest caller is answered.
     */
    private static WeakReference<IPushRegister> pushRegisterWeakReference;

    /**
     * True once the timeout has fired; while it is true, callBackRegisterListener logs results
     * instead of delivering them.
     */
    public static boolean isTimeOut = false;

    /**
     * Plain Handler bound to the given looper; register creates it on the main looper, so
     * sRunnable runs on the main thread.
     */
    public static class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }
    }


    @Override
    public void register(Context context, int timeOutMs, IPushRegister pushRegister) {
        try {
            // Cancels any timeout left from an earlier register before the handler is replaced,
            // because the old handler would otherwise still fire it.
            if (mHandler != null) {
                mHandler.removeCallbacks(sRunnable);
            }
            if (pushRegisterWeakReference != null) {
                pushRegisterWeakReference.clear();
                pushRegisterWeakReference = null;
                PushLogzUtil.logD(TAG, "pushRegisterWeakReference.clear");
            }
            pushRegisterWeakReference = new WeakReference<>(pushRegister);

            mHandler = new MyHandler(Looper.getMainLooper());
            // Dispatches to the overriding getPushType, so the timeout failure carries the
            // concrete type; in this class the value is 0.
            pushType = getPushType();
            PushBaseProxy.timeOut = timeOutMs;
            // Example: with 5000 ms, a result at 3000 ms cancels the timeout and is delivered,
            // while a result at 6000 ms arrives after sRunnable set isTimeOut and is only logged.
            // With 0 or less, no timeout is armed and isTimeOut keeps its previous value.
            if (timeOutMs > 0) {
                isTimeOut = false;
                mHandler.postDelayed(sRunnable, timeOutMs);
            }
        } catch (Exception e) {
            PushLogzUtil.logE(e);
        } finally {
            // Runs in finally, so the strong reference is stored even if the handler setup throws.
            PushBaseProxy.pushRegister = pushRegister;
        }
    }


    @Override
    public void unRegister(Context context, IPushUnRegister unRegister) {
        pushUnRegister = unRegister;
    }

    @Override
    public void setPushMsgListener(IPushMsgListener listener) {
        pushMsgListener = listener;
    }


    @Override
    public int getNotifiactionType() {
        // Reports 1 when the last sendNotification used the custom big-image layout, and 0
        // otherwise.
        return isBigImageUrl ? 1 : 0;
    }


    @Override
    public int getPushType() {
        return 0;
    }


    @Override
    public boolean isSupportPush(Context context) {
        return true;
    }

    @Override
    public String getVersion(Context context) {
        return null;
    }


    public static void callBackRegisterListener(boolean isSuccess, PushBean pushbean) {
        // Removing the pending timeout first keeps sRunnable from also reporting a failure after
        // this result.
        if (mHandler != null) {
            mHandler.removeCallbacks(sRunnable);
        }
        // Nothing is delivered if the weak reference has been cleared or its callback has been
        // collected.
        if (pushRegisterWeakReference != null && pushRegisterWeakReference.get() != null) {
            if (!isTimeOut) {
                pushRegisterWeakReference.get().onRegisterListener(isSuccess, pushbean);
            } else {
                PushLogzUtil.logE("callBackRegisterListener timeout");
            }
        }

    }

    // Reports a failed registration when the register timeout elapses
    public static final Runnable sRunnable = new Runnable() {

        @Override
        public void run() {
            // Setting the flag before calling back means any later callBackRegisterListener result
            // is logged and dropped, so the listener does not hear a second outcome.
            isTimeOut = true;
            if (pushRegisterWeakReference != null && pushRegisterWeakReference.get() != null) {
                pushRegisterWeakReference.get().onRegisterListener(false, new PushBean(null, "time out(超时)", pushType));
            }
        }
    };

    public static void callBackUnRegisterListener(boolean isSuccess, String info) {
        if (pushUnRegister != null) {
            pushUnRegister.onUnRegisterListener(isSuccess, info);
        }
    }


    public static boolean intercept(int pushType) {
        if (pushMsgListener != null) {
            return pushMsgListener.intercept(pushType);
        }
        return false;
    }


    /**
     * The listener receives the message only when its own intercept returns true for this push
     * type; the return value tells the caller whether the listener took the message.
     */
    public static boolean callBackMessageReceived(int pushType, PushMessage pushMessage) {
        if (pushMsgListener != null && intercept(pushType)) {
            pushMsgListener.onMessageReceived(pushType, pushMessage);
            return true;
        }
        return false;
    }


    public static void callBackMessageClick(int pushType, PushMessage pushMessage) {
        if (pushMsgListener != null) {
            pushMsgListener.onMessageClick(pushType, pushMessage);
        }
    }


    @Override
    public void showNotification(PushNotificationConfig config, PushMessage pushMessage) {
        // Only saves the config; the notification itself is built later by sendNotification.
        pushNotificationConfig = config;
    }


    private static boolean isBigImageUrl = false;

    @Override
    public void cancleNotification(Context context) {
        try {
            // Acts only for the PUSH_TYPE_GETUI type and only after a big-image notification. Id 0
            // is the id sendNotification posts under, and clearing the flag lets
            // getNotifiactionType report 0 again.
            if (getPushType() == PushType.PUSH_TYPE_GETUI && getNotifiactionType() == 1) {
                NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(0);
                isBigImageUrl = false;
                PushLogzUtil.logD(TAG, "cancleNotification");
            }
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }

    }


    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        return null;
    }

    public static void sendNotification(final Context mContext, String intent,
                                        final String title,
                                        final String content,
                                        final String imagUrl, Map<String, String> extra) {


        // intent is the class name of an activity in this app's package and serves as the click
        // target; if intent, title or content is empty, nothing is posted.
        if (TextUtils.isEmpty(intent) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            PushLogzUtil.logE(TAG, "sendNotification error clickAction=" + intent + ",title=" + title + ",content=" + content);
            return;
        }

        if (mContext == null) {
            PushLogzUtil.logE(TAG, "sendNotification error context == null");
            return;
        }
        Intent intentcs = new Intent();
        intentcs.setComponent(new ComponentName(mContext.getPackageName(), intent));
        intentcs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        // Each map entry becomes a string extra on the click intent; the bundle is attached only
        // when the map had at least one entry.
        for (Map.Entry<String, String> stringStringEntry : extra.entrySet()) {
            bundle.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        if (bundle.size() > 0) {
            intentcs.putExtras(bundle);
        }
        // A one-element array, so that the image callback, which needs an effectively final
        // variable, can read the icon chosen below.
        final int[] small_icon = {R.drawable.push_notify_lizhi};
        final int onMs = pushNotificationConfig != null ? pushNotificationConfig.getOnMs() : 3000;
        final int offMs = pushNotificationConfig != null ? pushNotificationConfig.getOffMs() : 3000;
        // Falls back to the bundled drawable when no config is set or its icon is 0 or negative.
        small_icon[0] = pushNotificationConfig != null ? pushNotificationConfig.getSmallIcon() : R.drawable.push_notify_lizhi;
        small_icon[0] = small_icon[0] <= 0 ? R.drawable.push_notify_lizhi : small_icon[0];
        // Light timings also fall back to 3000 ms: for example, a config with onMs 0 and offMs 500
        // blinks 3000 ms on and 500 ms off.
        final int mOnMs = onMs <= 0 ? 3000 : onMs;
        final int mOffMs = offMs <= 0 ? 3000 : offMs;

        final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_ONE_SHOT lets the click intent fire only once; request code 0 is shared by every
        // notification this method posts.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0,
                intentcs, PendingIntent.FLAG_ONE_SHOT);
        final Notification.Builder builder = new Notification.Builder(mContext)
                .setAutoCancel(true).setContentTitle(title)
                .setContentText(content)
                .setLights(Color.RED, mOnMs, mOffMs)
                .setContentIntent(pi)
                .setSmallIcon(small_icon[0]).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // From Android O a notification needs a channel, so the channel named by the string
        // resources is created with high importance and linked to the builder before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = mContext.getString(R.string.default_notification_channel_id);
            String mName = mContext.getString(R.string.char_sequence_name);
            builder.setChannelId(CHANNEL_ID);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, mName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setBypassDnd(true);

            notificationChannel.canBypassDnd();

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            notificationChannel.shouldShowLights();

            notificationChannel.enableLights(true);

            notificationChannel.canShowBadge();

            notificationChannel.enableVibration(true);

            notificationChannel.getAudioAttributes();

            notificationChannel.getGroup();
            notificationManager.createNotificationChannel(notificationChannel);
        }


        PushLogzUtil.logD(TAG, "imagUrl=" + imagUrl);
        // With an image URL, the notification is posted only from the loader callback after
        // loading ends; without one, it is posted at once.
        if (!TextUtils.isEmpty(imagUrl)) {
            LZImageLoader.getInstance().loadImage(imagUrl, new ImageLoadingListener() {
                @Override
                public void onException(String imageUri, View view, Exception e) {
                    PushLogzUtil.logE(TAG, "文本图片加载失败 imagUrl=" + imagUrl + "，使用默认通知栏");
                    PushLogzUtil.logE(TAG, e);
                    notificationManager.notify(0, builder.build());
                }

                @Override
                public void onResourceReady(String imageUri, View view, final Bitmap bitmap) {
                    // The custom layout repeats the title, content, icon and click intent because
                    // it replaces the standard view; Android N and later attach it as the expanded
                    // view, older versions as the whole content.
                    if (bitmap != null) {
                        try {
                            final RemoteViews notification_main_big_view = new RemoteViews(mContext.getPackageName(), R.layout.push_big_noti_layout);
                            notification_main_big_view.setTextViewText(R.id.push_big_notification_title, title);
                            notification_main_big_view.setTextViewText(R.id.push_big_notification_title_center, content);
                            notification_main_big_view.setImageViewResource(R.id.push_big_notification_icon, small_icon[0]);
                            notification_main_big_view.setImageViewBitmap(R.id.push_big_bigview_defaultView, bitmap);
                            notification_main_big_view.setOnClickPendingIntent(R.id.push_big_default_Content, pi);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                builder.setCustomBigContentView(notification_main_big_view);
                            } else {
                                builder.setContent(notification_main_big_view);
                            }
                            isBigImageUrl = true;
                        } catch (Exception e) {
                            PushLogzUtil.logE(TAG, e);
                        }
                    }

                    // Also reached when the bitmap is null or the layout setup threw, in which
                    // case the plain notification is posted; id 0 replaces any earlier one.
                    notificationManager.notify(0, builder.build());
                }
            });
        } else {
            // Clearing the flag keeps cancleNotification from acting on a plain notification.
            isBigImageUrl = false;
            notificationManager.notify(0, builder.build());
        }
    }

}
