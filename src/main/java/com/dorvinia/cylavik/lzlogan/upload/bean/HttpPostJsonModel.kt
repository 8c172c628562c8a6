package com.dorvinia.cylavik.lzlogan.upload.bean

/**
 * describe ：post 数据传输封装
 */
class HttpPostJsonModel(
    /**
     * 目标请求地址
     */
    val url: String,
    /**
     * json 字符串
     */
    val paramJson: String
)
