package com.dorvinia.squeak.common.base.cobubs;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a list tells {@link RecyclerViewItemVisibleHelper}: its counts, and what to do when an item
 * first comes into view (true marks it as reported) or shows again.
 */
public interface OnExposedItemRangeListener {

    int getDataCounts();

    int getHeaderLayoutCount();

    int getOtherLayoutCount();

    boolean onExposeItemPostion(RecyclerView recyclerView, int exposedPos);

    void onExposeItemPostionRepeat(RecyclerView recyclerView, int exposedPos);
}
