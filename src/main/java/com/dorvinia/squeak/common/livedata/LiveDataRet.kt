package com.dorvinia.squeak.common.livedata

/**
 * 统一网络结果返回值格式
 * @param data 表示接口返回的结果数据
 * @param attachAny 支持泛型，用于针对部分特定接口传递网络请求返回结果以外的特殊数据
 * @param requestType 请求接口的类型，用于区分具体是哪个接口的结果
 */
data class LiveDataRet<out T, R>(
    val isSuccessful: Boolean,
    val data: T?,
    val msg: String = "",
    val errorType: Int = 0,
    val requestType: Int = 0,
    val attachAny: R? = null
)
