package com.dorvinia.squeak.rtc

/**
 * App IDs for the voice engine, one per scene. A join made with one ID is separate from joins made
 * with the others.
 */
object RTCConstants {
    /**声网 appId**/
    const val DOREME_APPID = "YOUR_DOREME_APP_ID"                   // 创建房间 应用签名
    const val DOREME_1V1_APPID = "YOUR_DOREME_1V1_APP_ID"               // 1V1 约会 应用签名
    const val DOREME_GROUP_SPACE_APPID = "YOUR_DOREME_GROUP_SPACE_APP_ID"             // 多人房专区 应用签名
    const val DOREME_1V1_COMMUNICATE = "YOUR_DOREME_1V1_COMMUNICATE_APP_ID"      // 1V1 心有灵犀沟通 应用签名
}
