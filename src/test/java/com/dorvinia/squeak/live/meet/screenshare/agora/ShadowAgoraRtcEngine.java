// Stand-in for Agora's native RTC engine behind io.agora.rtc.RtcEngine (its libraries are in the
// AAR for devices only): the engine is created without them, takes the external video source,
// accepts every join at once and tells the event handler, the way the native engine does after
// reaching its server. No media flows. Used by the tests through Robolectric.
package com.dorvinia.squeak.live.meet.screenshare.agora;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.internal.RtcEngineImpl;
import io.agora.rtc.mediaio.IVideoSource;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtcEngineImpl.class)
public class ShadowAgoraRtcEngine {
    static IVideoSource videoSource;
    static String joinedToken;
    static String joinedChannel;
    static int joinedUid;
    static boolean destroyed;

    private IRtcEngineEventHandler handler;

    @Implementation
    protected static boolean initializeNativeLibs() {
        return true;
    }

    @Implementation
    protected void __constructor__(RtcEngineConfig config) {
        handler = config.mEventHandler;
        videoSource = null;
        joinedChannel = null;
        destroyed = false;
    }

    @Implementation
    protected boolean isTextureEncodeSupported() {
        return true;
    }

    @Implementation
    protected int setVideoSource(IVideoSource source) {
        videoSource = source;
        return 0;
    }

    @Implementation
    protected int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        joinedToken = token;
        joinedChannel = channelName;
        joinedUid = uid;
        handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    @Implementation
    protected int leaveChannel() {
        joinedChannel = null;
        return 0;
    }

    @Implementation
    protected void doDestroy() {
        destroyed = true;
    }
}
