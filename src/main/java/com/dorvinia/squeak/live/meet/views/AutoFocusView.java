/*
 * Keeps this text view focused so its marquee keeps scrolling. setMarquee(true) posts a
 * MarqueeRunnable on the shared main-thread handler. The runnable checks the current activity's
 * focused view and reposts itself every FOCUS_TIME, so the loop runs until setMarquee(false) or
 * detaching removes it.
 */
package com.dorvinia.squeak.live.meet.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager;

public class AutoFocusView extends AppCompatTextView {

    /**
     * Delay in milliseconds before the first focus check and between later checks.
     */
    private static final long FOCUS_TIME = 1000L;
    private MarqueeRunnable mRunnable = new MarqueeRunnable();

    public AutoFocusView(@NonNull Context context) {
        super(context);
    }

    public AutoFocusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 始终返回true，让跑马灯持续滚动
     */
    @Override
    public boolean hasFocus() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRunnable != null) {
            // The runnable reposts itself, so it has to be removed here or it would keep running
            // against a detached view.
            ApplicationUtils.mMainHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    public void setMarquee(boolean marquee) {
        // Removing first means repeated calls with true leave one pending loop rather than
        // several.
        ApplicationUtils.mMainHandler.removeCallbacks(mRunnable);
        if (marquee) {
            ApplicationUtils.mMainHandler.postDelayed(mRunnable, FOCUS_TIME);
        }
    }

    private class MarqueeRunnable implements Runnable {

        @Override
        public void run() {
            Activity currentActivity = CurrentActivityManager.getInstance().getCurrentActivity();
            // With no tracked activity, or one that is finishing or destroyed, the runnable
            // returns without reposting, which ends the loop.
            if (currentActivity == null) {
                return;
            }
            if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                return;
            }
            View currentFocus = currentActivity.getCurrentFocus();
            if (currentFocus == null) {
                requestFocus();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/AutoFocusView$MarqueeRunnable");
                LogzTagUtils.d("AutoFocusView，当前没有焦点，可以抢夺焦点了");
                ApplicationUtils.mMainHandler.postDelayed(mRunnable, FOCUS_TIME);
                return;
            }
            // A focused EditText keeps its focus so text input is not interrupted; only the next
            // check is scheduled.
            if (currentFocus instanceof EditText) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/meet/views/AutoFocusView$MarqueeRunnable");
                LogzTagUtils.d("AutoFocusView，当前焦点view是edittext");
            } else if (currentFocus.getId() != getId()) {
                requestFocus();
            }
            ApplicationUtils.mMainHandler.postDelayed(mRunnable, FOCUS_TIME);
        }
    }
}
