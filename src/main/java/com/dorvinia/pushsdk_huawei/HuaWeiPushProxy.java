/*
 * Connects the app to Huawei push. register keeps the context weakly and starts a thread that
 * reads the app id from meta-data, fetches a token from HmsInstanceId, reports it through the base
 * register callback and then turns push on. unRegister deletes the token on its own thread and
 * reports through the unregister callback. A nested receiver takes the broadcasts that
 * HuaWeiReceiver sends and routes new tokens to the register callback and messages to the message
 * callback. The app id is cached in a static field that all instances share.
 */
package com.dorvinia.pushsdk_huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;
import com.dorvinia.lzpushbase.base.PushBaseProxy;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.KeyStoreUtil;
import com.dorvinia.lzpushbase.utils.PushExtranParseUtils;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;
import com.dorvinia.lzpushbase.utils.SystemUtil;

import java.lang.ref.WeakReference;

/**
 * 华为推送代理
 */
public class HuaWeiPushProxy extends PushBaseProxy {

    /**
     * Values of the "method" extra: HuaWeiReceiver writes one of these two, and the nested
     * receiver picks its branch by them.
     */
    public static final String ACTION_MSG_RECEVIER = "action_msg_receive";
    public static final String ACTION_NEW_TOKEN = "action_new_token";

    public static final String TAG = "HuaWeiPushProxy";

    /**
     * Static, so one cached app id serves every instance; getAppId fills it on the first non-empty
     * read and nothing here clears it.
     */
    private static String appId;
    /**
     * Held weakly so the background token thread does not keep the caller's context alive; it is
     * replaced on each register call.
     */
    private WeakReference<Context> weakReference;


    @Override
    public void register(Context context, int groupType, IPushRegister pushRegister) {
        super.register(context, groupType, pushRegister);
        // Clears any reference left by an earlier register call before the new context is stored.
        if (null != weakReference) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
        // The token lookup runs off the caller's thread, and its result reaches the caller only
        // through callBackRegisterListener.
        getTokenAsyn();
    }


    /**
     * 异步获取 token 并打开推送通道
     */
    private void getTokenAsyn() {
        // getToken is a blocking call, so the lookup, callback and turnOnPush all run on a new
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the context was collected or never set, the method logs and returns
                    // without any register callback.
                    if (null == weakReference || null == weakReference.get()) {
                        PushLogzUtil.logE(TAG, " getTokenAsyn error weakReference == null || weakReference.get() == null");
                        return;
                    }
                    Context context = weakReference.get();
                    //获取应用的Appid，getToken等接口需要用到
                    final String appid = getAppId(context);
                    PushLogzUtil.logI(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_HUAWEI) + "开始注册 start register appId=" + appid);
                    //获取Token，scope参数传入HCM
                    String pushToken = HmsInstanceId.getInstance(context).getToken(appid, "HCM");
                    // An empty token makes no callback from this thread; tokens reported later
                    // through the nested receiver's new-token branch use the same register
                    // callback.
                    if (!TextUtils.isEmpty(pushToken)) {
                        PushLogzUtil.logI(TAG, "HuaweiApiClient 连接成功");
                        callBackRegisterListener(true, new PushBean(pushToken, null, PushType.PUSH_TYPE_HUAWEI));
                    }
                    //代码层触发打开push的通道
                    HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
                } catch (Exception ex) {
                    String errorMsg = "HuaweiApiClient连接失败，错误信息：" + ex.getMessage();
                    PushLogzUtil.logE(TAG, errorMsg);
                    callBackRegisterListener(false, new PushBean(null, errorMsg, PushType.PUSH_TYPE_HUAWEI));
                }
            }
        }.start();
    }

    /**
     * 反注册
     *
     * @param context
     * @param pushUnRegister
     */
    @Override
    public void unRegister(final Context context, IPushUnRegister pushUnRegister) {
        super.unRegister(context, pushUnRegister);
        // Token deletion also blocks, so it runs on its own thread, and both callbacks fire from
        // that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Uses the cached static app id when there is one, so the id read during
                    // registration is reused here.
                    String appId = getAppId(context);
                    // Without an app id, only an error is logged: no token is deleted and no
                    // unregister callback is made.
                    if (!TextUtils.isEmpty(appId)) {
                        HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
                        PushLogzUtil.logI(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_HUAWEI) + "注销成功:success");
                        callBackUnRegisterListener(true, null);
                    } else {
                        PushLogzUtil.logE(TAG, "unRegisterHuaWeiPush Error appId is NUll");
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    PushLogzUtil.logE(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_HUAWEI) + "(注销失败)unRegister failed" + e);
                    callBackUnRegisterListener(false, e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 获取当前代理标识
     *
     * @return
     */
    @Override
    public int getPushType() {
        return PushType.PUSH_TYPE_HUAWEI;
    }

    /**
     * 解析推送消息
     *
     * @param context
     * @param intent
     * @return
     */
    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        // Extras are read by the shared PushExtranParseUtils parser; this proxy only adds debug
        // logging.
        PushExtraBean pushExtraBean = PushExtranParseUtils.parseCommonExtra(intent);
        PushLogzUtil.logD(TAG, "parseIntent:" + pushExtraBean.toString());
        return pushExtraBean;
    }

    /**
     * HuaWei 推送是否支持该手机
     *
     * @param context
     * @return
     */
    @Override
    public boolean isSupportPush(Context context) {
        // Returns true on every device without looking at the context.
        return true;
    }

    private String getAppId(Context context) {
        // Meta-data is read only while the cache is empty; once a non-empty value is stored, later
        // calls skip the lookup.
        if (TextUtils.isEmpty(appId)) {
            //从 meta-data 读取 HW_APP_ID
            if (null != context) {
                appId = KeyStoreUtil.getMetaValue(context, "HW_APP_ID");
            }
        }
        return appId;
    }

    /**
     * 获取集成的SDK的版本
     *
     * @return
     */
    @Override
    public String getVersion(Context context) {
        // A fixed string that does not depend on the context passed in.
        return "4.0.3.301";
    }

    /**
     * Static nested receiver; it reaches the proxy only through the base-class static callbacks,
     * never through a proxy instance.
     */
    public static class HuaWeiPushBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (null != bundle && null != bundle.getString("msg")) {
                    String action = bundle.getString("method");
                    if (ACTION_NEW_TOKEN.equals(action)) {
                        String token = bundle.getString("msg");
                        PushLogzUtil.logI(TAG, "HuaWeiPushBroadcastReciver onReceive,token=" + token + ",pro=" + SystemUtil.getProcessName());
                        callBackRegisterListener(true, new PushBean(token, null, PushType.PUSH_TYPE_HUAWEI));
                    } else if (ACTION_MSG_RECEVIER.equals(action)) {
                        PushLogzUtil.logW(TAG, "onMessageReceived is intercept");
                        if (null != bundle) {
                            // In the message branch, "msg" is read as the parcelable RemoteMessage
                            // that HuaWeiReceiver put in.
                            RemoteMessage message = bundle.getParcelable("msg");
                            callBackMessageReceived(PushType.PUSH_TYPE_HUAWEI, new PushMessage(message));
                        }
                    }
                }
            } catch (Exception e) {

                // Any exception while reading extras or calling back is printed and swallowed, so
                // onReceive returns normally.
                e.printStackTrace();
            }
        }
    }


}
