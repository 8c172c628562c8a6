package com.dorvinia.squeak.login_tiya.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TikTokLoginBean(
    val success: Boolean = false, //tiktok 是否成功
    val errorMsg: String = "", //tiktok 错误消息
    val code: Int = 0, //tiktok 错误码
    val authorizationCode: String = "", // tiktok 授权码
    val state: String //tiktok 状态字段
) : Parcelable
