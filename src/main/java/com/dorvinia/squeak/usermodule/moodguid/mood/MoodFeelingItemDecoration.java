/*
 * Adds horizontal spacing around the items of a RecyclerView, treating the list as one row. The
 * first and last items get configured outer margins on their leading and trailing edges, and every
 * item gets half the column gap on each inner side, so neighbours sit one full gap apart.
 */
package com.dorvinia.squeak.usermodule.moodguid.mood;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.common.base.utils.RTLUtil;

public class MoodFeelingItemDecoration extends RecyclerView.ItemDecoration {

    private int mRowSpacing;
    private int mColumnSpacing;  //水平方向item间距
    /**
     * Outer margin on the leading edge of the first item; mEndSpacing is the trailing edge of the
     * last item.
     */
    private int mStartSpacing;
    private int mEndSpacing;

    public MoodFeelingItemDecoration(int mRowSpacing, int mColumnSpacing, int mStartSpacing, int mEndSpacing) {
        this.mRowSpacing = mRowSpacing;
        this.mColumnSpacing = mColumnSpacing;
        this.mStartSpacing = mStartSpacing;
        this.mEndSpacing = mEndSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // The count comes from the adapter. With a single item, pos 0 matches the first branch, so
        // it gets only the start margin and a half gap, never the end margin.
        int itemSize = parent.getAdapter().getItemCount();
        // In RTL the first item sits at the right, so the start margin goes to outRect.right and
        // the sides swap. Example (LTR) with column 20, start 16, end 24: the first item gets left
        // 16 and right 10, middle items 10/10, and the last item 10/24.
        if (RTLUtil.isRTL()) {
            if (pos == 0) {
                outRect.left = mColumnSpacing / 2;
                outRect.right = mStartSpacing;
            } else if (pos == itemSize - 1) {
                outRect.right = mColumnSpacing / 2;
                outRect.left = mEndSpacing;
            } else {
                outRect.right = mColumnSpacing / 2;
                outRect.left = mColumnSpacing / 2;
            }
        } else {
            if (pos == 0) {
                outRect.left = mStartSpacing;
                outRect.right = mColumnSpacing / 2;
            } else if (pos == itemSize - 1) {
                outRect.right = mEndSpacing;
                outRect.left = mColumnSpacing / 2;
            } else {
                outRect.right = mColumnSpacing / 2;
                outRect.left = mColumnSpacing / 2;
            }
        }
    }
}
