/*
 * Keeps a vertical offset for one header and one content child and drives a state cycle of init,
 * prepare, loading and complete from touch drags, autoRefresh and refreshComplete. Every movement
 * goes through moveTo, which shifts both children by the change in offset, moves init to prepare
 * when leaving zero, notifies each UI handler and may start the refresh in pull-to-refresh mode.
 * On release, onRelease chooses between starting a refresh, holding the header at its height and
 * going back, and reset returns to init only once the offset is zero. Layout places the header
 * just above the content, both shifted by the offset, and the measured header height is the
 * refresh threshold.
 */
package com.dorvinia.cylavik.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: a header view above one content view. Pulling the content down
 * (while the handler allows it) moves both; letting go past the header's height, or reaching it
 * in pull-to-refresh mode, starts the refresh, and refreshComplete() moves them back.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * The state cycle in order; getStatus and onUIPositionChange report these values.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this, so a 170 px drag moves the content 100 px.
     */
    private static final float RESISTANCE = 1.7f;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    /**
     * Notified in insertion order; addPtrUIHandler keeps out null and duplicates.
     */
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mPullToRefresh = false;
    private boolean mEnabled = true;
    /**
     * Downward offset in pixels; moveTo clamps it at zero, and 0 means the header is hidden.
     */
    private int mCurrentPos;
    /**
     * Set in onMeasure from the header's measured height; it is 0 before the first measure, and
     * while it is 0 no pull starts a refresh.
     */
    private int mHeaderHeight;
    /**
     * mLastY gives the per-event step; mDownY gives the distance from the down point that is
     * checked against touch slop.
     */
    private float mLastY;
    private float mDownY;
    /**
     * True once this gesture has been taken from the children; from then on moves change the
     * offset instead of reaching the content.
     */
    private boolean mIsBeingDragged;
    /**
     * True between down and up or cancel; passed to UI handlers and required by the
     * pull-to-refresh trigger in moveTo.
     */
    private boolean mUnderTouch;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------ setup

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        if (ptrUIHandler != null && !mUIHandlers.contains(ptrUIHandler)) {
            mUIHandlers.add(ptrUIHandler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler ptrUIHandler) {
        mUIHandlers.remove(ptrUIHandler);
    }

    public void setHeaderView(View header) {
        // A different earlier header is removed first, so a single header child stays attached.
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        // Without params the header gets full width and wrap height, so onMeasure measures it
        // unbounded and its natural height becomes the refresh offset.
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getContentView() {
        return mContent;
    }

    /**
     * true: the refresh starts as soon as the pull reaches the header's height; false: when the
     * finger is lifted there.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    public byte getStatus() {
        return mStatus;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getOffsetToRefresh() {
        return mHeaderHeight;
    }

    protected int getTouchSlop() {
        return mTouchSlop;
    }

    // ------------------------------------------------------------ refresh

    /**
     * Starts a refresh without a pull: the header is shown and the handler told.
     */
    public void autoRefresh() {
        // Only from rest; a call during a pull, refresh or completion does nothing.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        // Set here because moveTo sends the prepare callback only when leaving init, so handlers
        // hear it once.
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        // Before the first measure mHeaderHeight is 0, so this leaves the offset at zero while the
        // refresh still starts.
        moveTo(mHeaderHeight);
        performRefresh();
    }

    public void refreshComplete() {
        // Ignored unless loading, so a second call does nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // Moves back at once, without animation; with the offset at zero, reset then returns to
        // init and sends onUIReset.
        moveTo(0);
        reset();
    }

    private void performRefresh() {
        // UI handlers hear onUIRefreshBegin before the PtrHandler's onRefreshBegin, so the header
        // shows its loading text before the work starts.
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void reset() {
        // Returns to init only when the offset is zero and no refresh runs; otherwise the status
        // is kept.
        if (mCurrentPos == 0 && mStatus != PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    private void moveTo(int pos) {
        // Negative targets are clamped, so an upward drag stops at zero.
        pos = Math.max(0, pos);
        if (pos == mCurrentPos) {
            return;
        }
        // Leaving zero from rest moves init to prepare; in loading or complete the status is kept.
        if (mCurrentPos == 0 && pos > 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        // offsetTopAndBottom shifts by a delta, so the change is applied rather than the target,
        // and onLayout, which places children from mCurrentPos, agrees afterwards. Example: moving
        // from 40 to 100 shifts both children by 60.
        int delta = pos - mCurrentPos;
        mCurrentPos = pos;
        if (mHeaderView != null) {
            mHeaderView.offsetTopAndBottom(delta);
        }
        if (mContent != null) {
            mContent.offsetTopAndBottom(delta);
        }
        invalidate();
        // Handlers see the status after the prepare step above but before a pull-to-refresh start
        // below.
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mCurrentPos, mHeaderHeight);
        }
        // Pull-to-refresh mode starts while the finger is still down at or past the header height;
        // performRefresh moves the status to loading, so later moves in the same drag do not start
        // it again.
        if (mPullToRefresh && mUnderTouch && mStatus == PTR_STATUS_PREPARE
                && mHeaderHeight > 0 && mCurrentPos >= mHeaderHeight) {
            performRefresh();
        }
    }

    private void onRelease() {
        // Past the threshold in prepare: snap to exactly the header height and refresh. Example:
        // header 120, released at 150, moves to 120.
        if (mStatus == PTR_STATUS_PREPARE && mHeaderHeight > 0 && mCurrentPos >= mHeaderHeight) {
            moveTo(mHeaderHeight);
            performRefresh();
        } else if (mStatus == PTR_STATUS_LOADING) {
            moveTo(Math.min(mCurrentPos, mHeaderHeight));
        } else {
            // Anything else goes back to zero and, unless loading, to init.
            moveTo(0);
            reset();
        }
    }

    // ------------------------------------------------------------ touch

    public boolean dispatchTouchEventSupper(MotionEvent e) {
        // Plain ViewGroup dispatch without the pull logic; subclasses use it to hand events
        // straight to children.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When disabled, or without both a header and a content view, events go straight to the
        // children.
        if (!mEnabled || mContent == null || mHeaderView == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true claims the gesture, so later moves reach this method even when no
                // child takes the down; the children still receive the down.
                mDownY = mLastY = e.getY();
                mIsBeingDragged = false;
                mUnderTouch = true;
                dispatchTouchEventSupper(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                float offsetY = y - mLastY;
                mLastY = y;
                if (!mIsBeingDragged) {
                    // Within touch slop of the down point the gesture still belongs to the
                    // children.
                    if (Math.abs(y - mDownY) < mTouchSlop) {
                        return dispatchTouchEventSupper(e);
                    }
                    // Direction comes from the last step only: a downward step needs the handler's
                    // consent, and an upward step is taken only while the header shows, so it can
                    // be pushed back.
                    boolean moveDown = offsetY > 0;
                    // With no PtrHandler a downward pull never starts.
                    boolean canPullDown = mPtrHandler != null
                            && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
                    if ((moveDown && canPullDown) || (!moveDown && mCurrentPos > 0)) {
                        mIsBeingDragged = true;
                        // Children get a cancel copy so a press or scroll they began ends cleanly;
                        // the copy is recycled after dispatch.
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        dispatchTouchEventSupper(cancel);
                        cancel.recycle();
                    } else {
                        return dispatchTouchEventSupper(e);
                    }
                }
                // The step that caused the takeover is applied too. The int cast truncates toward
                // zero, so a 17 px step moves 10 px and steps under 1.7 px move nothing.
                moveTo(mCurrentPos + (int) (offsetY / RESISTANCE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before onRelease, so moveTo during release reports no touch and cannot
                // start a pull-to-refresh.
                mUnderTouch = false;
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                    return true;
                }
                return dispatchTouchEventSupper(e);
            default:
                return dispatchTouchEventSupper(e);
        }
    }

    // ------------------------------------------------------------ layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // For inflated layouts the content is the first child that is not the header.
        findContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first non-header child added becomes the content; later children are laid out like
        // content but moveTo does not offset them.
        if (mContent == null && child != mHeaderView) {
            mContent = child;
        }
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                return;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes inside padding; the max(0, ...) below keeps specs non-negative when padding
        // exceeds the size.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
            int childHeight;
            if (child == mHeaderView) {
                // The header gets its exact layout height when positive, otherwise it is measured
                // unbounded to its content; WRAP_CONTENT and MATCH_PARENT are negative and take
                // this path.
                childHeight = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                // Every non-header child fills the whole inner height, so at offset 0 the content
                // covers the frame.
                childHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
            }
            child.measure(childWidth, childHeight);
        }
        if (mHeaderView != null) {
            // Threshold for release and pull-to-refresh, taken again on each measure.
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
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
            if (child == mHeaderView) {
                // The header's bottom edge sits at the content's top, so at offset 0 the header
                // lies wholly above the top padding edge.
                int headerTop = top + mCurrentPos - child.getMeasuredHeight();
                child.layout(left, headerTop, left + child.getMeasuredWidth(), headerTop + child.getMeasuredHeight());
            } else {
                int contentTop = top + mCurrentPos;
                child.layout(left, contentTop, left + child.getMeasuredWidth(), contentTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the frame.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
