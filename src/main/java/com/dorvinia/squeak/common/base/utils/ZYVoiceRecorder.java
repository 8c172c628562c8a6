/*
 * Records the microphone into a timestamped .aac file under an "audio" folder in the app files
 * directory, using one MediaRecorder held by a single instance per process. startRecord releases
 * any leftover recorder, sets up and starts a new one, and starts a 60 ms poll. Each poll tick
 * posts a volume level, and after more than 1000 ticks a time-up event is posted. stopRecord or
 * cancelRecord ends the recording. stopRecord measures the length, keeps the file only if it lasts
 * at least one second, and posts a stop event; cancelRecord drops the file without any event.
 */
package com.dorvinia.squeak.common.base.utils;

import android.media.MediaRecorder;
import android.net.Uri;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.event.RecorderGetVolumeEvent;
import com.dorvinia.squeak.common.base.event.RecorderStateChangedEvent;
import com.dorvinia.squeak.common.base.event.RecorderTimeUpEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ZYVoiceRecorder implements Serializable {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ZYVoiceRecorder sSoleInstance = null;

    private MediaRecorder mMediaRecorder;

    /**
     * Subscription of the volume poll; while it is non-null, startGetVolumeTask does not start a
     * second poll.
     */
    private Disposable mDisposable;
    private File mAudioFile;

    private int mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
    private long mStartTime;
    private long mEndTime;
    /**
     * Built when the instance is created, so the application context must already be available.
     */
    private String mFilePath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "audio" + File.separator;

    /**
     * Ticks since the poll started; more than 1000 ticks at 60 ms is about 60 seconds.
     */
    private int timeUpCount = 0;

    /**
     * 录音状态
     */
    public interface RecorderStatus {
        // 准备录音
        int CURRENT_STATUS_WANT_TO_RECORD = 1;
        // 准备结束录音
        int CURRENT_STATUS_WANT_TO_STOP = 2;
        // 正在录音
        int CURRENT_STATUS_RECORDING = 3;
        // 结束录音
        int CURRENT_STATUS_STOP = 4;
    }

    private ZYVoiceRecorder() {
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }


    public static ZYVoiceRecorder getInstance() {
        if (null == sSoleInstance) {
            synchronized (ZYVoiceRecorder.class) {
                if (null == sSoleInstance) {
                    sSoleInstance = new ZYVoiceRecorder();
                }
            }
        }
        return sSoleInstance;
    }

    private void closeDisposable() {
        // Disposes the poll and clears the reference only while the poll is still active.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }

    }

    private void startGetVolumeTask() {
        if (mDisposable != null) {
            return;
        }
        timeUpCount = 0;
        // Emits at once and then every 60 ms on the main thread, so the events are posted from
        // there; onSubscribe stores the disposable before the first tick.
        Observable.interval(0, 60, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long t) {
                        if (mMediaRecorder != null) {
                            // The amplitude is divided by 100 and turned into dB; a ratio of 1 or
                            // less gives 0. Levels under 30 are reduced: amplitude 500 gives ratio
                            // 5, 13.98 dB, halved to 6; amplitude 1000 gives 20 dB, times 2/3, 13.
                            // Amplitude 32767 gives about 50, unchanged.
                            double ratio = (double) mMediaRecorder.getMaxAmplitude() / 100;
                            double db = 0;// 分贝
                            if (ratio > 1) {
                                db = 20 * Math.log10(ratio);
                            }
                            if(db<10){
                                db = db/3;
                            }else if(db<20){
                                db = db/2;
                            }else if(db<30){
                                db = db/3*2;
                            }


                            EventBus.getDefault().post(new RecorderGetVolumeEvent((int) db));
                            timeUpCount++;
                            // After the 1001st tick the time-up event is posted once and the poll
                            // ends; the recorder keeps running until stopRecord or cancelRecord.
                            if(timeUpCount>1000){
                                EventBus.getDefault().post(new RecorderTimeUpEvent());
                                closeDisposable();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDisposable();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void stopGetVolumeTask() {
        closeDisposable();
    }

    /**
     * 开始录音
     */
    public void startRecord() {
        startRecord(false);
    }


    /**
     * 开始录音
     *
     * @param isHighQuality 是否需要高质量
     */
    public synchronized void startRecord(boolean isHighQuality) {
        mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_RECORD;

        // 防止上一次录音没有完全释放
        if (mMediaRecorder != null) {
            // Listeners are detached and stop is tried; stop can throw on a recorder that never
            // started, so release happens in finally.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }

        int audioSource = MediaRecorder.AudioSource.MIC;
        int encodingFormat = MediaRecorder.OutputFormat.MPEG_4;
        // 默认录音码率
        int recordRate = 44100;
        if (isHighQuality) {
            recordRate = 64000;
            encodingFormat = MediaRecorder.OutputFormat.AAC_ADTS;
        }

        try {
            mMediaRecorder = new MediaRecorder();
            // The file name is the current time in milliseconds; the .aac extension is used for
            // both containers.
            mAudioFile = new File(mFilePath + System.currentTimeMillis() + ".aac");
            // 确保路径正确
            File parent = mAudioFile.getParentFile();
            // Creates the audio folder on first use, then the empty output file.
            parent.mkdirs();
            mAudioFile.createNewFile();
            // MediaRecorder needs this order: source, format, encoder settings, output file,
            // prepare, start. Any other order throws IllegalStateException, which the catch below
            // handles.
            mMediaRecorder.setAudioSource(audioSource);
            mMediaRecorder.setOutputFormat(encodingFormat);
            mMediaRecorder.setAudioSamplingRate(recordRate);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioChannels(1);
            mMediaRecorder.setAudioEncodingBitRate(recordRate);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The start time is taken after start, so setup time is not counted in the length.
            mStartTime = System.currentTimeMillis();
            // 每60ms获取一次音量，计数超过1000次时通知录音超时
            startGetVolumeTask();
            mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_RECORDING;
        } catch (Exception e) {
            // On any failure the file reference is cleared and the status returns to STOP; the
            // next startRecord releases a recorder that was left set up.
            e.printStackTrace();
            mAudioFile = null;
            mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
        }
    }


    /**
     * 停止录音
     *
     * @param requestCode 录音事件，用于外界区分是哪里调用的录音，为0时不发送通知
     */
    public synchronized void stopRecord(long requestCode) {
        // A repeated stop does nothing and posts no event.
        if (mCurrentRecorderStatus == RecorderStatus.CURRENT_STATUS_STOP) {
            LogzTagUtils.d("系统录音：已经停止了，就没必要再停止");
            return;
        }

        mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
        stopGetVolumeTask();

        int roundDuration = 0;
        Uri audioUri = null;
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                // If stop throws, the file is dropped and the method returns without posting an
                // event.
                mMediaRecorder.stop();
            } catch (Exception e) {
                mAudioFile = null;
                e.printStackTrace();
                return;
            }
            // 录音时间赋值
            mEndTime = System.currentTimeMillis();
            // Whole seconds, rounded down: 1999 ms gives 1 and keeps the file; 999 ms gives 0, so
            // the file is dropped and the posted URI is null.
            roundDuration = (int) ((mEndTime - mStartTime) / 1000);
            // 录音时间大于1秒时才算有效
            if (roundDuration >= 1) {
                LogzTagUtils.d("系统录音：录音成功");
                if (mAudioFile != null) {
                    audioUri = Uri.fromFile(mAudioFile);
                }
            } else {
                LogzTagUtils.d("系统录音：录音时间太短 %d", mEndTime);
                mAudioFile = null;
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        // 通知消息
        mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
        // requestCode 0 means the caller wants no event.
        if (requestCode == 0) {
            return;
        }
        // The event carries the file URI (null when too short), the length in seconds, and the
        // caller's requestCode.
        EventBus.getDefault().post(new RecorderStateChangedEvent(RecorderStatus.CURRENT_STATUS_STOP, audioUri, roundDuration, requestCode));
    }

    /**
     * 取消录音，不会有任何录音消息回调
     */
    public synchronized void cancelRecord() {
        // Same teardown as stopRecord, but no length is measured and no event is posted.
        mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_WANT_TO_STOP;
        stopGetVolumeTask();

        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the reference is cleared; getAudioFile returns null after a cancel.
                mAudioFile = null;

                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mCurrentRecorderStatus = RecorderStatus.CURRENT_STATUS_STOP;
    }

    public File getAudioFile() {
        // Null after a cancel, a failed start, a failed stop or a recording shorter than one
        // second.
        return mAudioFile;
    }

    /**
     * 获取录音时长，单位：秒
     */
    public int getDuration() {
        // Uses the last start and end times, so it gives a meaningful result once stopRecord has
        // set mEndTime.
        return (int) ((mEndTime - mStartTime) / 1000);
    }


    /**
     * Makes deserialisation return the singleton instead of a second instance.
     */
    protected ZYVoiceRecorder readResolve() {
        return getInstance();
    }

}
