/*
 * Lets a gesture whose first clear movement is sideways skip the pull logic and go straight to the
 * children for the rest of that gesture. ACTION_DOWN records the start point and clears the flag.
 * Each move checks the direction only while the frame is idle at rest, and once the flag is set,
 * moves bypass the parent's pull handling.
 */
package com.dorvinia.cylavik.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A PtrFrameLayout that leaves mostly sideways moves to its content (lists inside pagers).
 */
public class CusPtrFrameLayout extends PtrFrameLayout {

    private float mStartX;
    private float mStartY;
    /**
     * Set at most once per gesture when it is judged sideways; only the next ACTION_DOWN clears
     * it.
     */
    private boolean mHorizontalMove;

    public CusPtrFrameLayout(Context context) {
        super(context);
    }

    public CusPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = e.getX();
                mStartY = e.getY();
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only judged while nothing refreshes and the header is hidden, so an ongoing pull
                // stays vertical. Example: slop 8, dx 20, dy 5 is sideways; dx 20, dy 25 is not.
                if (!mHorizontalMove && !isRefreshing() && getCurrentPosY() == 0) {
                    float dx = Math.abs(e.getX() - mStartX);
                    float dy = Math.abs(e.getY() - mStartY);
                    if (dx > getTouchSlop() && dx > dy) {
                        mHorizontalMove = true;
                    }
                }
                if (mHorizontalMove) {
                    // Plain ViewGroup dispatch, so the frame never starts dragging in this
                    // gesture.
                    return dispatchTouchEventSupper(e);
                }
                break;
            default:
                break;
        }
        // Down, up, cancel and undecided moves still reach the pull logic, which tracks touch
        // state from them.
        return super.dispatchTouchEvent(e);
    }
}
