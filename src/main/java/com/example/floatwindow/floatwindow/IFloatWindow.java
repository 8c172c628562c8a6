package com.example.floatwindow.floatwindow;

import android.view.View;

/** One float window built by FloatWindow.B. */
public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract int getX();

    public abstract int getY();

    public abstract void updateX(int x);

    public abstract void updateY(int y);

    public abstract View getView();

    public abstract int getId();

    /** Slides the window off the nearest side, then reports onHideAnimEnd. */
    abstract void moveHide();

    /** Brings a window hidden by moveHide (or hide) back where it was. */
    abstract void resumeHide();

    abstract void dismiss();
}
