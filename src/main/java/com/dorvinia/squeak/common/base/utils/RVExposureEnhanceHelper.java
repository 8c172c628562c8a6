package com.dorvinia.squeak.common.base.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports each list item once when it comes into view: after every scroll stop (and on
 * reExposure) the visible items are measured, their key fetched, and an item whose key was not yet
 * reported goes to the expose listener; when the listener answers true its key is recorded and the
 * item is not reported again until resetRecordingData.
 */
public class RVExposureEnhanceHelper {

    public interface OnItemKeyFetch {
        /** The key that identifies the item at this adapter position, or null. */
        Object onItemViewVisible(int position);
    }

    public interface OnItemExposeListener {
        /** An item is visible by these ratios; true records its key as reported. */
        boolean onItemViewVisible(float visibleHeightRatio, float visibleWidthRatio, int position, Object key);
    }

    private RecyclerView mRecyclerView;
    private OnItemKeyFetch mKeyFetch;
    private OnItemExposeListener mExposeListener;
    private final Set<Object> mRecordedKeys = new HashSet<>();

    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemKeyFetch keyFetch,
                                              OnItemExposeListener exposeListener) {
        mRecyclerView = recyclerView;
        mKeyFetch = keyFetch;
        mExposeListener = exposeListener;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleCurrentVisibleItems();
                }
            }
        });
        recyclerView.post(this::handleCurrentVisibleItems);
    }

    public void resetRecordingData() {
        mRecordedKeys.clear();
    }

    public void reExposure() {
        handleCurrentVisibleItems();
    }

    private void handleCurrentVisibleItems() {
        RecyclerView rv = mRecyclerView;
        if (rv == null || mKeyFetch == null || mExposeListener == null || !rv.isShown()) {
            return;
        }
        Rect rect = new Rect();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || child.getHeight() == 0 || child.getWidth() == 0) {
                continue;
            }
            if (!child.getLocalVisibleRect(rect)) {
                continue;
            }
            float heightRatio = rect.height() / (float) child.getHeight();
            float widthRatio = rect.width() / (float) child.getWidth();
            Object key = mKeyFetch.onItemViewVisible(position);
            if (key != null && mRecordedKeys.contains(key)) {
                continue;
            }
            boolean recorded = mExposeListener.onItemViewVisible(heightRatio, widthRatio, position, key);
            if (recorded && key != null) {
                mRecordedKeys.add(key);
            }
        }
    }
}
