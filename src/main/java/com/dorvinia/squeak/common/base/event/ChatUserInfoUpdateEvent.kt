package com.dorvinia.squeak.common.base.event

/**
 *  更新聊天中，用户信息变动通知事件
 */
class ChatUserInfoUpdateEvent
