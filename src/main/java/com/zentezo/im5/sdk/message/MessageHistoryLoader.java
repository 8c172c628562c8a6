package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;

import java.util.List;

/**
 * 会话消息历史加载器；
 */
public interface MessageHistoryLoader {
    /**
     * 按时间戳加载历史消息；
     *
     * @param conversationType 会话类型
     * @param targetId         会话目标 ID
     * @param time             时间戳
     * @param size             加载条数
     * @param observer         回调，包含加载到的消息列表
     */
    void loadMessagesByTime(IM5ConversationType conversationType, String targetId, long time, int size,
                            IM5Observer<List<IMessage>> observer);

    /**
     * 按时间戳加载历史消息；
     *
     * @param conversationType 会话类型
     * @param targetId         会话目标 ID
     * @param time             时间戳
     * @param size             加载条数
     * @param reverse          是否倒序读取
     * @param observer         回调，包含加载到的消息列表
     */
    void loadMessagesByTimeOrdered(IM5ConversationType conversationType, String targetId, long time, int size,
                                   boolean reverse, IM5Observer<List<IMessage>> observer);

    /**
     * 以指定消息为基准加载历史消息；
     *
     * @param conversationType 会话类型
     * @param targetId         会话目标 ID
     * @param seedMessageId    基准消息 ID
     * @param size             加载条数
     * @param direction        加载方向
     * @param observer         回调，包含加载到的消息列表
     */
    void loadMessagesFromId(IM5ConversationType conversationType, String targetId, String seedMessageId, int size,
                            int direction, IM5Observer<List<IMessage>> observer);
}
