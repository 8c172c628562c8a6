/*
 * Lists the causes passed to onStopPreview when a room card's preview stops.
 */
package com.dorvinia.squeak.live.roomlist.adapter

enum class StopPreviewReason {
    /**
     * 移除屏幕
     */
    REMOVE_AWAY,
    
    /**
     * 页面暂停
     */
    PAUSE,
    PRIVATE_MODE
}
