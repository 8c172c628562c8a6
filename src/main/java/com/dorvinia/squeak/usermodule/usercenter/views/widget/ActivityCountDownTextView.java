/*
 * Text view that counts down whole seconds, showing each remaining value formatted by
 * TimeUtil.getTimeString and reporting it to a Callback. startCountDown builds an RxJava interval
 * and keeps its Disposable in one field. cancelCountDown, a restart and detaching from the window
 * all dispose that Disposable.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.widget;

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

public class ActivityCountDownTextView extends AppCompatTextView{
    private Disposable disposable;

    public ActivityCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(final int time,final Callback listener){
        // A running countdown is stopped first so two timers never write to the same text.
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
        // The first tick comes at once, and each tick is mapped to time minus the elapsed seconds;
        // take(time + 1) stops after zero. For time 3 the values are 3, 2, 1, 0: onProgress gets
        // 3, 2 and 1, then onTimeEnd is called. With time 0 only onTimeEnd runs. setText and the
        // callbacks run on the Android main thread.
        Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> time - aLong.intValue())
                .take(time + 1)
                .subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored when subscribing starts, before the first tick, so the countdown can be
                // cancelled from its first second.
                disposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                String s = "expireTime sceneId:" + ",time:" + integer;
                LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/widget/ActivityCountDownTextView$1");
                LogzTagUtils.d(s);
                setText(TimeUtil.getTimeString(integer));
                if (integer == 0) {
                    if(listener != null){
                        listener.onTimeEnd();
                    }
                }else{
                    if(listener != null){
                        listener.onProgress(integer);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if(disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancelCountDown(){
        if(disposable != null){
            disposable.dispose();
            disposable = null;
        }
    }

    public interface Callback{
        void onProgress(int time);
        void onTimeEnd();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/widget/ActivityCountDownTextView");
        LogzTagUtils.d("onDetachedFromWindow");
        if(disposable != null){
            disposable.dispose();
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/widget/ActivityCountDownTextView");
            LogzTagUtils.d("onDetachedFromWindow dispose");
        }
    }
}
