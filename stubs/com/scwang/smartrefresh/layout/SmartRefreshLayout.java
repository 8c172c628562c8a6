// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Pull down to refresh, pull up to load more. The content is the child that is neither header nor
 * footer; it moves with the finger at half speed and springs back when released or finished.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData = false;
    private int mReboundDuration = 300;
    private RefreshState mState = RefreshState.None;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final int mTouchSlop;
    private final int mTriggerDistance = SmartUtil.dp2px(60);
    private float mDownY;
    private float mOffset;
    private boolean mDragging;

    public SmartRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            }
        }
    }

    @Nullable
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) {
                return child;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    private void notifyState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.BOTTOM;
        addView(footer.getView(), params);
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mState != RefreshState.None) {
            return false;
        }
        startLoadMore();
        return true;
    }

    private void startRefresh() {
        notifyState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mTriggerDistance, mTriggerDistance * 2);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        notifyState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mTriggerDistance, mTriggerDistance * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing) {
                notifyState(RefreshState.RefreshFinish);
                int hold = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
                postDelayed(this::close, hold);
            }
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (mState == RefreshState.Loading) {
                notifyState(RefreshState.LoadFinish);
                int hold = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
                postDelayed(this::close, hold);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private void close() {
        moveTo(0, true);
        notifyState(RefreshState.None);
    }

    private void moveTo(float offset, boolean animate) {
        mOffset = offset;
        View content = content();
        if (content == null) {
            return;
        }
        if (animate) {
            content.animate().translationY(offset).setDuration(mReboundDuration).start();
        } else {
            content.setTranslationY(offset);
        }
    }

    private boolean canPullDown(View content) {
        return mEnableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp(View content) {
        if (!mEnableLoadMore && !mEnableOverScrollDrag) {
            return false;
        }
        if (content == null) {
            return mEnableLoadMoreWhenContentNotFull;
        }
        boolean notFull = !content.canScrollVertically(-1) && !content.canScrollVertically(1);
        return !content.canScrollVertically(1) && (!notFull || mEnableLoadMoreWhenContentNotFull);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != RefreshState.None) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = content();
                if ((dy > mTouchSlop && canPullDown(content)) || (dy < -mTouchSlop && canPullUp(content))) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - mDownY) / 2;
                moveTo(offset, false);
                if (offset > 0) {
                    notifyState(offset >= mTriggerDistance ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    notifyState(-offset >= mTriggerDistance ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    moveTo(mTriggerDistance, true);
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad && mEnableLoadMore && !mNoMoreData) {
                    moveTo(-mTriggerDistance, true);
                    startLoadMore();
                } else {
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
