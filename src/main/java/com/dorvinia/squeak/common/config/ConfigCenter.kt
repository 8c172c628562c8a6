/*
 * Holds fixed identifiers and feature switches in a companion object that implements
 * IConfigCenter, so callers read values as ConfigCenter.appId and so on. Every getter returns a
 * constant, so changing behaviour means editing the value here. Nothing is read from storage or
 * the network.
 */
package com.dorvinia.squeak.common.config

/**
 * item 的功能展开都在这里统一控制
 */
class ConfigCenter {

    /**
     * Because the companion implements the interface, the class name ConfigCenter can be passed
     * wherever an IConfigCenter is expected.
     */
    companion object : IConfigCenter {

        override val appId: String
            get() = "11938970"
        override val appIdName: String
            get() = "tiya"
        override val pushTitle: String
            get() = "Tiya"
        override val moodChannelId: Int
            get() = 2

        /**
         * Not declared in IConfigCenter, so it can only be read through ConfigCenter directly, not
         * through an IConfigCenter reference.
         */
        val serverNode: Int
            get() = 1

        override val isSupportWechatPay: Boolean
            get() = false

        override val isSupportEmailRegister: Boolean
            get() = true

        override val isSupportCountryInfo: Boolean
            get() = true

        override val profileInfoCompleteMaxValue: Int
            get() = 13
        override val isSupportLanguageSetting: Boolean
            get() = true
        override val isSupportPartyRank: Boolean
            get() = true

        override val isIMABTestEnable: Boolean
            get() = true
        override val isSupportWeShine: Boolean
            get() = false
        override val isSupportCameraAndAlbum: Boolean
            get() = true
        override val isSupportTagsUserDataImprove: Boolean
            get() = true
        override val isSupportYouthMode: Boolean
            get() = false
        override val isSupportSelectSchool: Boolean
            get() = false
        override val isSupportVoiceIdentify: Boolean
            get() = false
        override val isSupportPCOnlineCheck: Boolean
            get() = false
        override val isSupportCityInfo: Boolean
            get() = true
        override val isSupportIdentifyVerify: Boolean
            get() = false
        override val isSupportUnBindPhoneToPlay: Boolean
            get() = true

        /**
         * The expression body infers Int and overrides the interface function; unlike every other
         * member here it is a function, not a property.
         */
        override fun defaultRoomTimbreType() = 1
    }
}
