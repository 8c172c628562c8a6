/*
 * Spaces grid cells evenly. Each cell's left and right insets are split so that every column gives
 * up the same width and adjacent cells end up columnSpacing apart, mirrored for right-to-left
 * layouts. Every row except the first gets rowSpacing above it.
 */
package com.dorvinia.squeak.live.match.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.common.base.utils.RTLUtil;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
	
	private int mSpanCount;
	private int mRowSpacing;
	private int mColumnSpacing;
	
	public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
		mSpanCount = spanCount;
		mRowSpacing = rowSpacing;
		mColumnSpacing = columnSpacing;
	}
	
	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		//获取view在adapter中的位置。
		int itemPosition = parent.getChildAdapterPosition(view);
		//获取view所在的列。
		int column = itemPosition % mSpanCount;
		
		if (!RTLUtil.isRTL()) {
			//产生左右间隔
			outRect.left = mColumnSpacing * column / mSpanCount;
			// With 3 columns and spacing 30, columns 0, 1 and 2 get left/right insets of 0/20,
			// 10/10 and 20/0. Each cell loses 20 pixels, and each gap adds up to 30.
			outRect.right = mColumnSpacing - mColumnSpacing * (column + 1) / mSpanCount;
		} else {
			//产生左右间隔
			outRect.left = mColumnSpacing - mColumnSpacing * (column + 1) / mSpanCount;
			outRect.right = mColumnSpacing * column / mSpanCount;
		}
		
		// 第一行不需要设置padding
		if (itemPosition >= mSpanCount) {
			// Positions below spanCount form the first row and keep a top inset of 0.
			outRect.top = mRowSpacing;
		}
	}
}
