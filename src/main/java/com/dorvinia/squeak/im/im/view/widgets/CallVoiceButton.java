/*
 * Provides a call button made of an icon and a ripple animation, inflated from call_voice_btn.
 * setStatus switches between idle, ready and calling states by enabling the icon, starting or
 * stopping the ripple, and setting whether the button takes clicks. The views are looked up once
 * in the constructor, so setStatus works only after construction.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.views.RippleView;
import com.dorvinia.squeak.im.R;

public class CallVoiceButton extends RelativeLayout {
    private Context mContext;
    private RippleView mRippleView;
    private IconFontTextView mIftCallVoice;

    public CallVoiceButton(Context context) {
        this(context, null);
    }

    public CallVoiceButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * The layout is inflated directly into this RelativeLayout, so both child views are found
     * inside it.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.call_voice_btn, this);
        mIftCallVoice = view.findViewById(R.id.iftCallVoice);
        mRippleView = view.findViewById(R.id.rippleView);
    }

    /**
     * Passing null throws NullPointerException, because a switch on a null enum cannot pick a
     * case.
     */
    public void setStatus(CallStatus status) {
        switch (status) {
            case IDLE:
                mIftCallVoice.setEnabled(true);
                mRippleView.realStop();
                setClickable(true);
                break;
            // READY starts the ripple and blocks clicks but leaves the icon's enabled state as the
            // previous status left it.
            case READY:
                mRippleView.startAnim();
                setClickable(false);
                break;
            case CALLING:
                mIftCallVoice.setEnabled(false);
                mRippleView.realStop();
                setClickable(false);
                break;
        }
    }

    public enum CallStatus {
        IDLE, READY, CALLING
    }
}
