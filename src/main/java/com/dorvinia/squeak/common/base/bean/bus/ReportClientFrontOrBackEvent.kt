package com.dorvinia.squeak.common.base.bean.bus

/**
 * 上报客户端前后台
 */
class ReportClientFrontOrBackEvent(val frontOrBackType: Int)
