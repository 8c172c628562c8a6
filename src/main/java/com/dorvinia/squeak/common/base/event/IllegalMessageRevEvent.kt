package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf

/**
 * 收到违禁词敏感词ussid 消息事件 通知聊天页面更新UI
 *
 */
class IllegalMessageRevEvent(var bean: ZYIMBusinessPtlbuf.PushSendRCTextResult)
