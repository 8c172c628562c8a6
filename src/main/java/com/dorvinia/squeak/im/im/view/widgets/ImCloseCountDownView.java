/*
 * A countdown label that ticks once a second on the main thread and formats the remaining seconds
 * as hours, minutes and seconds inside a resource string. startCount subscribes one RxJava
 * interval whose handle is kept in mDisposable. Each tick lowers leftTime, redraws the text and
 * notifies the listener. Reaching zero reports the end and disposes the interval through
 * stopAnimation. Because mDisposable doubles as the running flag, stopAnimation must clear it
 * before another startCount takes effect.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.im.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时 view
 */

public class ImCloseCountDownView extends RelativeLayout {
    private Context mContext;
    private TextView tvTime;
    /**
     * 剩余时间
     */
    private long leftTime;
    /**
     * 定时任务
     */
    private Disposable mDisposable;

    private OnTimeListener mOnTimeEndListener;

    public ImCloseCountDownView(Context context) {
        this(context, null);
    }

    public ImCloseCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImCloseCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.im_chat_count_down_view, this);
        tvTime = rootView.findViewById(R.id.tvTime);
    }

    @SuppressLint("DefaultLocale")
    private void refreshTimeText(long seconds) {
        // Example: 3725 seconds gives hour 1, minute 62 - 60 = 2 and second 3725 - 3600 - 120 = 5,
        // shown as 01:02:05. Hours do not wrap at 24, and a value above 99 prints with more
        // digits.
        int hour = (int) (seconds / 3600);
        int minute = (int) (seconds / 60 - hour * 60);
        int second = (int) (seconds - hour * 60 * 60 - minute * 60);
        String timeByMillisStr = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        tvTime.setText(ResUtil.getString(R.string.string_close_count_down_tip, timeByMillisStr));
    }

    public interface OnTimeListener {
        void OnTimeProgress(long progress);

        void timeEnd();
    }

    /**
     * 时间回调
     *
     * @param mOnTimeEndListener 回调接口
     */
    public void setOnTimeEndListener(OnTimeListener mOnTimeEndListener) {
        this.mOnTimeEndListener = mOnTimeEndListener;
    }

    /**
     * 开始倒计时
     *
     * @param time 剩余秒数
     */
    public void startCount(long time) {
        // A running countdown is left untouched, so a second call with a new time is ignored until
        // stopAnimation clears the handle.
        if (mDisposable != null) {
            return;
        }
        this.leftTime = time;
        // The first tick arrives at once, so the first text shown is time - 1. For example,
        // startCount(3) shows 2, 1 and 0 over about two seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        leftTime -= 1;
                        // Clamps zero or negative start values, so startCount(0) ends on the first
                        // tick and shows 00:00:00.
                        if (leftTime <= 0) {
                            leftTime = 0;
                        }
                        refreshTimeText(leftTime);

                        // timeEnd runs before the final OnTimeProgress(0). Disposing inside this
                        // tick keeps later ticks from arriving.
                        if (leftTime == 0) {
                            if (mOnTimeEndListener != null) {
                                mOnTimeEndListener.timeEnd();
                            }
                            stopAnimation();
                        }

                        if (mOnTimeEndListener != null) {
                            mOnTimeEndListener.OnTimeProgress(leftTime);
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

    /**
     * 停止倒计时
     */
    public void stopAnimation() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
