/*
 * Holds no fields, so posting its type alone is the signal.
 */
package com.dorvinia.squeak.common.base.event

class RefreshChatRoomListEvent {
    //刷新聊天室列表
}
