/*
 * Reports each adapter position that becomes completely visible in a RecyclerView through the
 * onExposeItemPostion callback, and reports it again only after the set of exposed positions has
 * been cleared. register must be called first: it attaches the helper as scroll listener, adapter
 * data observer and lifecycle observer, and unregister detaches all three. On a real scroll it
 * compares the current first and last completely visible positions with those of the previous
 * pass, so only the newly revealed range is exposed. Layout passes, data changes and resuming
 * re-expose the whole visible range. Positions the callback rejects wait in a queue that
 * forceExpose retries.
 */
package com.dorvinia.squeak.common.base.cobubs;

import android.annotation.SuppressLint;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 当ReycleView的Item滑动可
 * <p>
 * 见事件能力
 * </p>
 */
@SuppressLint("RestrictedApi")
public abstract class RecyclerViewItemVisibleHelper extends RecyclerView.OnScrollListener implements GenericLifecycleObserver, OnExposedItemRangeListener {
    //滚动方向：纵向滚动
    public static final int SCROLL_VERTICAL = 1;
    //滚动方向：横向滚动
    public static final int SCROLL_HORIZONTAL = 2;
    /**
     * Limits register's orientation argument to the two constants above; with SOURCE retention the
     * check is done only by lint and the annotation is not kept in compiled classes.
     */
    @IntDef({SCROLL_VERTICAL, SCROLL_HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    /**
     * Positions whose onExposeItemPostion call returned false, waiting for forceExpose to retry
     * them; LinkedHashSet keeps them unique and in the order they failed.
     */
    private Set<Integer> mReadyExposeItem = new LinkedHashSet<Integer>() {

    };

    private RecyclerView recyclerView;
    private Lifecycle lifecycle;
    /**
     * 当前第一个出现的item的position
     */
    private int mCurrentFirstPosition = -1;
    /**
     * 当前最后一个出现的item的position
     */
    private int mCurrentLastPosition = -1;
    /**
     * 上一次最后一个出现的item的position
     */
    private int mPreLastPosition = -1;
    /**
     * 上次第一个出现的item的position
     */
    private int mPreFirstPosition = -1;
    /**
     * 是否已register
     */
    private boolean mIsRegistered = false;
    /**
     * recycleView的方向
     */
    private int mOrientation = SCROLL_VERTICAL;

    /**
     * 已曝光，曝光事件成功回调的position
     */
    private HashSet<Integer> mExposedSet = new HashSet<>();
    /**
     * Set by ON_RESUME and cleared by ON_PAUSE; onScrolled and the data observer expose nothing
     * while it is false.
     */
    private boolean isVisible = false;

    /**
     * Guards forceExpose and unregister, which use recyclerView and would fail without it; throws
     * a RuntimeException when register has not run or unregister already has.
     */
    private void checkRegister() {
        if (!mIsRegistered) {
            throw new RuntimeException("\u8bf7\u5148register");
        }
    }


    /**
     * Handles only whole-data-set changes such as notifyDataSetChanged; item-range notifications
     * keep the default empty behaviour.
     */
    public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Clearing first means a position that now holds different data is reported again.
            mExposedSet.clear();
            // When the laid-out child count equals getOtherLayoutCount, nothing is exposed and the
            // previous positions are left as they were.
            if (recyclerView.getLayoutManager().getChildCount() == getOtherLayoutCount()){
                return;
            }
            if (isVisible) {
                int firstVisibleItemPosition = getFirstVisibleItemPosition(recyclerView);
                int lastVisibleItemPosition = getLastVisibleItemPosition(recyclerView);

                expose(firstVisibleItemPosition, lastVisibleItemPosition);

                // Syncing the previous range here lets the next scroll expose only positions
                // beyond it.
                mPreFirstPosition = firstVisibleItemPosition;
                mPreLastPosition = lastVisibleItemPosition;
            }
        }
    };

