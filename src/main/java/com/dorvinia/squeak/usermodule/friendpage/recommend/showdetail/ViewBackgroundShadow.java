package com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Provides a FrameLayout whose children are drawn but never receive touches. dispatchTouchEvent
 * returns true without calling super, so neither the layout nor any child handles the event.
 * Returning true still claims the gesture, so touches do not pass to views beneath it.
 * onInterceptHoverEvent returns true, so hover events are taken from the children and go to the
 * layout's own hover handling.
 */
public class ViewBackgroundShadow extends FrameLayout {
    public ViewBackgroundShadow(@NonNull Context context) {
        super(context);
    }

    public ViewBackgroundShadow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewBackgroundShadow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewBackgroundShadow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
