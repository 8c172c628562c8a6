// Stand-in for org.webrtc.voiceengine.WebRtcAudioTrack of the vendor's WebRTC fork (no registry
// serves it): the Java side of the fork's native playout device. Only the members the app calls;
// the native engine that would play through it is not in the tree.
package org.webrtc.voiceengine;

import org.json.JSONException;

public class WebRtcAudioTrack {

    public interface WebRtcAudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage) throws JSONException;

        void onWebRtcAudioTrackStartError(String errorMessage) throws JSONException;

        void onWebRtcAudioTrackError(String errorMessage) throws JSONException;
    }

    private static volatile int trackMode;

    /**
     * The AudioManager mode (MODE_NORMAL, MODE_IN_COMMUNICATION) the playout is opened for.
     */
    public static void setTrackMode(int mode) {
        trackMode = mode;
    }
}
