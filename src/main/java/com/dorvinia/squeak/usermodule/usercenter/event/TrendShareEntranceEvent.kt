package com.dorvinia.squeak.usermodule.usercenter.event

/**
 * 动态分享窗口入口
 */
class TrendShareEntranceEvent(val trendId: Long, val isMe: Boolean, val targetId: Long)
