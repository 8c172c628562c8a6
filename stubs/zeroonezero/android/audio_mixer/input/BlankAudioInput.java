// Stand-in for android_audio_mixer (zeroonezero.android.audio_mixer), which no registry serves: the members MixAudioFunction calls.
package zeroonezero.android.audio_mixer.input;

/** Silence of the given length in microseconds. */
public class BlankAudioInput extends AudioInput {
    public BlankAudioInput(long durationUs) {
        super(durationUs);
    }
}
