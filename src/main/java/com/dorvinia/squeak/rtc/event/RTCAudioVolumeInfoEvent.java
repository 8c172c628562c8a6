package com.dorvinia.squeak.rtc.event;

import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;

import java.util.List;

/**
 * The RTC engine's report of who speaks how loud (one entry a speaker: uniqueId, volume).
 */
public class RTCAudioVolumeInfoEvent {

    public List<LiveInteractiveSeatState> speakerInfos;

    public RTCAudioVolumeInfoEvent(List<LiveInteractiveSeatState> speakerInfos) {
        this.speakerInfos = speakerInfos;
    }
}
