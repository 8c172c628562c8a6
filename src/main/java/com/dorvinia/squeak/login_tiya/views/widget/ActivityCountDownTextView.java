/*
 * A text view that shows a once-per-second countdown. It formats the text with TimeUtil and
 * reports each remaining value to a Callback. One Rx subscription at a time is held in disposable.
 * Starting a new countdown, cancelling, or detaching the view from its window disposes that
 * subscription.
 */
package com.dorvinia.squeak.login_tiya.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class ActivityCountDownTextView extends AppCompatTextView {

    /**
     * The running countdown's subscription. It is captured in onSubscribe, and cancelCountDown and
     * startCountDown clear it.
     */
    private Disposable disposable;

    public ActivityCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void cancelCountDown() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

    }

    /**
     * onProgress gets the seconds still remaining, always above zero; onTimeEnd is called once,
     * when the count reaches zero.
     */
    public interface Callback {
        void onProgress(int currentTime);

        void onTimeEnd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/widget/ActivityCountDownTextView");
        LogzTagUtils.d("onDetachedFromWindow");
        // Stops the ticks once the view is gone so no further setText or callback runs against a
        // detached view.
        if (disposable != null) {
            disposable.dispose();
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/widget/ActivityCountDownTextView");
            LogzTagUtils.d("onDetachedFromWindow dispose");
        }
    }

    public void startCountDown(final int time, final Callback listener) {
        // An earlier countdown is disposed first so two streams never write to the same text.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // interval emits tick 0 at once and then one tick each second. The map turns tick n into
        // time - n, and take(time + 1) stops after zero. For time 3 the values are 3, 2, 1, 0,
        // then the stream completes. For time 0 only 0 is emitted, so onTimeEnd fires immediately.
        // observeOn moves work to the main thread, which setText and the callbacks require.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return time - aLong.intValue();
                    }
                })
                .take(time + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer aLong) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/widget/ActivityCountDownTextView$1");
                        LogzTagUtils.d("expireTime sceneId:" + ",time:" + aLong);
                        setText(TimeUtil.getTimeString(aLong));
                        // Zero is reported only through onTimeEnd, never through onProgress. A
                        // countdown from 3 therefore gives progress 3, 2, 1 and then one end call.
                        if (aLong == 0) {
                            if (listener != null) {
                                listener.onTimeEnd();
                            }
                        } else {
                            if (listener != null) {
                                listener.onProgress(aLong);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
