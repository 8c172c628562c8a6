/*
 * A text view that counts down once per second from a given number of seconds to zero. It shows
 * each value as text formatted by TimeUtil and reports each tick to a Callback. startCountDown
 * subscribes to an RxJava interval delivered on the main thread and keeps the subscription in a
 * shared field. cancelCountDown and detaching the view from its window both dispose that
 * subscription.
 */
package com.dorvinia.squeak.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView {
    /**
     * Holds the running countdown's subscription. It is set in onSubscribe and disposed on cancel,
     * restart or detach.
     */
    private Disposable disposable;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void cancelCountDown() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/view/CountDownTextView");
        LogzTagUtils.d("onDetachedFromWindow");
        // Disposes without clearing the field, so a later start or cancel disposes the same
        // subscription again.
        if (disposable != null) {
            disposable.dispose();
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/view/CountDownTextView");
            LogzTagUtils.d("onDetachedFromWindow dispose");
        }
    }

    /**
     * Any countdown already running is disposed first, so two intervals never write to the same
     * text.
     */
    public void startCountDown(final int seconds, Callback listener) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // The first tick fires immediately, then one per second. With seconds = 3, map yields 3,
        // 2, 1, 0, and take(seconds + 1) ends the stream after those four values.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(time -> {
                    return seconds - time.intValue();
                })
                .take(seconds + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer time) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/view/CountDownTextView$1");
                        LogzTagUtils.d("expireTime sceneId:,time:" + time);
                        // Every value, including 0, is displayed before the callback runs.
                        CountDownTextView.this.setText(TimeUtil.getTimeString(time));
                        // Only 0 goes to onTimeEnd; positive values go to onProgress.
                        if (time == 0) {
                            if (listener != null) {
                                listener.onTimeEnd();
                            }
                        } else {
                            if (listener != null) {
                                listener.onProgress(time);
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

    public interface Callback{
        void onProgress(int time);
        void onTimeEnd();
    }
}
