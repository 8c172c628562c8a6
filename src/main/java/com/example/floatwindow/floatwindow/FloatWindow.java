package com.example.floatwindow.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.Arrays;

import com.example.floatwindow.listener.ViewStateListener;
import com.example.floatwindow.type.Screen;
import com.example.floatwindow.util.DisplayUtil;

/**
 * The app's float window: one at a time, built with {@link #with(Context)} under an id and reached
 * through {@link #get()}.
 */
public class FloatWindow {
    /** The window stays where it is put. */
    public static final int MOVE_TYPE_FIXED = 0;
    /** The user drags it freely. */
    public static final int MOVE_TYPE_ACTIVE = 2;
    /** The user drags it; released, it slides to the nearer side. */
    public static final int MOVE_TYPE_SLIDE = 3;
    /** The user drags it; released, it goes back where it was. */
    public static final int MOVE_TYPE_BACK = 4;

    private static IFloatWindow sFloatWindow;

    private FloatWindow() {
    }

    public static IFloatWindow get() {
        return sFloatWindow;
    }

    public static B with(Context context) {
        return new B(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void destroy() {
        if (sFloatWindow != null) {
            sFloatWindow.dismiss();
            sFloatWindow = null;
        }
    }

    public static void hide() {
        if (sFloatWindow != null) {
            sFloatWindow.hide();
        }
    }

    public static void moveHide() {
        if (sFloatWindow != null) {
            sFloatWindow.moveHide();
        }
    }

    public static void resumeHide() {
        if (sFloatWindow != null) {
            sFloatWindow.resumeHide();
        }
    }

    public static class B {
        final Context mApplicationContext;
        View mView;
        int mWidth = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        int mHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        int xOffset;
        int yOffset;
        int mMoveType = MOVE_TYPE_SLIDE;
        int mSlideLeftMargin;
        int mSlideRightMargin;
        long mDuration = 300;
        TimeInterpolator mInterpolator;
        boolean mShow = true;
        Class<?>[] mActivities;
        boolean mDesktopShow;
        boolean mAutoRotate;
        ViewStateListener mViewStateListener;

        B(Context applicationContext) {
            mApplicationContext = applicationContext;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        public B setX(int x) {
            xOffset = x;
            return this;
        }

        public B setY(int y) {
            yOffset = y;
            return this;
        }

        /** x as a share of the screen's width or height ({@link Screen}). */
        public B setX(@Screen.screenType int screenType, float ratio) {
            xOffset = (int) (size(screenType) * ratio);
            return this;
        }

        public B setY(@Screen.screenType int screenType, float ratio) {
            yOffset = (int) (size(screenType) * ratio);
            return this;
        }

        private int size(int screenType) {
            return screenType == Screen.width ? DisplayUtil.getScreenWidth(mApplicationContext)
                    : DisplayUtil.getScreenHeight(mApplicationContext);
        }

        public B setMoveType(int moveType) {
            return setMoveType(moveType, 0, 0);
        }

        /** For MOVE_TYPE_SLIDE the margins are kept to the left and right edge (negative: past it). */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        /** show true: only on these activities; show false: on all but these. */
        public B setFilter(boolean show, Class<?>... activities) {
            mShow = show;
            mActivities = activities;
            return this;
        }

        /** Adds one activity to the filter; show as in setFilter. */
        public B addFilter(boolean show, Class<?> activity) {
            mShow = show;
            Class<?>[] activities = mActivities == null ? new Class<?>[1] : Arrays.copyOf(mActivities, mActivities.length + 1);
            activities[activities.length - 1] = activity;
            mActivities = activities;
            return this;
        }

        public B setDesktopShow(boolean show) {
            mDesktopShow = show;
            return this;
        }

        public B setAutoRotate(boolean autoRotate) {
            mAutoRotate = autoRotate;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            mViewStateListener = listener;
            return this;
        }

        /** Replaces the current window by a new one under id; it shows after get().show(). */
        public void build(int id) {
            if (mView == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            destroy();
            sFloatWindow = new IFloatWindowImpl(this, id);
        }
    }
}
