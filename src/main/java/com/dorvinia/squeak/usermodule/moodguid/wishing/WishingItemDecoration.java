/*
 * Spaces the items of a RecyclerView grid with mSpanCount columns. The first column gets a
 * leading-edge margin and the last column a trailing-edge margin. Inner sides split the column gap
 * in half, and every row after the first gets a top gap.
 */
package com.dorvinia.squeak.usermodule.moodguid.wishing;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.common.base.utils.RTLUtil;

public class WishingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Columns per row. It must not be zero, because positions are taken modulo it.
     */
    private int mSpanCount; //every line count
    private int mRowSpacing; //垂直方向item间距
    private int mColumnSpacing;  //水平方向item间距
    private int mStartSpacing;
    private int mEndSpacing;

    public WishingItemDecoration(int mSpanCount, int mRowSpacing, int mColumnSpacing, int mStartSpacing, int mEndSpacing) {
        this.mSpanCount = mSpanCount;
        this.mRowSpacing = mRowSpacing;
        this.mColumnSpacing = mColumnSpacing;
        this.mStartSpacing = mStartSpacing;
        this.mEndSpacing = mEndSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (RTLUtil.isRTL()) {
            // The column is pos % mSpanCount, so items are assumed to fill row by row. Example
            // with 3 columns: pos 4 is column 1 (middle) and pos 5 is column 2 (last). With one
            // column every item takes this first branch. In RTL, left and right swap.
            if (pos % mSpanCount == 0) {
                outRect.left = mColumnSpacing / 2;
                outRect.right = mStartSpacing;
            } else if (pos % mSpanCount == mSpanCount - 1) {
                outRect.right = mColumnSpacing / 2;
                outRect.left = mEndSpacing;
            } else {
                outRect.right = mColumnSpacing / 2;
                outRect.left = mColumnSpacing / 2;
            }
        } else {
            if (pos % mSpanCount == 0) {
                outRect.left = mStartSpacing;
                outRect.right = mColumnSpacing / 2;
            } else if (pos % mSpanCount == mSpanCount - 1) {
                outRect.right = mEndSpacing;
                outRect.left = mColumnSpacing / 2;
            } else {
                outRect.right = mColumnSpacing / 2;
                outRect.left = mColumnSpacing / 2;
            }
        }

        // Positions below mSpanCount form the top row and get no top gap. For example, with 3
        // columns, positions 3 and later get mRowSpacing above them.
        if (pos >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
