// Stand-in for the FlowLayout library (hongyang's flowlayout-lib, the app's variant) that the app copies into
// views.tag beside its TagAdapter, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.views.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in lines, starting a new line when a child does not fit.
 * Each line is aligned by the gravity ({@link #LEFT}, {@link #CENTER}, {@link #RIGHT}); right to left
 * ({@link #setIsRTL}) starts lines at the right edge. With the line limit on, a child is never
 * measured wider than a line.
 */
public class FlowLayout extends ViewGroup {
    public static final int LEFT = -1;
    public static final int CENTER = 0;
    public static final int RIGHT = 1;

    protected int mGravity = LEFT;
    protected boolean mIsRTL;
    protected boolean mLimitLine;
    protected List<List<View>> mAllViews = new ArrayList<>();
    protected List<Integer> mLineHeight = new ArrayList<>();
    protected List<Integer> mLineWidth = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are not read here, so gravity starts as LEFT and changes only through
     * setGravity; the library's FlowLayout reads its tag_gravity attribute in this constructor.
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    public int getGravity() {
        return mGravity;
    }

    public void setIsRTL(boolean isRTL) {
        mIsRTL = isRTL;
        requestLayout();
    }

    public void setLimitLine(boolean limitLine) {
        mLimitLine = limitLine;
        requestLayout();
    }

    /** Number of lines of the last layout. */
    public int getLines() {
        return mAllViews.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int available = sizeWidth - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureTag(child, widthMeasureSpec, heightMeasureSpec, available);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    private void measureTag(View child, int widthMeasureSpec, int heightMeasureSpec, int available) {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        if (mLimitLine && available > 0) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int max = available - lp.leftMargin - lp.rightMargin;
            if (child.getMeasuredWidth() > max && max > 0) {
                child.measure(MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllViews.clear();
        mLineHeight.clear();
        mLineWidth.clear();
        int width = getWidth();
        int available = width - getPaddingLeft() - getPaddingRight();

        List<View> lineViews = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (!lineViews.isEmpty() && lineWidth + childWidth > available) {
                mAllViews.add(lineViews);
                mLineHeight.add(lineHeight);
                mLineWidth.add(lineWidth);
                lineViews = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }
        if (!lineViews.isEmpty()) {
            mAllViews.add(lineViews);
            mLineHeight.add(lineHeight);
            mLineWidth.add(lineWidth);
        }

        int top = getPaddingTop();
        for (int line = 0; line < mAllViews.size(); line++) {
            List<View> views = mAllViews.get(line);
            int free = available - mLineWidth.get(line);
            int offset;
            if (mGravity == CENTER) {
                offset = free / 2;
            } else if ((mGravity == RIGHT) != mIsRTL) {
                offset = free;
            } else {
                offset = 0;
            }
            int left = getPaddingLeft() + offset;
            if (mIsRTL) {
                // right to left: the first tag of a line sits at its right end
                int right = width - getPaddingRight() - (mGravity == CENTER ? free / 2 : offset);
                for (View child : views) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int cr = right - lp.rightMargin;
                    int ct = top + lp.topMargin;
                    child.layout(cr - child.getMeasuredWidth(), ct, cr, ct + child.getMeasuredHeight());
                    right -= child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            } else {
                for (View child : views) {
                    MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int cl = left + lp.leftMargin;
                    int ct = top + lp.topMargin;
                    child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
            }
            top += mLineHeight.get(line);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
