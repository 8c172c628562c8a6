// Stand-in for the native "dore" RTC engine behind LizhiRtcEngine, which the tree does not hold:
// it accepts every join and leave at once and reports them to the engine's observer, the way the
// native engine does after reaching its server. No audio flows. Used by the tests through
// Robolectric.
package com.dorvinia.cylavik.dore;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LizhiRtcEngine.class)
public class ShadowLizhiRtcEngine {
    private RtcEngineObserver observer;

    @Implementation
    protected int nativeInit(Context ctx, String appid, RtcEngineObserver observer) {
        this.observer = observer;
        return 0;
    }

    @Implementation
    protected int nativeJoinChannel(String key, long uid, String info) {
        if (observer != null) {
            observer.onJoinChannelSuccess(uid, 0);
        }
        return 0;
    }

    @Implementation
    protected int nativeLeaveChannel() {
        if (observer != null) {
            observer.onLeaveChannelSuccess();
        }
        return 0;
    }
}
