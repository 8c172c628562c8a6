/*
 * Reports a RecyclerView item position each time it enters the visible range. registeRecyclerView
 * attaches a scroll listener and stores the callback. Every scroll event runs checkExposure, which
 * reads the visible range from the LinearLayoutManager, compares it with the positions kept from
 * the previous check, and calls onItemExpose only for positions that are new.
 */
package com.dorvinia.squeak.common.base.cobubs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class RecyclerViewExposeHelper {
    private CallBack mCallBack;
    /**
     * Holds the positions that were visible at the previous check. The whole set is replaced on
     * each check.
     */
    private Set<Integer> mCurrentExposeItems = new HashSet<>();

    private void checkExposure(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Skips the check when the list or one of its ancestors is hidden, or when no part of it
        // is on screen.
        if (recyclerView.isShown() && recyclerView.getGlobalVisibleRect(new Rect())) {
            try {
                int[] scopes = new int[2];
                // Any other kind of layout manager throws ClassCastException here. The catch below
                // only prints it, so nothing is reported.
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
                // Replacing the set forgets positions that scrolled away. With {3..7} stored and
                // 5..9 now visible, only 8 and 9 are reported and the set becomes {5..9}, so 3 is
                // reported again if it returns.
                mCurrentExposeItems.clear();
                mCurrentExposeItems.addAll(currentVisiblePositions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registeRecyclerView(RecyclerView recyclerView, CallBack callBack) {
        if (null == recyclerView || null == callBack) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkExposure(recyclerView);
            }
        });
        mCallBack = callBack;
    }

    public interface CallBack {
        /**
         * 条目曝光
         *
         * @param position
         */
        public void onItemExpose(int position);
    }
}
