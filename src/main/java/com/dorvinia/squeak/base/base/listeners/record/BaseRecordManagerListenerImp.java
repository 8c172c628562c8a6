/*
 * Default recording-manager listener that only logs the name of each callback at info level, so
 * subclasses can override just the events they handle. Every method sets the tag through the
 * static logging utility right before its message. Each line therefore carries this class's path
 * even if other code changed the tag in between. No state is kept and nothing is forwarded, so
 * using this class alone has no effect on recording.
 */
package com.dorvinia.squeak.base.base.listeners.record;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class BaseRecordManagerListenerImp implements RecordManagerListener {
    /**
     * The five error callbacks, for init, open, out of memory, file lost and channel recording,
     * only log. None of them stops, retries or reports further.
     */
    @Override
    public void onInitMediaError() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onInitMediaError");
    }

    @Override
    public void onOpenMediaError() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onOpenMediaError");
    }

    @Override
    public void onOutOfMemoryError() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onOutOfMemoryError");
    }

    @Override
    public void onRecordFileLostError() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onRecordFileLostError");
    }

    @Override
    public void onRecordChannelRecordingError() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  recordChannelHasBeenForbidden");
    }

    @Override
    public void recordChannelHasBeenForbidden() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  recordChannelHasBeenForbidden");
    }

    /**
     * The play and pause callbacks for background music and effects keep no playback state; they
     * just log the transition.
     */
    @Override
    public void onPlayBgMusic() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onPlayBgMusic");
    }

    @Override
    public void onPauseBgMusic() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onPauseBgMusic");
    }

    @Override
    public void onPlayEffect() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onPlayEffect");
    }

    @Override
    public void onPauseEffect() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onPauseEffect");
    }

    /**
     * Logs all three values, e.g. "length=5000, position=1200, isFirst=true" for those arguments.
     */
    @Override
    public void onUpDataMusic(long length, long position, boolean isFirst) {
        String message = "bqt   onUpDataMusic，length=" + length + ",   position=" + position + ",   isFirst=" + isFirst;
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i(message);
    }

    /**
     * The finish callbacks for music, effect, stop and cancel carry no data, so only the name is
     * logged.
     */
    @Override
    public void onBgMusicPlayFinished() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onBgMusicPlayFinished");
    }

    @Override
    public void onEffectPlayFinished() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onEffectPlayFinished");
    }

    @Override
    public void onRecordStopFinished() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onRecordStopFinished");
    }

    @Override
    public void onRecordCancelFinished() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onRecordCancelFinished");
    }

    /**
     * Logs only; it does not itself stop anything.
     */
    @Override
    public void stopRecording() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  stopRecording");
    }

    /**
     * The volume argument is not logged here or in the two volume callbacks below, so only the
     * fact that a reading arrived is visible.
     */
    @Override
    public void onAddVolumeData(float volume) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onAddVolumeData");
    }

    @Override
    public void onAddMicVolume(float volume) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onAddMicVolume");
    }

    @Override
    public void onVolumeChanged(float voiceEx) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onVolumeChanged");
    }

    /**
     * The missing-file and USB callbacks log only and leave recording to continue or stop as the
     * caller decides.
     */
    @Override
    public void onMusicFileNonExist() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onMusicFileNonExist");
    }

    @Override
    public void onUsbRecording() {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onUsbRecording");
    }

    /**
     * The success flag is left out of the message, so a failed and a successful initialization
     * produce the same log line.
     */
    @Override
    public void onInitFinishListener(boolean isSuccess) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/listeners/record/BaseRecordManagerListenerImp");
        LogzTagUtils.i("bqt  onInitFinishListener");
    }
}
