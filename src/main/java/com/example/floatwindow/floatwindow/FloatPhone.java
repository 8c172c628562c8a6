/*
 * Wraps one View as a system overlay window. Size, gravity and position all live in a single
 * WindowManager.LayoutParams that every setter writes. setSize, setGravity and setView only change
 * that stored state. addView attaches the view once, and from then on updateXY and its one-axis
 * forms push each new position to the WindowManager. Positions set before addView or after dismiss
 * are kept and used by the next addView, and mAdded makes repeated addView or dismiss calls do
 * nothing.
 */
package com.example.floatwindow.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.example.floatwindow.base.FloatView;

/** A view added to the WindowManager as an overlay window. */
class FloatPhone extends FloatView {
    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private View mView;
    private boolean mAdded;

    FloatPhone(Context applicationContext) {
        mContext = applicationContext;
        mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key events go to the window behind and touches
        // outside the overlay pass through to it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.windowAnimations = 0;
        // From API 26 (O) overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void setSize(int width, int height) {
        mLayoutParams.width = width;
        mLayoutParams.height = height;
    }

    @Override
    public void setGravity(int gravity, int x, int y) {
        mLayoutParams.gravity = gravity;
        mLayoutParams.x = x;
        mLayoutParams.y = y;
    }

    @Override
    public void addView() {
        // A null view is skipped, and mAdded keeps a second call from adding the same view twice.
        if (!mAdded && mView != null) {
            mWindowManager.addView(mView, mLayoutParams);
            mAdded = true;
        }
    }

    @Override
    public void dismiss() {
        if (mAdded) {
            mWindowManager.removeView(mView);
            mAdded = false;
        }
    }

    @Override
    public void updateXY(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        update();
    }

    @Override
    public void updateX(int x) {
        updateXY(x, mLayoutParams.y);
    }

    @Override
    public void updateY(int y) {
        updateXY(mLayoutParams.x, y);
    }

    /**
     * Before addView, or after dismiss, the new x and y only sit in mLayoutParams until the next
     * addView.
     */
    private void update() {
        if (mAdded) {
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }

    @Override
    public int getX() {
        return mLayoutParams.x;
    }

    @Override
    public int getY() {
        return mLayoutParams.y;
    }

    @Override
    public boolean isPortrait() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
