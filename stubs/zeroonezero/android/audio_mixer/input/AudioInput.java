// Stand-in for android_audio_mixer (zeroonezero.android.audio_mixer), which no registry serves: the members MixAudioFunction calls.
package zeroonezero.android.audio_mixer.input;

/** One track of a mix and the time (microseconds) at which it ends. */
public abstract class AudioInput {
    private long endTimeUs;

    protected AudioInput(long durationUs) {
        this.endTimeUs = durationUs;
    }

    public long getEndTimeUs() {
        return endTimeUs;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public void release() {
    }
}
