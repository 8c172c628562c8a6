// Stand-in for org.webrtc.voiceengine.WebRtcAudioRecord of the vendor's WebRTC fork (no registry
// serves it): the Java side of the fork's native capture device. Only the members the app calls;
// the native engine that would open the microphone through it is not in the tree.
package org.webrtc.voiceengine;

import org.json.JSONException;

public class WebRtcAudioRecord {

    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH,
    }

    public interface WebRtcAudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage) throws JSONException;

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage) throws JSONException;

        void onWebRtcAudioRecordError(String errorMessage) throws JSONException;
    }

    private static volatile WebRtcAudioRecordErrorCallback errorCallback;
    private static volatile int recordMode;

    public static void setErrorCallback(WebRtcAudioRecordErrorCallback callback) {
        errorCallback = callback;
    }

    /**
     * The AudioManager mode (MODE_NORMAL, MODE_IN_COMMUNICATION) the capture is opened for.
     */
    public static void setRecordMode(int mode) {
        recordMode = mode;
    }
}
