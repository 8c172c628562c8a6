/*
 * Drives the visibility of a load-more footer. Subclasses supply the layout and up to three view
 * ids, the adapter sets a status, and convert() shows only the view that matches that status and
 * hides the other two; the default status hides all three. An id of 0 is skipped at every step, so
 * a layout may leave out any of the views. isLoadEndMoreGone tells whether the ended state should
 * be hidden entirely.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter.loadmore;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder;

/**
 * The load-more footer of BaseQuickAdapter: one layout with a loading, a failed and an ended
 * view, of which the current status shows one. An id of 0 means the layout has no such view.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    /**
     * Starts at STATUS_DEFAULT; setLoadMoreStatus stores any int unchecked, and convert treats
     * unknown values like the default.
     */
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /**
     * Call after setting the status, on a holder from getLayoutId(); every case sets all three
     * views, so a recycled holder keeps no view shown from an earlier status.
     */
    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_FAIL:
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case STATUS_END:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            case STATUS_DEFAULT:
            default:
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
        }
    }

    private void visibleLoading(BaseViewHolder holder, boolean visible) {
        setGone(holder, getLoadingViewId(), visible);
    }

    private void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        setGone(holder, getLoadFailViewId(), visible);
    }

    private void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        setGone(holder, getLoadEndViewId(), visible);
    }

    /**
     * Shows the view when visible is true and makes it GONE otherwise; an id of 0 or a view the
     * holder does not find is ignored.
     */
    private void setGone(BaseViewHolder holder, @IdRes int viewId, boolean visible) {
        if (viewId == 0) {
            return;
        }
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    /**
     * With no end view there is nothing to show, so an id of 0 gives true even when
     * setLoadMoreEndGone stored false.
     */
    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    /**
     * The view that the fail status shows; a click on it starts loading again.
     */
    @IdRes
    public int getLoadFailClickViewId() {
        return getLoadFailViewId();
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
