/*
 * Names what can compete for room-list audio: nothing, a voice call, or a minimized party.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels

enum class ConflictAudioState {
    NONE,
    VOICE_CALL,
    MINIMIZED_PARTY
}
