/*
 * Drives one float window: it owns a FloatPhone overlay, shows and hides it by changing its view's
 * visibility, and follows the app's activities through lifecycle callbacks. Two flags work
 * together: mWanted records what the caller last asked through show and hide, and mShowing records
 * what is on screen. Activity resumes, going to the background and resumeHide change only
 * mShowing, and they show the window again only while mWanted is set. A touch listener moves the
 * overlay while dragging, then settle animates x according to the move type. moveHide and settle
 * share one ValueAnimator, which every new slide, touch-down and dismiss cancels first.
 */
package com.example.floatwindow.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.floatwindow.listener.ScreenOrientationManager;
import com.example.floatwindow.listener.ViewStateListener;
import com.example.floatwindow.util.DisplayUtil;

/**
 * A float window: an overlay view that the user can drag, that follows the filter of activities
 * it shows on, and hides when the app goes to the background unless desktop show is on.
 */
class IFloatWindowImpl extends IFloatWindow implements Application.ActivityLifecycleCallbacks {
    private final FloatWindow.B mB;
    private final int mId;
    private final FloatPhone mFloatView;
    private final ViewStateListener mListener;
    private boolean mShowing;
    private boolean mWanted;
    /**
     * Activities started and not yet stopped; zero means the app has gone to the background.
     */
    private int mStartedActivities;
    private ValueAnimator mAnimator;
    /**
     * x recorded by the last moveHide, restored by resumeHide.
     */
    private int mXBeforeHide;

    IFloatWindowImpl(FloatWindow.B b, int id) {
        mB = b;
        mId = id;
        mListener = b.mViewStateListener;
        mFloatView = new FloatPhone(b.mApplicationContext);
        mFloatView.setSize(b.mWidth, b.mHeight);
        mFloatView.setGravity(Gravity.START | Gravity.TOP, b.xOffset, b.yOffset);
        mFloatView.setView(b.mView);
        // The overlay is added at once but invisible, so showing and hiding only change visibility
        // and never add or remove the window.
        b.mView.setVisibility(View.INVISIBLE);
        mFloatView.addView();
        initTouch();
        // Lifecycle callbacks need an Application; with any other Context none are registered, so
        // the activity filter and background hiding never run.
        if (b.mApplicationContext instanceof Application) {
            ((Application) b.mApplicationContext).registerActivityLifecycleCallbacks(this);
        }
        if (b.mAutoRotate) {
            ScreenOrientationManager.getInstance().registerScreenBroadcastReceiver(b.mApplicationContext);
            // keepOnScreen is handed to the orientation manager as its rotation callback.
            ScreenOrientationManager.getInstance().setRotateChanged(this::keepOnScreen);
        }
    }

    /** After a rotation the window is moved back inside the new screen size. */
    private void keepOnScreen() {
        int maxX = DisplayUtil.getScreenWidth(mB.mApplicationContext) - mB.mView.getWidth();
        int maxY = DisplayUtil.getScreenHeight(mB.mApplicationContext) - mB.mView.getHeight();
        // Clamps to [0, screen - view]: on a 1080-wide screen a 200-wide view at x 1500 moves to
        // 880, and at -30 to 0. A view wider than the screen gets a negative max, so it lands at
        // 0.
        int x = Math.max(0, Math.min(mFloatView.getX(), maxX));
        int y = Math.max(0, Math.min(mFloatView.getY(), maxY));
        mFloatView.updateXY(x, y);
    }

    @Override
    public void show() {
        mWanted = true;
        setShown(true);
    }

    @Override
    public void hide() {
        mWanted = false;
        setShown(false);
    }

