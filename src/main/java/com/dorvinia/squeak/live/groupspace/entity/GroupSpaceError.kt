package com.dorvinia.squeak.live.groupspace.entity

/**
 * 公共房通用错误ENUM
 */
enum class GroupSpaceError{
    // 无错误
    NO_ERROR,
    // 被房间封禁
    ERROR_BANNED,
    //被房主踢出房间
    ERROR_KICKED,
    // 其他错误
    ERROR_OTHER
}
