/*
 * Enumerates playback operations, each paired with a fixed integer code.
 */
package com.dorvinia.squeak.live.meet.youtube

enum class OperateType(val value: Int) {
    PAUSE(0),
    PLAY(1),
    GO_FORWARD(2),
    GO_BACK(3)
}
