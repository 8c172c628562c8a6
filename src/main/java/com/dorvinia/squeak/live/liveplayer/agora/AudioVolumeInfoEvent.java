/*
 * Event-bus message holding the per-speaker volume array; the constructor keeps the passed array
 * itself, not a copy.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声音大小事件
 */
public class AudioVolumeInfoEvent {

    public IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfos;

    public AudioVolumeInfoEvent(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfos) {
        this.speakerInfos = speakerInfos;
    }
}
