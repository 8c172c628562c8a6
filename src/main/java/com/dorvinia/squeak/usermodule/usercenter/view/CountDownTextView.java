/*
 * A text view that counts down once per second from a given total to zero, writing the formatted
 * time and reporting each tick to a Callback. One RxJava interval subscription is kept in
 * disposable. Starting a new count disposes the old one first, cancelCountDown stops it, and
 * detaching the view from the window disposes it.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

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


    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set in onSubscribe, so it refers to the running countdown; cancelCountDown and
     * startCountDown both reset it to null after disposing.
     */
    private Disposable disposable;

    public void cancelCountDown() {
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/view/CountDownTextView");
        LogzTagUtils.d("onDetachedFromWindow");
        if (null != disposable) {
            disposable.dispose();
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/view/CountDownTextView");
            LogzTagUtils.d("onDetachedFromWindow dispose");
        }
    }

    /**
     * total is in seconds; a total of 0 emits only 0, so onTimeEnd fires at once.
     */
    public void startCountDown(int total, Callback listener) {
        if (null != disposable) {
            disposable.dispose();
            disposable = null;
        }
        // interval emits 0, 1, 2... with the first tick immediately, map turns tick n into total -
        // n, and take(total + 1) stops after 0; for total 3 it emits 3, 2, 1, 0 over about three
        // seconds. observeOn puts setText and the callbacks on the main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> total - aLong.intValue())
                .take(total + 1)
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored at subscribe time so a later start, cancel or detach can stop
                        // this countdown.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer time) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/view/CountDownTextView$1");
                        LogzTagUtils.d("expireTime sceneId:" + ",time:" + time);
                        setText(TimeUtil.getTimeString(time));
                        // Zero goes to onTimeEnd instead of onProgress, so onProgress sees values
                        // from total down to 1.
                        if (time == 0) {
                            if (null != listener) {
                                listener.onTimeEnd();
                            }
                        } else {
                            if (null != listener) {
                                listener.onProgress(time);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Disposes the subscription on error; the count stops without calling
                        // either callback.
                        if (null != disposable && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface Callback {
        void onTimeEnd();

        void onProgress(int time);
    }
}
