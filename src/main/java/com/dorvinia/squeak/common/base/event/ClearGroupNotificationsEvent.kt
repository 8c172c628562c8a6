package com.dorvinia.squeak.common.base.event

/**
 * 清除群通知
 * @param isEnter 是否点击进入二级页面
 */
class ClearGroupNotificationsEvent @JvmOverloads constructor(val targetId: String, val isEnter: Boolean = false)
