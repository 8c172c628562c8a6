/*
 * Receives the two choices a media selector offers: YouTube and screen sharing.
 */
package com.dorvinia.squeak.live.groupspace.dialog

/**
 * 媒体弹窗控制器
 */
interface MediaSelectorDialogProvider {
    fun onYouTubeClick()
    fun onScreenShareClick()
}
