package com.dorvinia.cylavik.quasafen.util

/**
 * 运营商信息
 * @property ispName String 运营商名称
 * @property ispCode String 运营商标识码
 */
data class SIMInfo(val ispCode: String, val ispName: String)
