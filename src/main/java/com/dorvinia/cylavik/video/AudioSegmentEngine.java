/*
 * Front end that sends file playback to a single AudioCutReplay and segment cutting to a
 * Transcoding job, passing the same listener to both. The volume-indicate methods have empty
 * bodies.
 */
package com.dorvinia.cylavik.video;

import com.dorvinia.cylavik.video.AudioSegmentCut.Transcoding;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AudioSegmentEngine extends Thread {

    /**
     * Created together with the engine; because AudioCutReplay is a Thread, startPlayAudioFile can
     * start playback only once per engine.
     */
    private AudioCutReplay replay = new AudioCutReplay();
    private AudioSegmentCutListener audioListener;
    private float mFromTimeSec;
    private float mTimeLengthSec;
    private String mInFilePath;
    private String mOutFilePath;

    public void setAudioSegmentListener(AudioSegmentCutListener listener) {
        LogzUtils.e("AudioSegmentEngine setAudioSegmentListener listener = " + listener);
        audioListener = listener;
    }

    public void startVolumeIndicate(float minInterval) {

    }

    public void stopVolumeIndicate() {

    }

    public void startPlayAudioFile(String path, float fromTimeSec) {
        if (replay != null) {
            // The listener is read at this moment, so setAudioSegmentListener must be called
            // before playback starts.
            replay.setRecordReplayListener(audioListener);
            // Seconds to milliseconds, for example 2.5 becomes 2500.
            replay.startReplayWithTime(path, (long) (fromTimeSec * 1000));
        }
    }

    public void stopPlayAudioFile() {
        if (replay != null) {
            replay.stopReplay();
        }
    }

    public void pausePlayAudioFile() {
        if (replay != null) {
            replay.pauseReplay();
        }
    }

    public void resumePlayAudioFile() {
        if (replay != null) {
            replay.resumeReplay();
        }
    }

    public void cutAudioWithFilePath(String inFilePath, float fromTimeSec, float timeLengthSec, String outFilePath) {
        mInFilePath = inFilePath;
        mOutFilePath = outFilePath;
        mFromTimeSec = fromTimeSec;
        mTimeLengthSec = timeLengthSec;

        // 多加0.5秒的音频
        Transcoding trans = new Transcoding(mInFilePath, mFromTimeSec, mTimeLengthSec + 0.5f, mOutFilePath);
        // The listener is attached before the job starts, so it receives the job's callbacks.
        trans.initTrans(audioListener);
        trans.startTrans();
    }
}
