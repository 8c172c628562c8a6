/*
 * Compound view pairing an icon-font glyph with a countdown ring. play stops any running
 * countdown, then starts a new one for a non-zero duration or hides the ring for zero. stop tears
 * down a running countdown and resets the glyph to the play icon. Apart from stop, the glyph
 * changes only through setIconText.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

/**
 * 点赞播放语音，倒计时view
 */

public class LikePlayVoiceCountView extends RelativeLayout {
    private Context mContext;
    private IconFontTextView mIftPlayVoice;
    private CountDownView mCountDownView;

    private int mDuring;

    public LikePlayVoiceCountView(Context context) {
        this(context, null);
    }

    public LikePlayVoiceCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikePlayVoiceCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with this as root, so the layout's views become children of this view; the ring
        // starts hidden.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_play_voice_count, this);
        mIftPlayVoice = v.findViewById(R.id.iftPlayVoice);
        mCountDownView = v.findViewById(R.id.countDownPlayView);
        mCountDownView.setVisibility(GONE);
    }

    public synchronized void play(int during) {
        // Stops a countdown still running from an earlier call before starting or hiding.
        if (mCountDownView.isPlay()) {
            mCountDownView.closeAnimator();
        }
        // Zero means no countdown: the ring is hidden and the stored duration is cleared.
        if (0 != during) {
            mDuring = during;
            mCountDownView.setVisibility(VISIBLE);
            mCountDownView.startPlayRecord(during);
        } else {
            mDuring = 0;
            mCountDownView.setVisibility(GONE);
        }
    }

    public void setIconText(String text) {
        mIftPlayVoice.setText(text);
    }


    public void stop() {
        // Only a running countdown is torn down, but the glyph is reset to play in either case.
        if (mCountDownView.isPlay()) {
            mDuring = 0;
            mCountDownView.setVisibility(GONE);
            mCountDownView.closeAnimator();
        }
        mIftPlayVoice.setText(ResUtil.getString(R.string.ic_play));
    }
}
