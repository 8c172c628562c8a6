/*
 * Forwards PCM audio frames from the IAudioFrameObserver callbacks to one IRtcEngineListener:
 * local frames go to localSpeakerData and remote frames go to remoteSpeakerData, each with its
 * uid, while channels and sampleRate are dropped.
 */
package com.dorvinia.cylavik.rtcdorime;

import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.dore.IAudioFrameObserver;

public class DorimeRTCData implements IAudioFrameObserver {

    private IRtcEngineListener mRtcEngineListener;



    @Override
    public void onLocalAudio(int uid, int channels, int sampleRate, short[] pcmData){
        // Frames that arrive before a listener is set are discarded, and an exception from the
        // listener is printed rather than passed back to the frame callback's caller.
        try {
            if (mRtcEngineListener != null) {
                mRtcEngineListener.localSpeakerData(pcmData,uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRemoteAudio(int uid, int channels, int sampleRate, short[] pcmData) {
        try {
            if (mRtcEngineListener != null) {
                mRtcEngineListener.remoteSpeakerData(pcmData,uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEngineListener(IRtcEngineListener listener) {
        mRtcEngineListener = listener;
    }
}
