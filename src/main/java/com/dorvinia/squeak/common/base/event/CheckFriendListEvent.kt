package com.dorvinia.squeak.common.base.event

/**
 *
 * 校正好友列表事件
 */
class CheckFriendListEvent
