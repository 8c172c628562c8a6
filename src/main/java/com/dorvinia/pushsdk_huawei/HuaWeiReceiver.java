/*
 * Runs as the Huawei message service and relays what it gets: new tokens and received messages
 * become broadcasts with the action "push_huawei_msg", a "method" extra that names the event using
 * HuaWeiPushProxy's constants, and the payload under "msg". The nested receiver in HuaWeiPushProxy
 * reads these same keys, so both sides must agree on them. Sent and send-error events are only
 * logged.
 */
package com.dorvinia.pushsdk_huawei;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.dorvinia.lzpushbase.utils.PushLogzUtil;
import com.dorvinia.lzpushbase.utils.SystemUtil;

/**
 * 华为推送消息服务，将新 token 和收到的消息以广播转发
 */

public class HuaWeiReceiver extends HmsMessageService {
    private static final String TAG = "HuaWeiReceiver";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            PushLogzUtil.logI(TAG, " onNewToken:token = " + token + ",pro=" + SystemUtil.getProcessName());
            Intent intent = new Intent();
            intent.setAction("push_huawei_msg");
            // The broadcast is limited to the app's own package when the name is known; otherwise
            // it is sent without a package filter.
            String packageName = SystemUtil.getPackageName(HuaWeiReceiver.this);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.putExtra("method", HuaWeiPushProxy.ACTION_NEW_TOKEN);
            // The token travels as a string under "msg", the key the proxy's receiver checks
            // before it dispatches.
            intent.putExtra("msg", token);
            sendBroadcast(intent);
        } catch (Exception e) {
            // Failures while building or sending the broadcast are logged and not rethrown.
            PushLogzUtil.logE(TAG, e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        PushLogzUtil.logI(TAG, " onMessageReceived:remoteMessage = " + remoteMessage);
        try {
            Intent intent = new Intent();
            intent.setAction("push_huawei_msg");
            String packageName = SystemUtil.getPackageName(HuaWeiReceiver.this);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.putExtra("method", HuaWeiPushProxy.ACTION_MSG_RECEVIER);
            // The RemoteMessage is put in as a parcelable, so the receiver reads it back with
            // getParcelable.
            intent.putExtra("msg", remoteMessage);
            sendBroadcast(intent);
        } catch (Exception e) {
            PushLogzUtil.logE(TAG, e);
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        PushLogzUtil.logI(TAG, " onMessageSent:sent = " + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
        // A format-style log call whose two placeholders are filled by the message id and the
        // error text.
        PushLogzUtil.logI(TAG, " onSendError:s=%s,e=%s", msgId, e.getMessage());

    }

}
