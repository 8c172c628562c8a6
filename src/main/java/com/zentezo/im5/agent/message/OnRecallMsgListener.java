package com.zentezo.im5.agent.message;

import com.zentezo.im5.sdk.message.IMessage;

/**
 * 消息撤回监听器
 *
 */
public interface OnRecallMsgListener {
    /**
     * 撤回发生后回调
     *
     * @param cancelMessage
     * @param recallNtfMsg
     */
    boolean onMessageRecalled(IMessage cancelMessage, IMRecallNotifyMessage recallNtfMsg);
}
