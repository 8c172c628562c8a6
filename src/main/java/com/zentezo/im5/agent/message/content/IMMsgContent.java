package com.zentezo.im5.agent.message.content;

import io.rong.message.MediaMessageContent;

/**
 * 内部引用 MediaMessageContent 二进制传输的消息内容
 **/
public abstract class IMMsgContent extends MediaMessageContent implements IMContent {
}
