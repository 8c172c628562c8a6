/*
 * Empty event-bus marker posted when engine audio mixing finishes.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

/**
 * 音乐播放结束事件（自动结束）
 */
public class AudioMixingFinishedEvent {

    public AudioMixingFinishedEvent() {
    }
}
