/*
 * Tracks which RecyclerView positions become completely visible and passes them to subclass hooks,
 * driven by scrolling, adapter data changes and lifecycle events. register attaches the scroll
 * listener, the adapter data observer and the lifecycle observer. onScrolled reports only
 * positions newly uncovered in the scroll direction, while a data change or a forced pass reports
 * the whole completely visible range. mExposedSet holds positions already reported and is cleared
 * on data change, pause, forceExpose and unregister. Positions refused by onExposeItemPostion wait
 * in mReadyExposeItem for the next forceExpose.
 */
package com.dorvinia.squeak.common.base.cobubs;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 这里的 position 指的是 RecyclerView position , 注意forceExpose()
 */
public abstract class RecyclerViewItemEventVisibleHelper extends RecyclerView.OnScrollListener implements GenericLifecycleObserver, OnExposedEventItemRangeListener {
    public static final int SCROLL_VERTICAL = 1; //垂直
    public static final int SCROLL_HORIZONTAL = 2; // 水平
    @IntDef({SCROLL_VERTICAL, SCROLL_HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

    private RecyclerView recyclerView;
    /**
     * Insertion order is kept, so forceExpose retries positions in the order they were first
     * refused.
     */
    private Set<Integer> mReadyExposeItem = new LinkedHashSet<Integer>(); // 未能曝光的item，等待 forceExpose 时再曝光
    private int mCurrentFirstPosition = -1;// 当前屏幕展示的第一个RecyclerView position
    private int mCurrentLastPosition = -1;// 当前屏幕展示的最后一个RecyclerView position
    /**
     * Both previous positions start at -1. On the first downward scroll, with the last visible
     * position at 5, the check 5 > -1 holds and expose(0, 5, 2) runs.
     */
    private int mPreLastPosition = -1; // 上一次展示的最后一个 RecyclerView position
    private int mPreFirstPosition = -1; // 上一次展示的第一个 RecyclerView position
    private boolean mIsRegistered = false;
    private int mOrientation = SCROLL_VERTICAL;
    /**
     * Holds positions already passed to onExposeItemPostion since the last clear. A position found
     * here only triggers onExposeItemPostionRepeat.
     */
    private HashSet<Integer> mExposedSet = new HashSet<>();
    /**
     * ON_RESUME sets this to true and ON_PAUSE sets it to false. While it is false, scrolls and
     * data changes report nothing.
     */
    private boolean isVisible = false;

    public RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            // Clearing first lets every position on screen after the change be reported again,
            // with exposure type 1.
            mExposedSet.clear();
            if (recyclerView.getLayoutManager().getChildCount() != getOtherLayoutCount() && isVisible) {
                LogzTagUtils.d("数据源发生改变，onChanged 合适:" + isVisible);
                int firstVisibleItemPosition = getFirstVisibleItemPosition(recyclerView);
                int lastVisibleItemPosition = getLastVisibleItemPosition(recyclerView);
                expose(firstVisibleItemPosition, lastVisibleItemPosition, 1);
                // Storing the range means the next onScrolled reports only positions beyond it.
                mPreFirstPosition = firstVisibleItemPosition;
                mPreLastPosition = lastVisibleItemPosition;
            } else { // 只有头尾布局或当前不可见
                LogzTagUtils.d("onChanged不合适的时机:" + isVisible);
            }

        }

    };

    private void checkRegister() {
        if (!mIsRegistered) {
            throw new RuntimeException("请先register");
        }
    }

    /**
     * @param first      需要曝光的第一个 position , header 不曝光
     * @param last       需要曝光的最后一个 position
     * @param exposeType 曝光触发方式
     */
    private void expose(int first, int last, int exposeType) {
        // With no data the loop is skipped, so neither hook runs and mExposedSet stays as it is.
        if (getDataCounts() == 0) {
            LogzTagUtils.d("数据为空，不曝光");
            return;
        }

        // Both bounds are inclusive, so expose(4, 6, 2) visits 4, 5 and 6. A -1 position, returned
        // when no item is completely visible, is below any non-negative header count and is
        // skipped.
        for (int i = first; i <= last; i++) {
            if (i < getHeaderLayoutCount()) { // header 头部不曝光
                LogzTagUtils.d("头部不曝光");
            } else if (mExposedSet.contains(i)) {
                LogzTagUtils.d("滚动时已经曝光过了，不再曝光:" + i);
                onExposeItemPostionRepeat(recyclerView, i, exposeType);
            } else {
                LogzTagUtils.d("需要曝光的position:" + i);
                mExposedSet.add(i);
                // onExposeItemPostionRepeat runs for every non-header position, new or repeated,
                // and it runs before the first-time hook. A false result from onExposeItemPostion
                // queues the position for forceExpose.
                onExposeItemPostionRepeat(recyclerView, i, exposeType);
                boolean doExpose = onExposeItemPostion(recyclerView, i, exposeType);
                if (!doExpose) {
                    mReadyExposeItem.add(i);
                }
            }

        }
    }

