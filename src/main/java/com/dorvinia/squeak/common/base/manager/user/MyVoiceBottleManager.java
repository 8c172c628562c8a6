/*
 * Wraps the voice bottle DAO for storing and reading the user's bottles and their uploading
 * status, and runs a 180-second timer after a bottle is marked as uploading. When the timer
 * reaches the limit, every bottle's upload status is updated through the DAO, the timer is stopped
 * and an empty VoiceBottleAnalysisResult is posted on the EventBus. Marking another bottle as
 * uploading restarts the timer from zero.
 */
package com.dorvinia.squeak.common.base.manager.user;

import com.dorvinia.squeak.common.base.utils.database.dao.voiceBottle.MyVoiceBottleDao;
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceBottle;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的声音瓶子
 */
public class MyVoiceBottleManager {

    /**
     * Number of one-second ticks after which pending uploads are settled.
     */
    private static final int COUNT_DOWN = 180;

    /**
     * Handle of the running timer, or null when no timer is active. Only one timer runs at a time.
     */
    private Disposable mDisposable;

    private MyVoiceBottleManager() {
    }

    private static class SingletonHolder {
        public static MyVoiceBottleManager instance = new MyVoiceBottleManager();
    }

    public static MyVoiceBottleManager getInstance() {
        return SingletonHolder.instance;
    }

    public void addMyVoiceBottle(List<MyVoiceBottle> myVoiceBottles) {
        // A null list is ignored and nothing is written.
        if (null != myVoiceBottles) {
            MyVoiceBottleDao.getInstance().addMyVoiceBottle(myVoiceBottles);
        }
    }

    /**
     * Clears the uploading flag for that type only; any running timer keeps going.
     */
    public void cancelMyVoiceBottleUploading(int voiceBottleType) {
        MyVoiceBottleDao.getInstance().updateMyVoiceBottleUploadStatus(voiceBottleType, false);
    }

    public List<MyVoiceBottle> getMyVoiceBottle() {
        return MyVoiceBottleDao.getInstance().getMyVoiceBottle();
    }

    public List<MyVoiceBottle> getMyVoiceBottleUploading() {
        return MyVoiceBottleDao.getInstance().getUploadingVoiceBottle();
    }

    /**
     * Each call restarts the 180-second window, so the last bottle marked as uploading decides
     * when the timer fires.
     */
    public void setMyVoiceBottleUploadingStatus(int voiceBottleType) {
        MyVoiceBottleDao.getInstance().updateMyVoiceBottleUploadStatus(voiceBottleType, true);
        startCountDown();
    }

    /**
     * Synchronized so that stopping the old timer and starting the new one are not interleaved by
     * concurrent callers.
     */
    public synchronized void startCountDown() {
        // Disposes any earlier timer first, so two timers never fire for the same window.
        stopCountDown();
        // interval(0, 1) emits 0 at once and then 1, 2, … each second, so the value 180 arrives
        // after about 180 seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the disposable as soon as the subscription starts, so
                        // stopCountDown can cancel it before the first tick.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The tick count is compared by value with the int constant after
                        // unboxing, so it matches exactly once.
                        if (aLong == COUNT_DOWN) {
                            updateAllMyVoiceBottleUploadStatus();
                            // The update before this line already disposes the timer, but the
                            // event is still posted because it runs in the same callback. The
                            // empty result lets listeners reload bottle state.
                            EventBus.getDefault().post(ZYSouncardModelPtlbuf.VoiceBottleAnalysisResult.newBuilder().build());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void stopCountDown() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Settles all bottles' upload status in storage and also stops any running timer.
     */
    public void updateAllMyVoiceBottleUploadStatus() {
        MyVoiceBottleDao.getInstance().updateAllMyVoiceBottleUploadStatus();
        stopCountDown();
    }
}
