/*
 * Provides an invisible, clickable layer that swallows touches. Its draw does nothing, so not even
 * a background is painted. Its dispatchTouchEvent still runs the normal handling, so click
 * listeners set on it fire. It then returns true for every event, which keeps the whole gesture,
 * from its first down event on, routed to this view.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showavatar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewBackgroundDismiss extends View{

    public ViewBackgroundDismiss(@NonNull Context context) {
        this(context , null);
    }

    public ViewBackgroundDismiss(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public ViewBackgroundDismiss(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable makes the inherited onTouchEvent consume events and perform the click.
        setClickable(true);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        // Reports every event as handled, whatever super returned.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @SuppressLint("MissingSuperCall") @Override public void draw(Canvas canvas) {
    }
}