    /**
     * 曝光给定范围的View
     *
     * @param firstPosition 开始的position
     * @param lastPosition  最后一个postion
     */
    private void expose(int firstPosition, int lastPosition) {

        // With no data the range is skipped, so nothing is added to the exposed set or the retry
        // queue.
        if (getDataCounts() == 0) {
            return;
        }
        // Both bounds are inclusive. A bound of RecyclerView.NO_POSITION (-1), which the layout
        // manager returns when no item is completely visible, is skipped by the header check as
        // long as getHeaderLayoutCount returns zero or more.
        for (int i = firstPosition; i <= lastPosition; i++) {
            // Positions below the header count are never exposed; with one header, the range 0..3
            // reports only 1, 2 and 3.
            if (i >= getHeaderLayoutCount()) {
                // Already exposed: only the repeat hook runs. Otherwise the position is recorded,
                // the repeat hook runs, and then the first-exposure callback runs.
                if (mExposedSet.contains(i)) {
                    onExposeItemPostionRepeat(recyclerView, i);
                } else {
                    // Added before the callback, so a position whose callback fails is still
                    // treated as exposed and is not reported again by later scrolls; only the
                    // queue below brings it back.
                    mExposedSet.add(i);
                    onExposeItemPostionRepeat(recyclerView, i);
                    if(!onExposeItemPostion(recyclerView, i)){
                        mReadyExposeItem.add(i);
                    }
                }
            }
        }
    }

