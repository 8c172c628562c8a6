/*
 * Adds progress reports and a cancellation notice to the base send callbacks.
 */
package com.zentezo.im5.agent.message;

/**
 * 发送媒体消息的回调接口
 */
public interface OnSendMediaMsgCallback extends OnSendMsgCallback {
    void onProgress(IMMessage message, int progress);
    void onCanceled (IMMessage message);
}
