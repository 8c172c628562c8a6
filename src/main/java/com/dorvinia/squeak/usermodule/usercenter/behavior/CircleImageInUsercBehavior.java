/*
 * Fades the user-center avatar as the list beneath it scrolls, and snaps the app bar open or
 * closed once scrolling stops. layoutDependsOn binds to the first RecyclerView it sees and hooks a
 * scroll listener on it. onDependentViewChanged then measures how far the avatar sits between its
 * starting Y and a floor of toolbar height minus half the avatar height, and applies that fraction
 * as alpha. Starting positions and sizes are captured lazily on the first change and kept, and the
 * toolbar and app bar are found through view tags.
 */
package com.dorvinia.squeak.usermodule.usercenter.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class CircleImageInUsercBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * These five values are filled by init; zero means not yet captured, so a measurement that
     * really is zero is read again on every call.
     */
    private int mToolBarHeight;
    private int mAvatarMaxHeight;
    private float mStartAvatarY;
    private float mStartDependencyY;
    private float mStartAvatarX;
    /**
     * Set once, together with parent, when the first RecyclerView dependency is seen.
     */
    private RecyclerView recyclerView;
    private CoordinatorLayout parent;
    private final String TAG_TOOLBAR = "toolbar";
    /**
     * Created on the first idle state and then reused, so a later drag removes the same runnable
     * that was posted.
     */
    private Runnable expandTask;

    public CircleImageInUsercBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects a Toolbar tagged "toolbar" inside the parent, because its height is read directly
     * from the lookup result.
     */
    private void init(CoordinatorLayout parent, View child, View dependency) {
        if (mStartAvatarY == 0) {
            mStartAvatarY = child.getY();
        }
        if (mStartDependencyY == 0) {
            mStartDependencyY = dependency.getY();
        }
        if (mStartAvatarX == 0) {
            mStartAvatarX = child.getX();
        }
        if (mAvatarMaxHeight == 0) {
            mAvatarMaxHeight = child.getHeight();
        }
        if (mToolBarHeight == 0) {
            Toolbar toolbar = (Toolbar) parent.findViewWithTag(TAG_TOOLBAR);
            mToolBarHeight = toolbar.getHeight();
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Registers the scroll listener only for the first RecyclerView.
        if (dependency instanceof RecyclerView && recyclerView == null) {
            recyclerView = ((RecyclerView) dependency);
            this.parent = parent;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (expandTask == null) {
                            // once scrolling has settled, snap the app bar open or closed by how far the avatar has moved
                            expandTask = new Runnable() {
                                @Override
                                public void run() {
                                    // Gives up if a new scroll began during the 500 ms delay.
                                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                                        return;
                                    }
                                    // Example: toolbar 168 and avatar 120 give minHeight 108; with
                                    // start Y 408 and current Y 258, percent is 150 / 300 = 0.5,
                                    // which is not below 0.5, so the app bar expands.
                                    final int minHeight = mToolBarHeight - mAvatarMaxHeight / 2;
                                    float percent = (child.getY() - minHeight) / (mStartAvatarY - minHeight);
                                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/behavior/CircleImageInUsercBehavior$1$1");
                                    LogzTagUtils.d("layoutDependsOn onScrollStateChanged %s %s", child.getY(), percent);
                                    View appbarlayout = parent.findViewWithTag("appBarLayout");
                                    if (appbarlayout instanceof AppBarLayout) {
                                        if (percent < 0.5) {
                                            ((AppBarLayout) appbarlayout).setExpanded(false);
                                        } else {
                                            ((AppBarLayout) appbarlayout).setExpanded(true);
                                        }
                                    }
                                }
                            };
                        }
                        // Snapping waits 500 ms after scrolling goes idle; a drag in that window
                        // cancels the pending run.
                        ApplicationUtils.mMainHandler.postDelayed(expandTask, 500L);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (expandTask != null) {
                            ApplicationUtils.mMainHandler.removeCallbacks(expandTask);
                        }
                    }
                }
            });
            return true;
        }
        return false;
    }
    /**
     * Last alpha applied, used to skip setting the same value again.
     */
    float lastAlpha = 0;
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        init(parent, child, dependency);
        // Leaves alpha as it is while the avatar is at or above the top edge.
        if (child.getY() <= 0) {
            return false;
        }

        final int minHeight = mToolBarHeight - mAvatarMaxHeight / 2;
        float percent = (child.getY() - minHeight) / (mStartAvatarY - minHeight);
        // Clamped at 0 from below; a value above 1 (the avatar lower than its start) is not
        // applied.
        percent = percent < 0 ? 0 : percent;
        if (lastAlpha != percent && !(percent > 1)) {
            lastAlpha = percent;
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/behavior/CircleImageInUsercBehavior");
            LogzTagUtils.d("onDependentViewChanged22 percent %s child.getY() %s mStartAvatarY %s mToolBarHeight %s ", percent, child.getY(), mStartAvatarY, mToolBarHeight);

            ViewCompat.setAlpha(child, percent);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Both overloads only log the avatar Y after the default handling.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/behavior/CircleImageInUsercBehavior");
        LogzTagUtils.d("onStopNestedScroll %s", child.getY());
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/behavior/CircleImageInUsercBehavior");
        LogzTagUtils.d("onStopNestedScroll 2 %s", child.getY());
    }
}
