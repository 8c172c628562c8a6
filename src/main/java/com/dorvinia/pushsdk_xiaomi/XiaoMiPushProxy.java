/*
 * Connects the app to Xiaomi push. register reads the app id and key from manifest meta-data and
 * starts MiPushClient registration; the result arrives later in the nested XiaoMiReceiver, whose
 * onReceiveRegisterResult reports success or failure through the base register callback.
 * unRegister calls MiPushClient and reports success at once. The same receiver forwards arrived
 * notifications to the message callback and clicks to the click callback, and keeps command
 * results in its own fields. parseIntent rebuilds the action, group and channel extras from a
 * MiPushMessage stored in an intent.
 */
package com.dorvinia.pushsdk_xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.dorvinia.lzpushbase.base.PushBaseProxy;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.constant.PushType;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;
import com.dorvinia.lzpushbase.utils.DeviceUtils;
import com.dorvinia.lzpushbase.utils.KeyStoreUtil;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送代理
 */
public class XiaoMiPushProxy extends PushBaseProxy {

    public static final String TAG = "XiaoMiPushProxy";




    @Override
    public void register(Context context, int groupType, IPushRegister pushRegister) {
        // Registration is asynchronous: a success callback comes only from
        // XiaoMiReceiver.onReceiveRegisterResult, never from this method.
        super.register(context, groupType, pushRegister);
        try {
            String appId = KeyStoreUtil.getMetaValue(context, "XM_APP_ID");
            String appKey = KeyStoreUtil.getMetaValue(context, "XM_APP_KEY");
            // Both meta-data values must be non-empty; if either is missing, only an error is
            // logged and no register callback is made.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                PushLogzUtil.logI(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_XIAOMI) + "开始注册 start register appId=" + appId + ",appKey=" + appKey);
                MiPushClient.registerPush(context, appId, appKey);
            } else {
                PushLogzUtil.logE(TAG, "register faile ,appId or Appkey is empty please check!!");
            }
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
            callBackRegisterListener(false, new PushBean(null, e.getMessage(), PushType.PUSH_TYPE_XIAOMI));
        }
    }

    /**
     * 反注册
     *
     * @param context
     * @param pushUnRegister
     */
    @Override
    public void unRegister(Context context, IPushUnRegister pushUnRegister) {
        super.unRegister(context, pushUnRegister);
        try {
            // Assigned through the class name, so the listener is held in static state rather than
            // on this instance.
            XiaoMiPushProxy.pushUnRegister = pushUnRegister;
            MiPushClient.unregisterPush(context);
            // Success is reported as soon as unregisterPush returns without throwing; nothing
            // waits for a later command result.
            PushLogzUtil.logI(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_XIAOMI) + "(注销成功)unRegister success");
            callBackUnRegisterListener(true, null);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, DeviceUtils.getPhoneName(PushType.PUSH_TYPE_XIAOMI) + "(注销失败)+" + e);
            callBackUnRegisterListener(false, e.getMessage());
        }
    }

    @Override
    public int getPushType() {
        return PushType.PUSH_TYPE_XIAOMI;
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        try {
            // Expects a serializable MiPushMessage under "key_message"; a missing message or a
            // missing extra map returns null.
            MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (message == null) {
                return null;
            }
            Map<String, String> map = message.getExtra();
            if (map == null) {
                return null;
            }
            PushExtraBean pushExtraBean = new PushExtraBean();
            // Each field is copied only when its key exists, so an absent key leaves that field
            // unset.
            if (map.containsKey("action")) {
                pushExtraBean.setActionString(map.get("action"));
            }
            if (map.containsKey("groupId")) {
                pushExtraBean.setGroupId(map.get("groupId"));
            }
            if (map.containsKey("channel")) {
                pushExtraBean.setChannel(map.get("channel"));
            }
            // Falls back to the intent's own "action" string extra when the message extras carry
            // no action. For example, extras {groupId: g1} plus an intent extra action=open give
            // the action open and the group g1.
            if (TextUtils.isEmpty(pushExtraBean.getActionString()) && intent.hasExtra("action")) {
                pushExtraBean.setActionString(intent.getStringExtra("action"));

            }
            PushLogzUtil.logD(TAG, "parseIntent:" + pushExtraBean.toString() + '\n');
            PushLogzUtil.logD(TAG, "message:" + message + '\n');
            PushLogzUtil.logD(TAG, "map:" + map + '\n');
            return pushExtraBean;
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
        return null;
    }

    /**
     * 获取集成的SDK的版本
     *
     * @return
     */
    @Override
    public String getVersion(Context context) {
        // A fixed string that does not depend on the context passed in.
        return "3_6_19";
    }

    /**
     * 小米 推送是否支持该手机
     *
     * @param context
     * @return
     */
    @Override
    public boolean isSupportPush(Context context) {
        // Returns true on every device without looking at the context.
        return true;
    }

    /**
     * Static nested receiver that the Xiaomi SDK calls; it reaches the proxy only through the
     * base-class static callbacks.
     */
    public static class XiaoMiReceiver extends PushMessageReceiver {

        /**
         * These fields are written on successful command results and are used only in this
         * receiver's own logs.
         */
        private String mRegId;
        private String mAlias;
        private String mAccount;
        private String mTopic;
        private String mStartTime;
        private String mEndTime;


        @Override
        public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
            try {
                PushLogzUtil.logD(TAG, " onReceivePassThroughMessage " + message.toString());
                JSONObject jsonObject = new JSONObject();
                Map<String, String> map = message.getExtra();
                for (String key : map.keySet()) {

                    // A bad entry is logged and skipped, so the remaining keys are still copied.
                    try {
                        jsonObject.put(key, map.get(key));
                    } catch (JSONException e) {
                        PushLogzUtil.logE(TAG, e);
                    }
                }
            } catch (Exception e) {
                PushLogzUtil.logE(TAG, e);
            }
        }

        @Override
        public void onNotificationMessageClicked(Context context, MiPushMessage message) {
            // Forwards the click wrapped in a PushMessage; unlike the other handlers, this one has
            // no try/catch.
            PushLogzUtil.logD(TAG, " onNotificationMessageClicked " + message.toString());
            callBackMessageClick(PushType.PUSH_TYPE_XIAOMI, new PushMessage(message));
        }

        @Override
        public void onNotificationMessageArrived(Context context, MiPushMessage message) {
            try {
                //回调到上层
                callBackMessageReceived(PushType.PUSH_TYPE_XIAOMI, new PushMessage(message));
                PushLogzUtil.logD(TAG, " onNotificationMessageArrived " + message.toString());
                JSONObject jsonObject = new JSONObject();
                Map<String, String> map = message.getExtra();
                for (String key : map.keySet()) {
                    try {
                        jsonObject.put(key, map.get(key));
                    } catch (JSONException e) {
                        PushLogzUtil.logE(TAG, e);
                    }
                }
            } catch (Exception e) {
                PushLogzUtil.logE(TAG, e);
            }
        }


        /**
         * Handles every command result the SDK reports. Only a result code of 0 counts as success,
         * and each success stores the first argument (and, for accept-time, also the second) in
         * the matching field.
         */
        @Override
        public void onCommandResult(Context context, MiPushCommandMessage message) {
            PushLogzUtil.logD(TAG, " onCommandResult " + message.toString());
            String command = message.getCommand();
            List<String> arguments = message.getCommandArguments();
            // Arguments are read defensively: a null or short list gives null. For example, a
            // one-item list sets cmdArg1 and leaves cmdArg2 null.
            String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
            // A register result here only records the id; the register callback is made from
            // onReceiveRegisterResult.
            if ("register".equals(command)) {

                if (message.getResultCode() == 0L) {

                    mRegId = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult register-success " + mRegId);
                } else {

                    PushLogzUtil.logE(TAG, " onCommandResult FAIL register");

                }

            } else if ("set-alias".equals(command)) {
                if (message.getResultCode() == 0L) {

                    mAlias = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult set-alias-success " + mAlias);
                } else {

                    PushLogzUtil.logD(TAG, " onCommandResult FAIL set-alias" + message.getReason());
                }
            } else if ("unset-alias".equals(command)) {
                if (message.getResultCode() == 0L) {

                    // Unset commands also store their returned argument, so the field holds the
                    // value named in the unset result.
                    mAlias = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult unset-alias SUCCESS " + mAlias);
                } else {

                    PushLogzUtil.logD(TAG, " onCommandResult FAIL unset-alias" + message.getReason());
                }
            } else if ("set-account".equals(command)) {
                if (message.getResultCode() == 0L) {

                    mAccount = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult set-account SUCCESS " + mAccount);
                } else {

                    PushLogzUtil.logD(TAG, " onCommandResult FAIL set-account" + message.getReason());
                }
            } else if ("unset-account".equals(command)) {
                if (message.getResultCode() == 0L) {

                    mAccount = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult unset-account SUCCESS " + mAccount);
                } else {

                    PushLogzUtil.logD(TAG, " onCommandResult FAIL unset-account" + message.getReason());
                }
            } else if ("subscribe-topic".equals(command)) {
                if (message.getResultCode() == 0L) {

                    mTopic = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult subscribe-topic SUCCESS " + mTopic);
                } else {
                    PushLogzUtil.logD(TAG, " onCommandResult FAIL subscribe-topic" + message.getReason());
                }
            } else if ("unsubscibe-topic".equals(command)) {
                if (message.getResultCode() == 0L) {

                    mTopic = cmdArg1;
                    PushLogzUtil.logD(TAG, " onCommandResult unsubscibe-topic SUCCESS " + mTopic);
                } else {

                    PushLogzUtil.logD(TAG, "vonCommandResult FAIL unsubscibe-topic" + message.getReason());
                }
            } else if ("accept-time".equals(command)) {
                if (message.getResultCode() == 0L) {

                    // accept-time returns two arguments, which are stored as the start time and
                    // the end time.
                    mStartTime = cmdArg1;
                    mEndTime = cmdArg2;
                    PushLogzUtil.logD(TAG, " onCommandResult accept-time SUCCESS " + mStartTime + "    " + mEndTime);
                } else {

                    PushLogzUtil.logD(TAG, " onCommandResult FAIL accept-time" + message.getReason());
                }
            } else {
                // Any other command, successful or not, is logged with the SDK's reason.
                PushLogzUtil.logD(TAG, " onCommandResult FAIL " + message.getReason());
            }
        }

        @Override
        public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
            try {
                PushLogzUtil.logD(TAG, " onReceiveRegisterResult " + message.toString());
                String command = message.getCommand();
                List<String> arguments = message.getCommandArguments();
                String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
                String log;
                String reason = message.getReason();
                long resultCode = message.getResultCode();
                // Both "register" and "Registration" count as the register command; any other
                // command is reported as a failed registration with the SDK's reason.
                if ("register".equals(command) || "Registration".equals(command)) {
                    // A result code of 0 means success, and the first argument is passed on as the
                    // token. For example, arguments [abc] with code 0 call back with the token
                    // abc.
                    if (message.getResultCode() == 0L) {
                        mRegId = cmdArg1;
                        log = " 注册成功 mRegId=" + cmdArg1;
                        PushLogzUtil.logD(TAG, log);
                        callBackRegisterListener(true, new PushBean(cmdArg1, null, PushType.PUSH_TYPE_XIAOMI));
                    } else {
                        log = " 注册失败";
                        PushLogzUtil.logD(TAG, log);
                        // On failure, the PushBean still carries any first argument next to error
                        // text built from the reason.
                        callBackRegisterListener(false, new PushBean(cmdArg1, "XiaoMiPush 连接失败 " + reason, PushType.PUSH_TYPE_XIAOMI));
                    }
                } else {
                    log = "XiaoMiPush 连接失败" + reason;
                    PushLogzUtil.logD(TAG, log);
                    callBackRegisterListener(false, new PushBean(cmdArg1, log, PushType.PUSH_TYPE_XIAOMI));
                }

            } catch (Exception e) {
                // Exceptions, such as a null message failing at toString, become a failed
                // registration that carries the exception text.
                PushLogzUtil.logE(TAG, e);
                callBackRegisterListener(false, new PushBean(null, e.getMessage(), PushType.PUSH_TYPE_XIAOMI));
            }
        }

    }

}
