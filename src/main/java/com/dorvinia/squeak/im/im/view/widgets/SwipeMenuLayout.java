/*
 * A row container that slides horizontally to reveal action views. onMeasure sizes the row to its
 * first visible child and sums the other visible children into menuWidth. onLayout places all of
 * them side by side, so the menus sit past the right edge. Touch handling scrolls the content
 * within 0..menuWidth, and smoothTo with computeScroll animates the row open or closed on release.
 * quickClose cancels any such animation.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 会话列表项的侧滑菜单：第一个子 View 是内容，其余子 View 依次排在内容右边作为菜单。
 * 向左滑动露出菜单，松手时滑过菜单宽度一半就展开，否则收起；setSwipeEnable(false) 时不响应滑动。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    private final Scroller scroller;
    private boolean swipeEnable = true;
    /**
     * Recomputed on every measure from the visible children after the first. A value of 0 turns
     * swipe handling off entirely.
     */
    private int menuWidth;
    /**
     * downX is the gesture's start point, used for the slop test; lastX is the previous move
     * position, used for the incremental scroll.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling the swipe also snaps an open menu shut, without animation.
        if (!swipeEnable) {
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * 立即收起菜单
     */
    public void quickClose() {
        // Stopping the scroller first keeps computeScroll from moving the row back toward a
        // half-finished target.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    /**
     * 动画收起菜单
     */
    public void smoothClose() {
        smoothTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // Reset here so that menus hidden or removed since the last pass no longer count.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            // Only the content child sets the row's width, so the menu children lie outside the
            // visible bounds until the row is scrolled.
            if (i == 0) {
                width = child.getMeasuredWidth();
            } else {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // For example, a content view 360 wide and two menus 80 wide each give menus at x
            // 360..440 and 440..520, with menuWidth 160.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a menu, or with swiping off, children get touches as usual.
        if (!swipeEnable || menuWidth == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past touchSlop starts a drag. From then on this view
                // takes the gesture from its children and asks the parent list not to intercept
                // it.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Returning true keeps move events coming when no child consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, which is then clamped to 0..menuWidth.
                // For example, scrollX 50 with a move from x 200 to 170 gives 80.
                int scroll = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuWidth 160 the half is 80, so a release at scrollX 81 opens the menu
                // fully, while a release at 80 closes it.
                smoothTo(getScrollX() > menuWidth / 2 ? menuWidth : 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothTo(int x) {
        // The scroll runs from the current position to x over the Scroller's default duration; the
        // invalidate starts the computeScroll loop.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each invalidate asks for another frame until the scroller reports
        // it is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