    /**
     * 获取第一个完全可见的view的position
     *
     * @return
     */
    private int getFirstVisibleItemPosition(RecyclerView recyclerView) {
        // Returns the layout manager's first completely visible position, which is NO_POSITION
        // (-1) when no item fits fully. Throws a RuntimeException for any layout manager not of
        // these types.
        int firstCompletelyVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("\u8bf7\u8bbe\u7f6e\u6b63\u786e\u7684LayoutManager");
        }
        return firstCompletelyVisibleItemPosition;
    }

    /**
     * 如果之前出现过的不再次回调，强制刷新，全部刷新一遍。
     */
    @UiThread
    public void forceExpose() {
        // Throws when not registered.
        checkRegister();
        // Clearing lets every position in the current visible range be reported again.
        mExposedSet.clear();
        // When retries are pending, only the queued positions are retried and the visible range is
        // left for later scroll or data events.
        if(!mReadyExposeItem.isEmpty()){
            ArrayList<Integer> needExposeItem = new ArrayList<>();
            for(Integer position : mReadyExposeItem){
                // Header positions are dropped from the queue without a callback.
                if(position < getHeaderLayoutCount()){
                    continue;
                }
                mExposedSet.add(position);
                if (!onExposeItemPostion(recyclerView, position)) {
                    needExposeItem.add(position);
                }
            }
            // The queue is rebuilt from the positions that failed again. Example: queue {3, 5}; 3
            // succeeds and 5 fails, so the queue becomes {5}.
            mReadyExposeItem.clear();
            mReadyExposeItem.addAll(needExposeItem);
        }else {
            expose(getFirstVisibleItemPosition(recyclerView), getLastVisibleItemPosition(recyclerView));
        }
    }

    /**
     * 获取最后一个完全可见的view的position
     *
     * @return
     */
    public int getLastVisibleItemPosition(RecyclerView recyclerView) {
        // Same lookup as the first-position helper but for the last completely visible item, with
        // the same -1 and exception cases.
        int lastCompletelyVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("\u8bf7\u8bbe\u7f6e\u6b63\u786e\u7684LayoutManager");
        }
        return lastCompletelyVisibleItemPosition;
    }

    /**
     * 判断是否已经调用了{@link #register(RecyclerView, int, Lifecycle)}
     */
    public boolean isRegister() {
        return mIsRegistered;
    }


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (getDataCounts() == 0) {
            return;
        }
        if (!isVisible) {
            return;
        }
        // A zero offset comes from RecyclerView after a layout pass rather than from a user
        // scroll, so the whole current range is exposed and becomes the new baseline.
        if (dx == 0 && dy == 0) {
            /**
             * 每次在状态变为便是重新初始化 mCurrentLastPosition和mCurrentLastPosition
             */
            int firstVisibleItemPosition = getFirstVisibleItemPosition(recyclerView);
            int lastVisibleItemPosition = getLastVisibleItemPosition(recyclerView);

            expose(firstVisibleItemPosition, lastVisibleItemPosition);

            mPreFirstPosition = firstVisibleItemPosition;
            mPreLastPosition = lastVisibleItemPosition;
        } else {
            // Current bounds of this pass, compared below with the previous ones to find the
            // positions that have just come into view.
            mCurrentFirstPosition = getFirstVisibleItemPosition(recyclerView);
            mCurrentLastPosition = getLastVisibleItemPosition(recyclerView);

            // The offset on the axis not registered is ignored, so a vertical list that reports
            // only dx exposes nothing new.
            if (mOrientation == SCROLL_VERTICAL) {
                if (dy != 0) {
                    if (dy < 0) { //向上逃动

                        // Only the positions revealed at the top. Example: previous first 4,
                        // current first 2, so 2..3 are exposed.
                        if (mCurrentFirstPosition < mPreFirstPosition) {
                            expose(mCurrentFirstPosition, mPreFirstPosition - 1);
                        }
                    } else { //向下滚动

                        // Only the positions revealed at the bottom. Example: previous last 5,
                        // current last 8, so 6..8 are exposed.
                        if (mCurrentLastPosition > mPreLastPosition) {
                            expose(mPreLastPosition + 1, mCurrentLastPosition);
                        }
                    }
                }
            } else {
                if (dx != 0) {
                    if (dx < 0) { //向左滑

                        if (mCurrentFirstPosition < mPreFirstPosition) {
                            expose(mCurrentFirstPosition, mPreFirstPosition - 1);
                        }
                    } else { //向右滑

                        if (mCurrentLastPosition > mPreLastPosition) {
                            expose(mPreLastPosition + 1, mCurrentLastPosition);
                        }
                    }
                }
            }

            // The baseline is updated even when nothing was exposed, so the next pass compares
            // against this one.
            mPreFirstPosition = mCurrentFirstPosition;
            mPreLastPosition = mCurrentLastPosition;
        }


    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Unregisters and stops observing the owner's lifecycle; unregister throws if the helper
        // is no longer registered.
        if (event == Lifecycle.Event.ON_DESTROY) {
            unregister();
            owner.getLifecycle().removeObserver(this);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            // Visible range is re-exposed once, only on the first resume after a pause or after
            // creation, and only when registered.
            if (!isVisible) {
                if(mIsRegistered){
                    forceExpose();
                }
                isVisible = true;
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Clearing on pause makes every visible item report again after the next resume.
            isVisible = false;
            mExposedSet.clear();
        }
    }


	public void register(RecyclerView recyclerView, @Orientation int orientation, Lifecycle lifecycle) {
    	// A null RecyclerView is ignored and leaves the helper unregistered.
    	if (recyclerView == null) {
            return;
        }
        mIsRegistered = true;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
        // The adapter must be set before register; getAdapter() returning null makes this line
        // throw a NullPointerException.
        this.recyclerView.getAdapter().registerAdapterDataObserver(adapterDataObserver);
        // recycleview的方向
        this.mOrientation = orientation;
        this.lifecycle = lifecycle;
        // A null lifecycle is allowed, but then resume, pause and destroy are never seen and
        // isVisible stays false until some other path sets it.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * Reverses register and forgets exposed positions; the queue of failed positions is kept.
     */
    public void unregister() {
        checkRegister();
        mIsRegistered = false;
        this.recyclerView.getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        this.recyclerView.removeOnScrollListener(this);
        mExposedSet.clear();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }
}
