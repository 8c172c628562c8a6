/*
 * Holds the event name string for audio engine client events.
 */
package com.dorvinia.squeak.common.base.cobubs

object RoomEvent {
    /**
     * 音频引擎事件
     */
    const val CLIENT_RTC_ENGINE_EVENT = "CLIENT_RTC_ENGINE_EVENT"
}
