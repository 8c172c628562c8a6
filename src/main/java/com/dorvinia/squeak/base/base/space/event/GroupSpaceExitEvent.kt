package com.dorvinia.squeak.base.base.space.event

/**
 * desc: 群聊探房退房事件
 */

// 群聊/匹配 探房退房事件
class GroupSpaceExitEvent(var success: Boolean = false)
