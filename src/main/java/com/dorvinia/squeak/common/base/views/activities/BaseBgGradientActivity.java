/*
 * Wraps every content layout in a shared base layout whose background can run as a cross-fading
 * animation. setContentView inflates the subclass layout into the base frame and then applies
 * isShowBgGradient, so the flag must be set before that call, or setShowBgGradient must be called
 * after it. The captured animation starts in onResume and stops in onPause.
 */
package com.dorvinia.squeak.common.base.views.activities;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;

public class BaseBgGradientActivity extends BaseActivity {

    private FrameLayout rootView;
    private AnimationDrawable animationDrawable;

    public boolean isShowBgGradient = false;
    /**
     * Reads rootView, so it works only after setContentView. The animation is captured only when
     * the frame background is an AnimationDrawable, with fades of 2500 ms in and 5000 ms out.
     * Passing false does not release an animation that was captured earlier.
     */
    protected void setShowBgGradient(boolean isShowBgGradient) {
        this.isShowBgGradient = isShowBgGradient;
        if (isShowBgGradient) {
            Drawable drawable = rootView.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.setEnterFadeDuration(2500);
                animationDrawable.setExitFadeDuration(5000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layoutResID passed in is not installed directly; the base layout is. The given
        // layout is inflated into the main_content frame without attaching, then added, so it
        // takes the frame's layout params.
        super.setContentView(R.layout.activity_base);
        rootView = findViewById(R.id.main_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(layoutResID, rootView,false);
        rootView.addView(view);
        setShowBgGradient(isShowBgGradient);
    }
}
