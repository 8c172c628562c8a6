package com.dorvinia.squeak.common.base.event

/**
 *已发表动态事件类
 */
class HadSendTrendEvent(var isSendTrend: Boolean)
