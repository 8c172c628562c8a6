/*
 * Lists two audio states for the room list: normal and audio mode.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels

enum class AudioState {
    NORMAL,
    AUDIO_MODE
}
