package com.dorvinia.squeak.common.base.event;

import android.net.Uri;

/**
 * State of the voice recorder (ZYVoiceRecorder.RecorderStatus); when it stops, the recorded file,
 * its rounded duration and the target (request code) the recording was made for.
 */
public class RecorderStateChangedEvent {
    public int status;
    public Uri uri;
    public int duration;
    public long targetID;

    public RecorderStateChangedEvent(int status, Uri uri, int duration, long targetID) {
        this.status = status;
        this.uri = uri;
        this.duration = duration;
        this.targetID = targetID;
    }

    public int getStatus() {
        return status;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public long getTargetID() {
        return targetID;
    }
}
