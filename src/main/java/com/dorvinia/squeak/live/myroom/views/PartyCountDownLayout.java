/*
 * Shows a minutes-and-seconds countdown in four single-digit text views plus a Lottie progress
 * animation, and reports each tick to a Callback. startCountDown cancels any running timer, takes
 * endTime as the total, and subscribes to a once-per-second RxJava interval that counts from
 * currentTime down to zero on the main thread. Each value passes through refreshView and then to
 * the callback. mTotalCountDownTime is shared with refreshView as the progress denominator, and
 * disposable holds the subscription so cancelCountDown, a new start or detaching from the window
 * can stop it.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.TimeUtil;
import com.dorvinia.squeak.live.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class PartyCountDownLayout extends FrameLayout {
    private Context mContext;
    private TextView mTvTenMin;
    private TextView mTvMin;
    private TextView mTvTenSecond;
    private TextView mTvSecond;
    private TextView mTvDescription;
    private LottieAnimationView mProgressLottie;
    private Callback mCallback;
    /**
     * Total taken from endTime in startCountDown; refreshView only moves the animation while it is
     * positive.
     */
    private int mTotalCountDownTime;
    private Disposable disposable;

    public PartyCountDownLayout(@NonNull Context context) {
        this(context, null);
    }

    public PartyCountDownLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyCountDownLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.count_down_layout,this);
        mTvTenMin = findViewById(R.id.tv_ten_min);
        mTvMin = findViewById(R.id.tv_min);
        mTvTenSecond = findViewById(R.id.tv_ten_second);
        mTvSecond = findViewById(R.id.tv_second);
        mProgressLottie = findViewById(R.id.progressLottie);
        mTvDescription = findViewById(R.id.tv_desciption);
    }

    /**
     * Splits elements 1 and 2 of TimeUtil.getTime's array into tens and units digits, so 45 gives
     * 4 and 5. In right-to-left layouts the four views are filled in mirrored order.
     */
    private void refreshView(Integer currentTime){
        int[] time = TimeUtil.getTime(currentTime);
        if (!RTLUtil.isRTL()){
            mTvTenMin.setText(String.valueOf(time[1] == 0 ? 0: (time[1] / 10)));
            mTvMin.setText(String.valueOf(time[1] == 0 ? 0: (time[1] % 10)));
            mTvTenSecond.setText(String.valueOf(time[2] == 0 ? 0: (time[2] / 10)));
            mTvSecond.setText(String.valueOf(time[2] == 0 ? 0: (time[2] % 10)));
        }else {
            mTvSecond.setText(String.valueOf(time[1] == 0 ? 0: (time[1] / 10)));
            mTvTenSecond.setText(String.valueOf(time[1] == 0 ? 0: (time[1] % 10)));
            mTvMin.setText(String.valueOf(time[2] == 0 ? 0: (time[2] / 10)));
            mTvTenMin.setText(String.valueOf(time[2] == 0 ? 0: (time[2] % 10)));
        }
        // Progress is the elapsed fraction, applied only when currentTime is within the total so
        // it stays between 0 and 1: with a total of 60 and 45 remaining, 1 - 45/60 = 0.25.
        if (mTotalCountDownTime >= currentTime && mTotalCountDownTime > 0) {
            float totalProgress = 1.0F - currentTime * 1.0F / (mTotalCountDownTime);
            LogzTagUtils.d("Party CountDown refreshView %s ", totalProgress);
            mProgressLottie.setProgress(totalProgress);
        }
    }


    /**
     * Stops the countdown without firing onTimeEnd and clears the field; does nothing when no
     * timer is running.
     */
    public void cancelCountDown(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.d("onDetachedFromWindow");
        // Disposing on detach stops ticks from reaching the views or the callback; the field stays
        // set, and the next startCountDown disposes it again before subscribing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            LogzTagUtils.d("onDetachedFromWindow dispose");
        }
    }

    public void setCallBack(Callback callback){
        mCallback = callback;
    }

    public void startCountDown(int endTime, int currentTime, int descriptionTime) {
        // The previous timer is cancelled first so two subscriptions never drive the same views; a
        // non-positive endTime then returns with no timer running.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (endTime <= 0) return;
        mTvDescription.setVisibility(descriptionTime > 0 ? VISIBLE : GONE);
        if (descriptionTime > 0) {
            mTvDescription.setText("+" + descriptionTime);
        }
        mTotalCountDownTime = endTime;

        // Initial progress is set once here, so endTime 60 with currentTime 60 gives 0. Values
        // outside 0..1, such as currentTime above endTime, leave the animation unchanged.
        float totalProgress = 1.0F - currentTime * 1.0F / (mTotalCountDownTime);
        if (totalProgress >= 0 && totalProgress <= 1) {
            mProgressLottie.setProgress(totalProgress);
            LogzTagUtils.d("Party CountDown startCountDown %s ", totalProgress);
        }

        // interval emits 0, 1, 2... starting immediately; map turns tick n into currentTime - n,
        // and take(currentTime + 1) stops after zero, so currentTime 3 yields 3, 2, 1, 0.
        // observeOn moves each value to the main thread before views are touched.
        Observable.interval(0, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> currentTime - aLong.intValue())
                .take(currentTime + 1).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Integer time) {
                LogzTagUtils.d("effectTime sceneId:" + "," + "time:" + time);
                refreshView(time);
                // The final value 0 fires onTimeEnd instead of onProgress, so onProgress never
                // receives zero.
                if (time == 0) {
                    if (mCallback != null) {
                        mCallback.onTimeEnd();
                    }
                }
                else {
                    if (mCallback != null) {
                        mCallback.onProgress(time);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // No callback fires on error, so listeners get neither onTimeEnd nor further
                // progress.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Both methods are called on the main thread from the countdown's onNext.
     */
    public interface Callback{
        void onTimeEnd();
        void onProgress(int currentTime);
    }
}
