/*
 * Declares the recording controller contract. Mic, recording, background music and audio effects
 * each have control calls with matching boolean queries, and a setter and getter pair records
 * whether the record activity has been created.
 */
package com.dorvinia.squeak.common.base.router.provider.record;

import com.dorvinia.cylavik.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.squeak.base.base.models.RecordSoundConsoleType;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;

public interface IRecordManagerService extends IBaseService {

    void onMicBtnClicked();

    void closeMic();

    void pauseAudioRecord();

    void cancelRecord();

    int getRecordSoundType();

    void setRecordSoundType(int type);

    void setBgMusicData(SongInfo songInfo);

    boolean getAudioReplayIsPlaying();

    void destoryAudioRecordReplay();

    void playBgMusic();

    void pauseBgMusic();

    void pauseAudioEffect();

    float getVolumeProgress();

    void setRecordSoundMonitorState(boolean needAcc);

    void resetRecordTimer();

    long getRecordMillisecond();

    /**
     * The int is constrained by the RecordSoundConsoleType annotation, so callers should pass one
     * of that annotation's allowed values.
     */
    String getSoundMagic(@RecordSoundConsoleType int recordSoundType);

    /**
     * Sets the recording path and the continue path in one call, so the two are always supplied
     * together.
     */
    void setRecordFilePathAndContinueRecordFilePath(String filePath, String continueFilePath);

    boolean isOpenMic();

    boolean isRecording();

    boolean isAudioEffectPlaying();

    boolean isBgMusicPlaying();

    void setRecordActivityCreated(boolean activityCreated);

    boolean isRecordActivityCreated();

    long getStartRecordTime();

}
