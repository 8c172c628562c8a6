package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PopupLinearLayout extends LinearLayout {
    private OnDispatchTouchListener mOnDispatchTouchListener;

    public PopupLinearLayout(Context context) {
        super(context);
    }

    public PopupLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != mOnDispatchTouchListener) {
            mOnDispatchTouchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
        this.mOnDispatchTouchListener = listener;
    }

    public interface OnDispatchTouchListener {
        void onTouch(View v, MotionEvent ev);
    }

}
