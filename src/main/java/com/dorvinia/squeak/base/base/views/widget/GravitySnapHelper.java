/*
 * Extends LinearSnapHelper for TOP or START gravity, aligning a chosen item's decorated start with
 * the start edge. It chooses the first visible item when at least half of it shows, and the next
 * item otherwise. With any other gravity the base class's centre snapping is used, and
 * findSnapView also falls back to it for a layout manager that is not a LinearLayoutManager.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the item nearest the start edge (Gravity.TOP or Gravity.START) to that edge; any other
 * gravity snaps to the centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private boolean snapToPadding = true;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Whether the start edge is measured after the RecyclerView's padding (the default) or at
     * the view's own edge.
     */
    public void setSnapToPadding(boolean snapToPadding) {
        this.snapToPadding = snapToPadding;
    }

    private boolean snapsToStart() {
        // Gravity.START is a relative value, so Gravity.LEFT does not match it and, like BOTTOM or
        // END, snaps to the centre.
        return gravity == Gravity.TOP || gravity == Gravity.START;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // The direction is taken from whether the manager scrolls vertically; a manager that
        // scrolls neither way is treated as horizontal.
        return layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        if (!snapsToStart()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int distance = helper(layoutManager).getDecoratedStart(targetView)
                - (snapToPadding ? helper(layoutManager).getStartAfterPadding() : 0);
        return layoutManager.canScrollVertically() ? new int[]{0, distance} : new int[]{distance, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!snapsToStart() || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        View firstView = manager.findViewByPosition(first);
        if (firstView == null) {
            return null;
        }
        OrientationHelper helper = helper(layoutManager);
        // When the last item is fully visible, the list cannot scroll further, so no snap is made
        // and the end stays in place.
        boolean lastItem = manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
        if (lastItem) {
            return null;
        }
        int visible = helper.getDecoratedEnd(firstView);
        // visible is the first item's decorated end, measured from the list's start. A 200 px item
        // ending at 120 shows at least half (100), so the list snaps back to it; one ending at 80
        // moves on to the next item.
        if (visible >= helper.getDecoratedMeasurement(firstView) / 2 && visible > 0) {
            return firstView;
        }
        // This is null if the next position has no laid-out view yet.
        return manager.findViewByPosition(first + 1);
    }
}
