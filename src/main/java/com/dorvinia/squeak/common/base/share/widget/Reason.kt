package com.dorvinia.squeak.common.base.share.widget

/**
 * logValue is the string written to logs. Most values are numeric codes, but two are plain text.
 */
enum class Reason(val logValue: String) {
    SUCCESS("1"), // 成功
    USER_LEFT_ROOM("2"), // 已离开房间
    USER_LEFT_ROOM_ONLINE("201"), // 已离开房间 --在线
    USER_LEFT_ROOM_UN_ONLINE("202"), // 已离开房间 --不在线
    ROOM_MEMBER_FULL("3"), // 没座位啦，上无可上
    PRIVATE_MODE("4"), // 开了请勿打扰模式
    VOICE_CONFLICT("5"), // 已在别的房麦啦
    OTHER("other"), // 其他
    NET_ERROR("network error")
}
