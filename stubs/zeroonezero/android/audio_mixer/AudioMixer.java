// Stand-in for android_audio_mixer (zeroonezero.android.audio_mixer), which no registry serves: the members MixAudioFunction calls.
package zeroonezero.android.audio_mixer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zeroonezero.android.audio_mixer.input.AudioInput;

/**
 * Collects the tracks and settings of a mix. Decoding, mixing and encoding need the audio codec
 * engine, which this stand-in does not hold: processing fails with an IOException.
 */
public class AudioMixer {
    public enum MixingType {
        PARALLEL, SEQUENTIAL
    }

    public interface ProcessingListener {
        void onProgress(double progress);

        void onEnd();
    }

    private final String outputPath;
    private final List<AudioInput> inputs = new ArrayList<>();
    private MixingType mixingType = MixingType.PARALLEL;
    private boolean loopingEnabled;
    private ProcessingListener processingListener;
    private boolean started;

    public AudioMixer(String outputPath) throws IOException {
        if (outputPath == null || outputPath.isEmpty()) {
            throw new IOException("no output path");
        }
        this.outputPath = outputPath;
    }

    public void addDataSource(AudioInput input) {
        inputs.add(input);
    }

    public void setMixingType(MixingType mixingType) {
        this.mixingType = mixingType;
    }

    public void setLoopingEnabled(boolean loopingEnabled) {
        this.loopingEnabled = loopingEnabled;
    }

    public void setProcessingListener(ProcessingListener processingListener) {
        this.processingListener = processingListener;
    }

    public void start() throws IOException {
        if (inputs.isEmpty()) {
            throw new IllegalStateException("no data source added");
        }
        started = true;
    }

    public void processAsync() throws IOException {
        if (!started) {
            throw new IllegalStateException("start() first");
        }
        // Mixing type, looping and the processing listener are stored but never read here, so
        // onProgress and onEnd never fire; the library mixes by these settings and reports
        // progress and end through that listener.
        throw new IOException("no audio codec engine to mix " + inputs.size() + " inputs into " + outputPath);
    }

    public void release() {
        for (AudioInput input : inputs) {
            input.release();
        }
        inputs.clear();
        started = false;
    }
}
