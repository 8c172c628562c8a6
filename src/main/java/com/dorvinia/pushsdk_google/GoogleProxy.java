/*
 * Adapts Firebase Cloud Messaging to the shared push proxy. It checks Google Play services,
 * obtains the registration token, parses click intents and builds notifications from data
 * messages. The constructor turns off FCM auto-init, so a token is fetched only when register
 * runs. Register then sets the static isRegisterByUser flag, which the nested FirebaseMsgService
 * reads to decide whether later tokens go to the register listener. Incoming messages pass from
 * that service to callBackMessageReceived, and showNotification later builds the notification from
 * the message data using the context cached by getVersion or register.
 */
package com.dorvinia.pushsdk_google;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorvinia.lzpushbase.base.PushBaseProxy;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.bean.PushNotificationConfig;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.PushExtranParseUtils;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import java.util.HashMap;
import java.util.Map;

public class GoogleProxy extends PushBaseProxy {

    private static final String TAG = "GoogleProxy";
    /**
     * Static so the separately created messaging service can read it; within this class it is only
     * set, to true, in register.
     */
    private static boolean isRegisterByUser;
    /**
     * Cached by getVersion and register; showNotification returns early while it is still null.
     */
    private Context context;

    public GoogleProxy() {
        // Auto-init is disabled so FCM does not create a token before register is called, and a
        // failure here is only logged.
        try {
            //关闭FCM自动初始化，注册时再手动获取token
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    @Override
    public String getVersion(Context context) {
        // A null context leaves any previously cached one in place.
        if (context != null) {
            this.context = context;
        }
        //手动设置，sdk
        return new StringBuilder().append("firebase-core:16.0.6").toString();
    }

    @Override
    public void register(Context context, int pushType, IPushRegister listener) {
        super.register(context, pushType, listener);
        try {
            this.context = context;
            // An unsupported device fails at once with a message and a null token, before the flag
            // is set, so later onNewToken calls are still ignored.
            if (!isSupportPush(context)) {
                PushLogzUtil.logE(TAG, "the phone not support google push(不支持该手机)");
                callBackRegisterListener(false, new PushBean(null, "the phone not support google push(不支持该手机)", PushType.PUSH_TYPE_GOOGLE));
                return;
            }
            PushLogzUtil.logI(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_GOOGLE) + "开始注册 start register");

            // Set before the asynchronous request so tokens arriving through
            // FirebaseMsgService.onNewToken are forwarded too, which means the register listener
            // can be called from both paths.
            isRegisterByUser = true;
            //手动获取token, 更新的token也会在FirebaseMsgService.onNewToken里回调
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            // A failed task reports failure with the task's exception text as the
                            // message.
                            if (!task.isSuccessful()) {
                                String message = " register failed : " + task.getException();
                                PushLogzUtil.logE(TAG, message);
                                callBackRegisterListener(false, new PushBean(null,message,PushType.PUSH_TYPE_GOOGLE));
                                return;
                            }
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            PushLogzUtil.logD(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_GOOGLE) + " register 成功 token=" + token);
                            // A successful task with an empty token is still reported as a
                            // failure, with no message.
                            if (!TextUtils.isEmpty(token)) {
                                callBackRegisterListener(true, new PushBean(token, null, PushType.PUSH_TYPE_GOOGLE));
                            }else {
                                callBackRegisterListener(false, new PushBean(token,null,PushType.PUSH_TYPE_GOOGLE));
                            }
                        }
                    });
        } catch (SecurityException e) {
            // A SecurityException raised while starting the request is reported as a failure
            // carrying its message.
            PushLogzUtil.logE(TAG, e);
            callBackRegisterListener(false, new PushBean(null, e.getMessage(), PushType.PUSH_TYPE_GOOGLE));
        }
    }

    @Override
    public void unRegister(Context context, IPushUnRegister listener) {
        super.unRegister(context, listener);
        if (!isSupportPush(context)) {
            PushLogzUtil.logE(TAG, "the phone not support google push(不支持该手机)");
            callBackUnRegisterListener(false, "the phone not support google push(不支持该手机)");
            return;
        }
        PushLogzUtil.logI(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_GOOGLE) + "开始注销 start unRegister");

        // Reports success with an explanatory message without calling Firebase, because no
        // unregistration is performed for this channel.
        callBackUnRegisterListener(true, "目前google不支持注销");
    }


    @Override
    public int getPushType() {
        return PushType.PUSH_TYPE_GOOGLE;
    }

    @Override
    public boolean isSupportPush(Context context) {
        boolean enable = false;
        if (context != null) {
            // Only ConnectionResult.SUCCESS counts as supported; any other status, or a null
            // context, yields false.
            int isEnable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (isEnable == ConnectionResult.SUCCESS) {
                enable = true;
            }
            PushLogzUtil.logD(TAG, enable);
        }
        return enable;
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        PushExtraBean pushExtraBean = PushExtranParseUtils.parseCommonExtra(intent);
        PushLogzUtil.logD(TAG, "parseIntent:" + pushExtraBean.toString());
        // Clears this channel's notifications each time a click intent is parsed.
        cancleNotification(context);
        return pushExtraBean;
    }

    @Override
    public void showNotification(PushNotificationConfig notificationConfig, PushMessage message) {
        super.showNotification(notificationConfig, message);
        String title = "";
        String content = "";
        String icon = "";
        String action = "";
        Map<String, String> extra = new HashMap<>();

        // Casts the message object to RemoteMessage; a null object leaves title, content, icon and
        // action empty.
        RemoteMessage remoteMessage = (RemoteMessage) message.getMessageObject();
        if (remoteMessage != null) {
            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                // The groupId, action and channel values are copied into extra for the
                // notification, while title, body and big_image_url fill the visible text and
                // image.
                if (data.containsKey("groupId")) {
                    extra.put("groupId", data.get("groupId"));
                }
                if (data.containsKey("action")) {
                    action = data.get("action");
                    extra.put("action", action);
                }
                if (data.containsKey("channel")) {
                    extra.put("channel", data.get("channel"));
                }
                if (data.containsKey("title")) {
                    title = data.get("title");
                }
                if (data.containsKey("body")) {
                    content = data.get("body");
                }
                if (data.containsKey("big_image_url")) {
                    icon = data.get("big_image_url");
                }
            }
        }
        if (context == null) {
            PushLogzUtil.logE(TAG, "showNotification error content == null");
            return;
        }
        // Without a title, body and action no notification is shown, but an empty icon is still
        // passed on.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(action)) {
            return;
        }
        sendNotification(context, action, title, content, icon,extra);
    }

    public static class FirebaseMsgService extends FirebaseMessagingService {

        @Override
        public void onNewToken(String token) {
            // Tokens arriving before register has run in this process are dropped, because the
            // flag is static and starts false.
            if (!isRegisterByUser) {
                PushLogzUtil.logW(TAG, "onNewToken warn : not register by user throw (没有手动调用注册代码，返回token被抛弃，有可能是上层代码调用fcm自动初始化函数) ");
                return;
            }
            //注册成功
            if (!TextUtils.isEmpty(token)) {
                //回调给应用方
                callBackRegisterListener(true, new PushBean(token, null, PushType.PUSH_TYPE_GOOGLE));
            }
        }

        @Override
        public void onMessageReceived(RemoteMessage remoteMessage) {
            // The groupId defaults to an empty string when the message or its data lacks it, and
            // the message is forwarded even when it is null.
            String groupId = "";
            if (remoteMessage != null) {
               Map<String,String> data = remoteMessage.getData();
               if (data != null) {
                   if (data.containsKey("groupId")) {
                       groupId = data.get("groupId");
                   }
               }
            }
            //回调给应用方
            callBackMessageReceived(PushType.PUSH_TYPE_GOOGLE, new PushMessage(remoteMessage, groupId));
        }

        @Override
        public void onDeletedMessages() {
            super.onDeletedMessages();
        }
    }

}
