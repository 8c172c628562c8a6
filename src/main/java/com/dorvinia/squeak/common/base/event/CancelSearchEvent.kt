package com.dorvinia.squeak.common.base.event

/**
 *
 * 取消搜索action
 */
class CancelSearchEvent
