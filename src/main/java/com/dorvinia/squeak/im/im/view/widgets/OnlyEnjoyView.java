/*
 * A one-shot overlay card. show fades the card in while a heart icon pops in, and dismissCard
 * fades the card out and then removes the view from its parent. The card dismisses itself 2.5 s
 * after show, or earlier on the first touch. mIsPlayDismiss stays set while the fade runs, so
 * repeated touches or the timer start no second fade. Once removed, the instance must be added to
 * a parent again before another show.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.im.R;

/**
 * 只享受卡片
 */
public class OnlyEnjoyView extends RelativeLayout {
    private Context mContext;
    private View mEnjoyLayout;
    private ImageView mIvLove;
    private boolean mIsPlayDismiss;

    public OnlyEnjoyView(Context context) {
        this(context, null);
    }

    public OnlyEnjoyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlyEnjoyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_only_enjoy, this);
        mEnjoyLayout = rootView.findViewById(R.id.cvEnjoy);
        mIvLove = rootView.findViewById(R.id.ivLove);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before the fade starts, any touch event starts it and is consumed, so children never see
        // it. While the fade runs, events pass through as usual.
        if (!mIsPlayDismiss) {
            dismissCard();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void show() {
        // Scale and alpha are reset first, so nothing shows at the moment the view becomes
        // VISIBLE, before the animation starts 30 ms later.
        mIvLove.setScaleX(0f);
        mIvLove.setScaleY(0f);
        mEnjoyLayout.setAlpha(0f);
        setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvLove, "scaleX", 0f, 1f).setDuration(700);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvLove, "scaleY", 0f, 1f).setDuration(700);
        scaleX.setInterpolator(new OvershootInterpolator());
        scaleY.setInterpolator(new OvershootInterpolator());

        ObjectAnimator enjoyAlpha = ObjectAnimator.ofFloat(mEnjoyLayout, "alpha", 0f, 1f).setDuration(200);
        // The heart scales from 0 to 1 over 700 ms with overshoot, so it briefly grows past full
        // size. The card fades in within 200 ms, and all three animators start together.
        animatorSet.play(scaleX).with(scaleY).with(enjoyAlpha);
        animatorSet.setStartDelay(30);
        animatorSet.start();
        // Automatic dismissal 2500 ms after show. dismissCard's flag turns this call into a no-op
        // only while a fade is in progress.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissCard();
            }
        }, 2500);
    }

    private void dismissCard() {
        if (mIsPlayDismiss) {
            return;
        }
        mIsPlayDismiss = true;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator enjoyAlpha = ObjectAnimator.ofFloat(mEnjoyLayout, "alpha", 1f, 0f).setDuration(300);
        animatorSet.play(enjoyAlpha);
        enjoyAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared before removal. Removal is skipped when the parent is not a
                // ViewGroup, which leaves the view in place.
                mIsPlayDismiss = false;
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(OnlyEnjoyView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }
}
