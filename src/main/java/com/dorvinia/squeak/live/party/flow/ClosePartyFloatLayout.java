/*
 * Inflates a layout into itself and animates its single child view `close_bg` in and out.
 * `showAnimView` makes the whole layout visible first and then plays the `anim_express` animation
 * on the child. `hideAnimView` plays `anim_shrink` on the child and sets the layout to GONE only
 * once that animation ends.
 */
package com.dorvinia.squeak.live.party.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dorvinia.squeak.live.R;

/**
 * Both public methods depend on `closeBg`, which is resolved once during construction.
 */
public class ClosePartyFloatLayout extends RelativeLayout {

    private View closeBg;

    private Context mContext;

    public ClosePartyFloatLayout(Context context) {
        this(context, null);
    }

    public ClosePartyFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClosePartyFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.party_close_mini_float_layout, this);
        closeBg = (View) view.findViewById(R.id.close_bg);
    }
    /**
     * 生成悬浮框出现的动画
     * */
    public void showAnimView() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_express);
        // Visibility is set before the animation starts; if the layout were still GONE, the child
        // would animate without being drawn.
        setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        closeBg.startAnimation(animation);
    }
    /**
     * 生成悬浮框消失的动画
     * */
    public void hideAnimView() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_shrink);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the shrink to end so it stays on screen; setting GONE right
                // after `startAnimation` would cut it off at once.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        closeBg.startAnimation(animation);
    }

}
