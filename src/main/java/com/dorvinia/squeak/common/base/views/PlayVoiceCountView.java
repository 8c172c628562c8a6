/*
 * Play/pause control pairing an icon-font glyph with a countdown ring. play restarts the countdown
 * for a non-zero duration, or hides the ring for zero, and switches the glyph to pause with a
 * partly transparent black tint. stop tears down a running countdown and restores the play glyph
 * in opaque black. The ring's color and alpha can be set separately, and clearAnimator stops it
 * without touching visibility or the glyph.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.views.widgets.CountDownView;

/**
 * 语音播放倒计时view
 */

public class PlayVoiceCountView extends RelativeLayout {
    private Context mContext;
    private IconFontTextView mIftPlayVoice;
    private CountDownView mCountDownView;

    private int mDuring;

    public PlayVoiceCountView(Context context) {
        this(context, null);
    }

    public PlayVoiceCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_play_vooice_count, this);
        mIftPlayVoice = v.findViewById(R.id.iftPlayVoice);
        mCountDownView = v.findViewById(R.id.countDownPlayView);
        mCountDownView.setVisibility(GONE);
    }

    /**
     * Unlike stop, this closes the animator whether or not it is playing and leaves the ring
     * visible.
     */
    public void clearAnimator() {
        if (null != mCountDownView) {
            mCountDownView.closeAnimator();
        }
    }

    public synchronized void play(int during) {
        // Stops a countdown still running from an earlier call before starting or hiding.
        if (mCountDownView.isPlay()) {
            mCountDownView.closeAnimator();
        }
        if (0 != during) {
            mDuring = during;
            mCountDownView.setVisibility(VISIBLE);
            mCountDownView.startPlayRecord(during);
        } else {
            mDuring = 0;
            mCountDownView.setVisibility(GONE);
        }
        // The glyph and tint change even for a zero duration, where no ring is shown.
        mIftPlayVoice.setText(ResUtil.getString(R.string.ic_pause));
        mIftPlayVoice.setTextColor(Color.parseColor("#48000000"));
    }

    public void setCountDownViewColor(int color) {
        if (null != mCountDownView) {
            mCountDownView.setPaintArcColor(color);
        }
    }

    /**
     * The alpha applies to the ring only, not the glyph.
     */
    public void setCountDownViewAlpha(float alpha) {
        if (null != mCountDownView) {
            mCountDownView.setAlpha(alpha);
        }
    }

    public void setIconText(String text) {
        mIftPlayVoice.setText(text);
    }

    public void stop() {
        // Countdown teardown happens only while playing, but the glyph and tint are reset on every
        // call.
        if (mCountDownView.isPlay()) {
            mDuring = 0;
            mCountDownView.setVisibility(GONE);
            mCountDownView.closeAnimator();
        }
        mIftPlayVoice.setText(ResUtil.getString(R.string.ic_play));
        mIftPlayVoice.setTextColor(Color.parseColor("#000000"));
    }
}