    private void setShown(boolean shown) {
        // Asking for the current state does nothing, so listeners hear onShow or onHide only on a
        // real change.
        if (mShowing == shown) {
            return;
        }
        // onPreShow comes before the view turns visible, onShow after.
        if (shown && mListener != null) {
            mListener.onPreShow();
        }
        mShowing = shown;
        mB.mView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        if (mListener != null) {
            if (shown) {
                mListener.onShow();
            } else {
                mListener.onHide();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public int getX() {
        return mFloatView.getX();
    }

    @Override
    public int getY() {
        return mFloatView.getY();
    }

    @Override
    public void updateX(int x) {
        mFloatView.updateX(x);
    }

    @Override
    public void updateY(int y) {
        mFloatView.updateY(y);
    }

    @Override
    public View getView() {
        return mB.mView;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    void moveHide() {
        cancelAnimator();
        mXBeforeHide = mFloatView.getX();
        int screenWidth = DisplayUtil.getScreenWidth(mB.mApplicationContext);
        // Before the first layout getWidth is 0, so the configured width is used; WRAP_CONTENT and
        // MATCH_PARENT are negative and become 0.
        int width = mB.mView.getWidth() > 0 ? mB.mView.getWidth() : Math.max(0, mB.mWidth);
        // Compares centres: on a 1080 screen a 200-wide view at x 300 has centre 400 < 540 and
        // slides to -200, just past the left edge; at x 500 (centre 600) it slides to 1080.
        boolean toLeft = mXBeforeHide + width / 2 < screenWidth / 2;
        int target = toLeft ? -width : screenWidth;
        mAnimator = ValueAnimator.ofInt(mXBeforeHide, target);
        mAnimator.addUpdateListener(a -> mFloatView.updateX((int) a.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (mListener != null) {
                    mListener.onHideAnimEnd();
                }
            }
        });
        startAnimator();
    }

    @Override
    void resumeHide() {
        cancelAnimator();
        // Moves back only a window whose x is still outside [0, screenWidth), e.g. left there by
        // the slide; one dragged back on screen since keeps its place.
        if (mFloatView.getX() != mXBeforeHide && isOffScreen()) {
            mFloatView.updateX(mXBeforeHide);
        }
        // A window hidden by hide stays hidden, since hide cleared mWanted.
        if (mWanted) {
            setShown(true);
        }
    }

    private boolean isOffScreen() {
        int x = mFloatView.getX();
        return x < 0 || x >= DisplayUtil.getScreenWidth(mB.mApplicationContext);
    }

    @Override
    void dismiss() {
        cancelAnimator();
        mFloatView.dismiss();
        // mShowing is set directly, so listeners get onDismiss alone and no onHide.
        mShowing = false;
        if (mB.mAutoRotate) {
            ScreenOrientationManager.getInstance().unRegisterScreenBroadcastReceiver();
        }
        if (mB.mApplicationContext instanceof Application) {
            ((Application) mB.mApplicationContext).unregisterActivityLifecycleCallbacks(this);
        }
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    private void startAnimator() {
        // Without an interpolator the animator keeps its default.
        if (mB.mInterpolator != null) {
            mAnimator.setInterpolator(mB.mInterpolator);
        }
        mAnimator.setDuration(mB.mDuration);
        mAnimator.start();
    }

    private void cancelAnimator() {
        // A ValueAnimator's cancel also runs onAnimationEnd, so onHideAnimEnd, or settle's IDLE
        // and onMoveAnimEnd, still fire for a slide cut short.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;
    }

    private void initTouch() {
        // Fixed windows get no touch listener, so their view handles touches itself.
        if (mB.mMoveType == FloatWindow.MOVE_TYPE_FIXED) {
            return;
        }
        // The platform's minimum finger travel before a touch counts as a drag.
        final int touchSlop = ViewConfiguration.get(mB.mApplicationContext).getScaledTouchSlop();
        mB.mView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelAnimator();
                        // Raw coordinates are screen-based, so they stay steady while the window
                        // moves under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = mFloatView.getX();
                        startY = mFloatView.getY();
                        moved = false;
                        dragState(ViewStateListener.TAG_STATUS_DOWN);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Moves within the slop on both axes are ignored until the drag starts:
                        // with slop 16, dx 10 and dy 5 does nothing, while dx 20 starts the drag.
                        // After that the flag keeps every move tracked.
                        if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                            break;
                        }
                        moved = true;
                        // Start position plus total delta, not summed steps, so truncation does
                        // not accumulate.
                        int x = startX + (int) dx;
                        int y = startY + (int) dy;
                        mFloatView.updateXY(x, y);
                        dragState(ViewStateListener.TAG_STATUS_DRAGING);
                        if (mListener != null) {
                            mListener.onPositionUpdate(x, y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragState(ViewStateListener.TAG_STATUS_UP);
                        // A press that never passed the slop clicks only on UP; CANCEL just
                        // returns to IDLE.
                        if (!moved) {
                            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                                v.performClick();
                            }
                            dragState(ViewStateListener.TAG_STATUS_IDLE);
                            return true;
                        }
                        settle(startX, startY);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void dragState(int state) {
        if (mListener != null) {
            mListener.onDragState(state);
        }
    }

    /** After a drag: slide to the nearer side, go back, or stay, as the move type says. */
    private void settle(int startX, int startY) {
        int x = mFloatView.getX();
        int target;
        // E.g. screen 1080, width 200, x 500: centre 600 >= 540, so the target is 1080 - 200 -
        // right margin, which is 870 with a margin of 10.
        if (mB.mMoveType == FloatWindow.MOVE_TYPE_SLIDE) {
            int screenWidth = DisplayUtil.getScreenWidth(mB.mApplicationContext);
            int width = mB.mView.getWidth();
            target = x + width / 2 < screenWidth / 2
                    ? mB.mSlideLeftMargin
                    : screenWidth - width - mB.mSlideRightMargin;
        } else if (mB.mMoveType == FloatWindow.MOVE_TYPE_BACK) {
            // y jumps back at once; only x is animated.
            target = startX;
            mFloatView.updateY(startY);
        } else {
            // MOVE_TYPE_ACTIVE, and any other type, stays where it was dropped.
            dragState(ViewStateListener.TAG_STATUS_IDLE);
            return;
        }
        mAnimator = ValueAnimator.ofInt(x, target);
        mAnimator.addUpdateListener(a -> mFloatView.updateX((int) a.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onMoveAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                dragState(ViewStateListener.TAG_STATUS_IDLE);
                if (mListener != null) {
                    mListener.onMoveAnimEnd();
                }
            }
        });
        startAnimator();
    }

    private boolean allowedOn(Activity activity) {
        // No filter allows every activity.
        if (mB.mActivities == null || mB.mActivities.length == 0) {
            return true;
        }
        for (Class<?> c : mB.mActivities) {
            // isInstance also matches subclasses. The first match returns mShow, and no match
            // returns its opposite, so with show true only the listed activities allow the window.
            if (c.isInstance(activity)) {
                return mB.mShow;
            }
        }
        return !mB.mShow;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume never shows a window the caller hid, but it hides one the filter excludes.
        if (mWanted) {
            setShown(allowedOn(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
        // Clamped at 0, so stops of activities started before this window registered cannot drive
        // the count negative.
        if (mStartedActivities <= 0) {
            mStartedActivities = 0;
            // With desktop show on, the window stays; onBackToDesktop fires either way.
            if (!mB.mDesktopShow) {
                setShown(false);
            }
            if (mListener != null) {
                mListener.onBackToDesktop();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
