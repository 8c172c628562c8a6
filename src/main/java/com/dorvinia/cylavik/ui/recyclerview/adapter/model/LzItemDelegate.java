/*
 * Gathers the list callbacks a screen needs into one object: item clicks, child clicks and long
 * clicks, load-more and pull-to-refresh all default to doing nothing, so subclasses override only
 * what they use and must supply item models.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter.model;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.ptr.PtrDefaultHandler;
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.ptr.PtrHandler;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;

public abstract class LzItemDelegate<T> implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemChildLongClickListener,
        BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        PtrHandler {
    /**
     * Called with the parent and view type; the returned model inflates its own row layout in its
     * constructor and later binds each item through setData.
     */
    public abstract BaseItemModel<T> onCreateItemModel(ViewGroup parent, int viewType);



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {


    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning false leaves the long click unconsumed, and BaseItemModel's child long-click
        // listener hands that result straight back to the view.
        return false;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    @Override
    public void onLoadMore() {
    }
}
