/*
 * Contract for app identifiers and feature flags. ConfigCenter's companion object implements it,
 * so any member added here must also be overridden there.
 */
package com.dorvinia.squeak.common.config

interface IConfigCenter {
    val appIdName: String
    val appId: String
    val pushTitle: String
    val moodChannelId: Int
    /**
     * Declared as a function rather than a property, so implementers override it with fun.
     */
    fun defaultRoomTimbreType(): Int

    val isSupportWechatPay: Boolean
    val isSupportEmailRegister: Boolean
    val isSupportCountryInfo: Boolean
    val isSupportLanguageSetting: Boolean
    val profileInfoCompleteMaxValue: Int
    val isSupportPartyRank: Boolean
    val isIMABTestEnable: Boolean
    val isSupportWeShine: Boolean
    val isSupportCameraAndAlbum: Boolean
    val isSupportTagsUserDataImprove: Boolean
    val isSupportYouthMode: Boolean
    val isSupportSelectSchool: Boolean
    val isSupportVoiceIdentify: Boolean
    val isSupportPCOnlineCheck: Boolean
    val isSupportCityInfo: Boolean
    val isSupportIdentifyVerify: Boolean
    val isSupportUnBindPhoneToPlay: Boolean
}
