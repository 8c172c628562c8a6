/*
 * Sends two short-link requests to the push endpoints through TaskRunner. setPushConfig registers
 * the device's push key, push type and device type, and reports the outcome to an observer.
 * notificationReceipt sends a receipt string and only logs the result. Each request is a
 * RequestTask with its own op code and CGI URI, a 30-second timeout and the HTTP host from
 * ApiConfig, and carries the shared head built by Header.
 */
package com.zentezo.im5.sdk.core;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.utils.TaskRunner;

/**
 * Offline push: tells the server the device's push token (and its push channel), and that a
 * pushed notification was shown.
 */
public class PushService extends BaseService {
    private static final String TAG = "im5.PushService";
    private static final int OP_SET_PUSH_CONFIG = 3;
    private static final int OP_NOTIFICATION_RECEIPT = 4;
    private static final String URI_SET_PUSH_CONFIG = "/push/config";
    private static final String URI_NOTIFICATION_RECEIPT = "/push/receipt";

    /**
     * pushKey may be null, in which case it is left out of the request. The observer hears the
     * outcome through notifyCallback once the task ends.
     */
    public void setPushConfig(String pushKey, int pushType, int deviceType, final IM5Observer<Boolean> observer) {
        RequestTask<AuthReqResp.RequestSetPushConfig.Builder, AuthReqResp.ResponseSetPushConfig.Builder> task =
                new RequestTask<>(AuthReqResp.RequestSetPushConfig.newBuilder(), AuthReqResp.ResponseSetPushConfig.newBuilder());
        task.setOP(OP_SET_PUSH_CONFIG).setCgiURI(URI_SET_PUSH_CONFIG).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(30000).setHttpRequest(ApiConfig.getHttpHost(), URI_SET_PUSH_CONFIG);
        // The head is built when this method is called, from UserProfile and ClientInfo, so it
        // carries the account logged in at that moment.
        AuthReqResp.RequestSetPushConfig.Builder request = task.getRequestBuilder().setHead(Header.getHead())
                .setPushType(pushType).setDeviceType(deviceType);
        if (pushKey != null) {
            request.setPushKey(pushKey);
        }
        TaskRunner.send(task, new OnTaskEnd<AbstractTaskWrapper>() {
            @Override
            public int buf2resp(MessageLite.Builder resp) {
                // Turns the parsed response into the task's result code: the server's rcode, or -1
                // when no response builder came back.
                return resp == null ? -1 : ((AuthReqResp.ResponseSetPushConfig.Builder) resp).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper) {
                Logs.i(TAG, "setPushConfig() errType=" + errType + ", errCode=" + errCode);
                // errType and errCode are passed through unchanged, so the observer tells success
                // from failure by them.
                notifyCallback(observer, true, errType, errCode, errMsg);
            }
        });
    }

    public void notificationReceipt(String receipt) {
        RequestTask<AuthReqResp.RequestNotificationReceipt.Builder, AuthReqResp.ResponseNotificationReceipt.Builder> task =
                new RequestTask<>(AuthReqResp.RequestNotificationReceipt.newBuilder(), AuthReqResp.ResponseNotificationReceipt.newBuilder());
        // Unlike setPushConfig, this task is marked send-only, and its callback overrides only
        // end, which just logs.
        task.setOP(OP_NOTIFICATION_RECEIPT).setCgiURI(URI_NOTIFICATION_RECEIPT).channeSelect(IM5ChanneType.SHORT_LINK)
                .isSendOnly(true).setTimeout(30000).setHttpRequest(ApiConfig.getHttpHost(), URI_NOTIFICATION_RECEIPT);
        if (receipt != null) {
            task.getRequestBuilder().setHead(Header.getHead()).setReceipt(receipt);
        }
        TaskRunner.send(task, new OnTaskEnd<AbstractTaskWrapper>() {
            @Override
            public void end(int taskId, int errType, int errCode, String errMsg, AbstractTaskWrapper wrapper) {
                Logs.i(TAG, "notificationReceipt() errType=" + errType + ", errCode=" + errCode);
            }
        });
    }
}
