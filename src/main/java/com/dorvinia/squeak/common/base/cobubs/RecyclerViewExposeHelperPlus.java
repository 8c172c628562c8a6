/*
 * Acts as a scroll listener that reports each visible RecyclerView position once until its record
 * is cleared. checkExposure only adds positions to mCurrentExposeItems, so a position already
 * reported stays silent after scrolling away and back. clearCache, or initExposure with clearCache
 * true, resets that record. Scroll events run a check only while canExposeNow is true, and
 * initExposure checks at once whatever the flag is.
 */
package com.dorvinia.squeak.common.base.cobubs;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class RecyclerViewExposeHelperPlus extends RecyclerView.OnScrollListener {
    public interface CallBack {
        /**
         * 条目曝光
         *
         * @param position
         */
        public void onItemExpose(int position);
    }

    private CallBack mCallBack;
    private Set<Integer> mCurrentExposeItems = new HashSet<>();
    /**
     * Gates only onScrolled. It is false until registerRecyclerView or setCanExposeNow sets it.
     */
    private boolean canExposeNow;

    private void checkExposure(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        try {
            int[] scopes = new int[2];
            // A layout manager that is not a LinearLayoutManager throws ClassCastException here,
            // which the catch block only prints.
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            scopes[0] = layout.findFirstVisibleItemPosition();
            scopes[1] = layout.findLastVisibleItemPosition();

            Set<Integer> currentVisiblePositions = new HashSet<>();
            for (int position = scopes[0]; position <= scopes[1]; position++) {
                if (!mCurrentExposeItems.contains(position)) {
                    mCallBack.onItemExpose(position);
                }
                currentVisiblePositions.add(position);
            }
            // Positions accumulate. With {3..7} stored and 5..9 visible, 8 and 9 are reported and
            // the set grows to {3..9}. Nothing is removed until clearCache runs.
            mCurrentExposeItems.addAll(currentVisiblePositions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCache() {
        mCurrentExposeItems.clear();
    }

    public void initExposure(RecyclerView recyclerView) {
        initExposure(recyclerView, true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (canExposeNow) {
            checkExposure(recyclerView);
        }
    }

    public void registerRecyclerView(RecyclerView recyclerView, CallBack callBack) {
        registerRecyclerView(recyclerView, true, callBack);
    }

    public void setCanExposeNow(boolean canExposeNow) {
        this.canExposeNow = canExposeNow;
    }

    /**
     * @param recyclerView
     * @param clearCache   为 false 时保留已曝光记录，降低重复曝光（会存在不展示不曝光的情况）
     */
    public void initExposure(RecyclerView recyclerView, boolean clearCache) {
        // Clearing first makes every position now visible get reported again in this call.
        if (clearCache) clearCache();
        checkExposure(recyclerView);
    }

    public void registerRecyclerView(RecyclerView recyclerView, boolean canExposeNow, CallBack callBack) {
        // The flag is stored even when a null argument makes the method return before the listener
        // is attached.
        this.canExposeNow = canExposeNow;
        if (null == recyclerView || null == callBack) {
            return;
        }
        // The helper itself is the listener. Registering a second view attaches this same instance
        // there too and replaces mCallBack for both views.
        recyclerView.addOnScrollListener(this);
        mCallBack = callBack;
    }
}
