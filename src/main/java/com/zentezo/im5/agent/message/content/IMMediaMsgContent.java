package com.zentezo.im5.agent.message.content;

/**
 * 内部引用 MediaMessageContent 二进制传输的消息内容
 */
public abstract  class IMMediaMsgContent extends IMMsgContent {
}
