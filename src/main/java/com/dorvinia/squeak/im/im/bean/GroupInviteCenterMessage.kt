/*
 * An empty class whose only member is a companion object; it holds no state.
 */
package com.dorvinia.squeak.im.im.bean

/**
 * 空间内容邀请导致的 消息
 */

class GroupInviteCenterMessage {
    companion object
}
