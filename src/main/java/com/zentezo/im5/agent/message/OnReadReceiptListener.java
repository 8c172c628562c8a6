package com.zentezo.im5.agent.message;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;

import java.util.HashMap;

/**
 * 服务端校验成功后，收到回执通知
 */
public interface OnReadReceiptListener {
    /**
     * 回执发生后回调，但客户端需调用客户端接口不然服务端不会响应，客户端应该在这回调中调用
     * @param type
     * @param targetId
     * @param msgUId
     */
    void onMsgReceiptRequest(IM5ConversationType type, String targetId, String msgUId);

    /**
     * 收到服务端回执响应消息
     * @param type
     * @param targetId
     * @param channelId
     * @param respMap
     */
    void onMsgReceiptResponse(IM5ConversationType type, String targetId, String channelId, HashMap<String ,Long> respMap);

    /**
     * 收到已读回执的消息通知
     * @param message
     */
    void onReadReceiptReceived (IMessage message);
}
