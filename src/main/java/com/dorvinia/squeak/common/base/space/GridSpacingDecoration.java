package com.dorvinia.squeak.common.base.space;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a grid list, all values in dp: the space between items across and along the list,
 * and the list's own padding (the items scroll through it). Built with the Builder and attached to
 * the list.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    private GridSpacingDecoration(Builder builder) {
        mHorizontalSpacing = builder.px(builder.itemHorizontalSpacing);
        mVerticalSpacing = builder.px(builder.itemVerticalSpacing);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Each item is followed by the spacing to its right and below it, whichever way the list
        // scrolls, so rows and columns keep the same gaps.
        outRect.set(0, 0, mHorizontalSpacing, mVerticalSpacing);
    }

    public static class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private int itemHorizontalSpacing;
        private int itemVerticalSpacing;
        private int paddingStart;
        private int paddingEnd;
        private int paddingTop;
        private int paddingBottom;

        public Builder(Context context) {
            this.context = context;
        }

        /** The list's scroll direction (the spacing does not depend on it). */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setItemHorizontalSpacing(int dp) {
            this.itemHorizontalSpacing = dp;
            return this;
        }

        public Builder setItemVerticalSpacing(int dp) {
            this.itemVerticalSpacing = dp;
            return this;
        }

        public Builder setRcvPaddingStart(int dp) {
            this.paddingStart = dp;
            return this;
        }

        public Builder setRcvPaddingEnd(int dp) {
            this.paddingEnd = dp;
            return this;
        }

        public Builder setRcvPaddingTop(int dp) {
            this.paddingTop = dp;
            return this;
        }

        public Builder setRcvPaddingBottom(int dp) {
            this.paddingBottom = dp;
            return this;
        }

        public GridSpacingDecoration attach(RecyclerView recyclerView) {
            GridSpacingDecoration decoration = new GridSpacingDecoration(this);
            recyclerView.setPaddingRelative(px(paddingStart), px(paddingTop), px(paddingEnd), px(paddingBottom));
            recyclerView.setClipToPadding(false);
            recyclerView.addItemDecoration(decoration);
            return decoration;
        }

        private int px(int dp) {
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        }
    }
}
