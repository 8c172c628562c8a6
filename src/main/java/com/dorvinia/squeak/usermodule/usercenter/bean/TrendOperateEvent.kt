package com.dorvinia.squeak.usermodule.usercenter.bean

/**
 * 操作trend事件
 */
data class TrendOperateEvent(val trendOption: TrendOption, val trendBean: TrendBean)
