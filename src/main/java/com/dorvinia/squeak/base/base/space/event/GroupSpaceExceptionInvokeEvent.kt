package com.dorvinia.squeak.base.base.space.event

/**
 * desc: 群聊探房，app 强制关闭时发出
 */

// 群聊/匹配 探房退房事件
class GroupSpaceExceptionInvokeEvent