    /**
     * 得到第一个完全可见的item position
     *
     * @param recyclerView
     * @return
     */
    private int getFirstVisibleItemPosition(RecyclerView recyclerView) {
        // Counts only completely visible items, so a half-shown item is not counted. Any other
        // layout manager throws.
        int firstVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("请设置正确的LayoutManager");
        }
        return firstVisibleItemPosition;
    }

    /**
     * 强制曝光
     */
    @UiThread
    public void forceExpose() {
        checkRegister();
        // Clearing first lets positions be reported again, with exposure type 3.
        mExposedSet.clear();
        // With nothing pending, it reports the whole completely visible range. Otherwise it
        // retries only the queued positions and ignores what is on screen.
        if (mReadyExposeItem.isEmpty()) {
            expose(getFirstVisibleItemPosition(recyclerView), getLastVisibleItemPosition(recyclerView), 3);
        } else {
            List<Integer> notExposedList = new ArrayList<>();
            for (Integer i : mReadyExposeItem) {
                if (i < getHeaderLayoutCount()) { // header 头部不曝光
                    LogzTagUtils.d("forceExpose 头部不曝光");
                } else {
                    LogzTagUtils.d("forceExpose 需要曝光的position:" + i);
                    mExposedSet.add(i);

                    // Retries call onExposeItemPostion only, not onExposeItemPostionRepeat.
                    boolean doExpose = onExposeItemPostion(recyclerView, i, 3);
                    if (!doExpose) {
                        notExposedList.add(i);
                    }
                }
            }

            // Only positions refused again stay queued. Accepted positions and header positions
            // leave the queue.
            mReadyExposeItem.clear();
            mReadyExposeItem.addAll(notExposedList);
        }
    }

    public int getLastVisibleItemPosition(RecyclerView recyclerView) {
        int lastVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else {
            throw new RuntimeException("请设置正确的LayoutManager");
        }
        return lastVisibleItemPosition;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LogzTagUtils.d("onScrolled");
        if (getDataCounts() == 0 || !isVisible) {
            LogzTagUtils.d("onScrolled 不处理:" + isVisible);
            return;
        }

        // RecyclerView reports a zero delta when the visible range changes after a layout pass.
        // The whole completely visible range is then exposed.
        if (dx == 0 && dy == 0) { // dx、dy 都为0时，曝光当前整个可见范围
            int firstVisibleItemPosition = getFirstVisibleItemPosition(recyclerView);
            int lastVisibleItemPosition = getLastVisibleItemPosition(recyclerView);
            LogzTagUtils.d("onScrolled firstVisibleItemPosition:" + firstVisibleItemPosition + ",lastVisibleItemPosition:" + lastVisibleItemPosition);
            expose(firstVisibleItemPosition, lastVisibleItemPosition, 2);
            mPreFirstPosition = firstVisibleItemPosition;
            mPreLastPosition = lastVisibleItemPosition;
            return;
        }

        mCurrentFirstPosition = getFirstVisibleItemPosition(recyclerView);
        mCurrentLastPosition = getLastVisibleItemPosition(recyclerView);
        // Scrolling down from 0..5 to 2..8 reports 6..8, and scrolling up from 2..8 to 0..6
        // reports 0..1. Only the axis set at register is checked, so motion on the other axis only
        // updates the stored range.
        if (mOrientation == SCROLL_VERTICAL) {
            if (dy != 0) {
                if (dy < 0) { // 向上滚动
                    if (mCurrentFirstPosition < mPreFirstPosition) {
                        expose(mCurrentFirstPosition, mPreFirstPosition - 1, 2);
                    }
                } else { // 向下滚动
                    if (mCurrentLastPosition > mPreLastPosition) {
                        expose(mPreLastPosition + 1, mCurrentLastPosition, 2);
                    }
                }
            }
        } else {
            if (dx != 0) {
                if (dx < 0) { // 向左滚动
                    if (mCurrentFirstPosition < mPreFirstPosition) {
                        expose(mCurrentFirstPosition, mPreFirstPosition - 1, 2);
                    }
                } else { // 向右滚动
                    if (mCurrentLastPosition > mPreLastPosition) {
                        expose(mPreLastPosition + 1, mCurrentLastPosition, 2);
                    }
                }
            }
        }

        // The range is updated on every moving scroll, whether or not anything was reported, so
        // the next event compares against it.
        mPreFirstPosition = mCurrentFirstPosition;
        mPreLastPosition = mCurrentLastPosition;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LogzTagUtils.d("onStateChanged:" + event.name());
        if (event == Lifecycle.Event.ON_DESTROY) {
            unregister();
            source.getLifecycle().removeObserver(this);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            // Only the first ON_RESUME after a pause acts. The mIsRegistered guard keeps
            // checkRegister inside forceExpose from throwing.
            if (!isVisible) {
                if (mIsRegistered) {
                    forceExpose();
                }
                isVisible = true;
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            isVisible = false;
            // Clearing here makes everything visible at the next resume eligible to be reported
            // again.
            mExposedSet.clear();
        }
    }

    /**
     * 注册滚动、数据变化和生命周期监听
     *
     * @param recyclerView
     * @param orientation
     * @param lifecycle
     */
    public void register(RecyclerView recyclerView, @Orientation int orientation, Lifecycle lifecycle) {
        // A null view returns before mIsRegistered is set, so later forceExpose and unregister
        // calls throw. The adapter must already be set, because its observer is registered here.
        if (recyclerView == null) return;
        mIsRegistered = true;
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(this);
        this.recyclerView.getAdapter().registerAdapterDataObserver(adapterDataObserver);
        mOrientation = orientation;
        if (lifecycle != null) lifecycle.addObserver(this);
    }

    public void unregister() {
        LogzTagUtils.d("unregister");
        checkRegister();
        mIsRegistered = false;
        // The lifecycle observer, the queued positions and the stored range are kept. Only the
        // ON_DESTROY path removes the observer.
        recyclerView.getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        recyclerView.removeOnScrollListener(this);
        mExposedSet.clear();
    }
}
