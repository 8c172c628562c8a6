/*
 * Mutable holder for the current private-chat status code and ban end time.
 */
package com.dorvinia.squeak.im.im.manager

/*
* 私聊禁用信息
* */
class PrivateChatBannedInfo {
    @PrivateChatStatus
    var privateChatStatus: Int = PrivateChatStatus.NORMAL

    var endTime: Long = 0
}
