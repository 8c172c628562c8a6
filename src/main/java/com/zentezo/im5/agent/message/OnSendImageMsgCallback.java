/*
 * Extends the base send callbacks with an int progress report per message.
 */
package com.zentezo.im5.agent.message;

/**
 * 发送带图片的消息回调接口
 */
public interface OnSendImageMsgCallback extends OnSendMsgCallback {
    void onProgress(IMMessage message, int progress);
}
