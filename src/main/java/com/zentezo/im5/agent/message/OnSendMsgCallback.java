/*
 * Send callbacks for a message: attached, success, or error carrying an IMErrorCode.
 */
package com.zentezo.im5.agent.message;

import com.zentezo.im5.agent.common.IMErrorCode;

/**
 * 所有消息发送的基础回调接口
 */
public interface OnSendMsgCallback {
    void onAttached(IMMessage message);
    void onSuccess(IMMessage message);
    void onError(IMMessage message,IMErrorCode errorCode);

}
