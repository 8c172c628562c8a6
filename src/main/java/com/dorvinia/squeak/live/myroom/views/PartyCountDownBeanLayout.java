/*
 * Shows a countdown as four single-digit text views (tens and units of minutes and of seconds)
 * together with a progress bar. startCountDown starts a once-per-second stream on the main thread
 * that counts from countTime down to 0. Each value refreshes the digits and the progress, then
 * goes to the Callback: onProgress for non-zero values and onTimeEnd at zero. The single
 * disposable is shared: a new start, cancelCountDown and detaching from the window all stop the
 * running countdown.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.TimeUtil;
import com.dorvinia.squeak.live.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时显示view
 */
public class PartyCountDownBeanLayout extends FrameLayout {
    /**
     * Holds the running subscription; it is set in onSubscribe and is null before the first start
     * and after cancelCountDown.
     */
    private Disposable disposable;
    private TextView mTvTenMin;
    private TextView mTvMin;
    private TextView mTvTenSecond;
    private TextView mTvSecond;
    private ProgressBar mProgressBar;
    private Callback mCallback;
    private Context mContext;
    /**
     * The denominator for progress; it is set only by startCountDown with a positive value.
     */
    private int mTotalCountDownTime;

    public PartyCountDownBeanLayout(@NonNull Context context) {
        this(context, null);
    }

    public PartyCountDownBeanLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyCountDownBeanLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.count_down_bean_layout, this);
        mTvTenMin = findViewById(R.id.tv_ten_min);
        mTvMin = findViewById(R.id.tv_min);
        mTvTenSecond = findViewById(R.id.tv_ten_second);
        mTvSecond = findViewById(R.id.tv_second);
        mProgressBar = findViewById(R.id.progress);
    }

    /**
     * The code uses element 1 of the TimeUtil result for the minute digits and element 2 for the
     * second digits. For example, 12 gives a tens digit of 1 and a units digit of 2.
     */
    private void refreshView(Integer i) {
        int times[] = TimeUtil.getTime(i);
        if (!RTLUtil.isRTL()) {
            mTvTenMin.setText(String.valueOf(times[1] == 0 ? 0 : times[1] / 10));
            mTvMin.setText(String.valueOf(times[1] == 0 ? 0 : times[1] % 10));
            mTvTenSecond.setText(String.valueOf(times[2] == 0 ? 0 : times[2] / 10));
            mTvSecond.setText(String.valueOf(times[2] == 0 ? 0 : times[2] % 10));
        } else {
            // In RTL the views are filled the other way round: the minute digits go into the two
            // second views and the second digits into the two minute views, each pair with its
            // digits swapped.
            mTvSecond.setText(String.valueOf(times[1] == 0 ? 0 : times[1] / 10));
            mTvTenSecond.setText(String.valueOf(times[1] == 0 ? 0 : times[1] % 10));
            mTvMin.setText(String.valueOf(times[2] == 0 ? 0 : times[2] / 10));
            mTvTenMin.setText(String.valueOf(times[2] == 0 ? 0 : times[2] % 10));
        }
        // Progress is updated only when a total is set and the remaining time does not exceed it.
        // Example: total 60 and remaining 15 give 1 - 15/60 = 0.75, which sets the bar to 75.
        if (mTotalCountDownTime >= i && mTotalCountDownTime > 0) {
            onProgress(1 - i * 1f / mTotalCountDownTime);
        }
    }

    /**
     * Also clears the field, so isDispose reports true and a later start does not dispose it
     * again.
     */
    public void cancelCountDown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public boolean isDispose() {
        return disposable == null || disposable.isDisposed();
    }

    private void onProgress(float progress) {
        LogzTagUtils.d("Party CountDown refreshView %s ", progress);
        mProgressBar.setProgress((int) (progress * 100));
    }

    /**
     * Stops the countdown when the view leaves the window so that ticks no longer update it; the
     * field keeps the disposed object, which isDispose still reports as disposed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.d("onDetachedFromWindow");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            LogzTagUtils.d("onDetachedFromWindow dispose");
        }
    }

    public void setCallBack(Callback callBack) {
        mCallback = callBack;
    }

    public interface Callback {
        /**
         * 倒计时进行中
         *
         * @param time 倒计时剩余时间
         */
        void onProgress(int time);

        /**
         * 倒计时结束
         */
        void onTimeEnd();
    }

    /**
     * totalTime is the full length used for progress and countTime is the number of seconds left,
     * which is also the first value shown. currentTime is not read.
     */
    public void startCountDown(int totalTime, int countTime, int currentTime) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Any previous countdown has already been stopped at this point, so a non-positive total
        // leaves the widget idle.
        if (totalTime <= 0) {
            return;
        }
        mTotalCountDownTime = totalTime;
        // Example: total 60 and countTime 45 give 0.25, so the bar starts at 25. A countTime above
        // the total, or a negative one, gives a value outside 0–1, and the bar is left unchanged.
        float progress = 1 - countTime * 1f / totalTime;
        if (progress >= 0 && progress <= 1) {
            mProgressBar.setProgress((int) (progress * 100));
            LogzTagUtils.d("Party CountDown startCountDown %s ", progress);
        }
        // interval emits 0, 1, 2 and so on, the first without delay. map turns these into
        // countTime, countTime - 1 and so on, and take(countTime + 1) ends after 0. Example:
        // countTime 3 emits 3, 2, 1, 0 over about three seconds, and observeOn delivers them on
        // the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return countTime - aLong.intValue();
                    }
                })
                .take(countTime + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable1) {
                        // Saving the subscription here is what lets restart, cancel and detach
                        // stop this countdown.
                        disposable = disposable1;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogzTagUtils.d("effectTime sceneId:" + "," + "time:" + integer);
                        refreshView(integer);
                        // Zero produces only onTimeEnd; onProgress is never called with 0.
                        if (integer == 0) {
                            if (mCallback != null) {
                                mCallback.onTimeEnd();
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.onProgress(integer);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
