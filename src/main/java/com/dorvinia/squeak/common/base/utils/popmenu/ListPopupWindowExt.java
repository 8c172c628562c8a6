/*
 * Wraps an androidx ListPopupWindow in a chainable builder whose with* methods mostly just store
 * settings in fields. show() then applies them all, sizes the popup to fit every adapter row plus
 * the configured padding, and opens it. Because the sizing reads mAdapter directly, withAdapter
 * must be called before show().
 */
package com.dorvinia.squeak.common.base.utils.popmenu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public class ListPopupWindowExt {
    private final Context mContext;
    /**
     * Created once in the constructor and reused across show() and dismiss() calls.
     */
    private ListPopupWindow mListPopupWindow = null;
    private BaseAdapter mAdapter = null;
    private View mAnchorView = null;
    /**
     * Gravity and both offsets stay at the int default of zero unless set.
     */
    private int mDropDownGravity;
    private int mVerticalOffset;
    private int mHorizontalOffset;
    /**
     * Holds the padding from withPadding, not a position; it is added to the measured content size
     * and applied to the list view.
     */
    private Rect mRect = new Rect();
    private Drawable mSelectDrawable = null;
    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private Drawable mBackgroundDrawable = null;
    private PopupWindow.OnDismissListener mOnDismissListenerm = null;

    public ListPopupWindowExt(Context context) {
        mContext = context;
        mListPopupWindow = new ListPopupWindow(context);
    }

    /**
     * Sums the heights of every adapter row, each measured with unspecified width and height so it
     * reports its natural size; three 48px rows give 144.
     */
    private int measureContentHeight(Context context, BaseAdapter baseAdapter) {
        int totalHeight = 0;
        View listItem = null;
        int itemType = 0;
        FrameLayout layout = null;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = baseAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int positionType = baseAdapter.getItemViewType(i);
            // A recycled view is reused only while the view type stays the same, so getView never
            // receives a view built for another type.
            if (positionType != itemType) {
                listItem = null;
                itemType = positionType;
            }

            // A throwaway parent so getView can inflate rows with parent-based layout params; it
            // is never attached to the window.
            if (layout == null) {
                layout = new FrameLayout(context);
            }

            listItem = baseAdapter.getView(i, listItem, layout);
            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            totalHeight += listItem.getMeasuredHeight();
        }

        return totalHeight;
    }

    /**
     * Same measuring pass as the height method, but keeps the widest row instead of a sum, so the
     * popup fits its longest item.
     */
    private int measureContentWidth(Context context, BaseAdapter baseAdapter) {
        int maxWidth = 0;
        View listItem = null;
        int itemType = 0;
        FrameLayout layout = null;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = baseAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int positionType = baseAdapter.getItemViewType(i);
            if (positionType != itemType) {
                listItem = null;
                itemType = positionType;
            }

            if (layout == null) {
                layout = new FrameLayout(context);
            }

            listItem = baseAdapter.getView(i, listItem, layout);
            listItem.measure(widthMeasureSpec, heightMeasureSpec);
            int widthItem = listItem.getMeasuredWidth();
            if (widthItem > maxWidth) {
                maxWidth = widthItem;
            }
        }

        return maxWidth;
    }

    public void dismiss() {
        mListPopupWindow.dismiss();
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public boolean isShowing() {
        return mListPopupWindow.isShowing();
    }

    /**
     * Settings are pushed to the popup on every call, so changes made with the with* methods
     * between shows take effect on the next show.
     */
    public void show() {
        mListPopupWindow.setOnItemClickListener(mOnItemClickListener);
        mListPopupWindow.setBackgroundDrawable(mBackgroundDrawable);
        mListPopupWindow.setDropDownGravity(mDropDownGravity);
        mListPopupWindow.setVerticalOffset(mVerticalOffset);
        mListPopupWindow.setHorizontalOffset(mHorizontalOffset);
        mListPopupWindow.setAnchorView(mAnchorView);
        // Size is content plus padding on both sides: rows 120, 200 and 150px wide with 16px left
        // and right padding give a width of 232.
        mListPopupWindow.setContentWidth(measureContentWidth(mContext, mAdapter) + mRect.left + mRect.right);
        mListPopupWindow.setModal(true);
        mListPopupWindow.setHeight(measureContentHeight(mContext, mAdapter) + mRect.top + mRect.bottom);
        mListPopupWindow.setOnDismissListener(mOnDismissListenerm);
        mListPopupWindow.show();
        // The list view is created by show(), so scroll bar, padding and selector can only be set
        // after it; this padding matches what was added to the size above.
        mListPopupWindow.getListView().setVerticalScrollBarEnabled(false);
        mListPopupWindow.getListView().setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
        mListPopupWindow.getListView().setSelector(mSelectDrawable);
    }

    public ListPopupWindowExt withAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // Unlike the other setters, the adapter is handed to the popup at once rather than in
        // show().
        mListPopupWindow.setAdapter(mAdapter);
        return this;
    }

    public ListPopupWindowExt withAnchorView(View anchorView) {
        mAnchorView = anchorView;
        return this;
    }

    public ListPopupWindowExt withBackgroundDrawable(Drawable backgroundDrawable) {
        mBackgroundDrawable = backgroundDrawable;
        return this;
    }

    public ListPopupWindowExt withHorizontalOffset(int horizontalOffset) {
        mHorizontalOffset = horizontalOffset;
        return this;
    }

    public ListPopupWindowExt withVerticalOffset(int verticalOffset) {
        mVerticalOffset = verticalOffset;
        return this;
    }

    public ListPopupWindowExt withDropDownGravity(int gravity) {
        mDropDownGravity = gravity;
        return this;
    }

    public ListPopupWindowExt withSelector(Drawable drawable) {
        mSelectDrawable = drawable;
        return this;
    }

    public ListPopupWindowExt withPadding(int left, int top, int right, int bottom) {
        mRect.set(left, top, right, bottom);
        return this;
    }

    public ListPopupWindowExt withOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ListPopupWindowExt withOnDismissListenerm(PopupWindow.OnDismissListener onDismissListenerm) {
        mOnDismissListenerm = onDismissListenerm;
        return this;
    }
}
