package com.dorvinia.squeak.base.base.space.event

/**
 * desc:主动关闭房间，不用等到服务端回调，调用此
 */

// 群聊/匹配 探房退房事件
class GroupSpaceToExitEvent
