/*
 * Draws one small dot per page and a highlight dot that moves between them. setViewPager reads the
 * page count and current page once. The listener returned by getOnPageChangeListener updates the
 * position and offset while pages scroll, and each update redraws the view. The measured width
 * follows the dot count.
 */
package com.dorvinia.squeak.common.base.views.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the pager given to {@link #setViewPager}; a highlight slides
 * between them as the page scrolls. The indicator does not listen to the pager itself: whoever
 * scrolls the pages passes their changes to {@link #getOnPageChangeListener()}.
 */
public class LZSpringIndicator extends View {
    /**
     * The highlight is opaque white, and the other dots are a partly transparent white.
     */
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x4DFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 3dp and the gap 6dp, converted to pixels once in the constructor.
     */
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mPosition;
    private float mOffset;

    private final ViewPager.SimpleOnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While scrolling, position is the left-hand page and offset runs from 0 to 1 toward
            // the next page.
            mPosition = position;
            mOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            mOffset = 0;
            invalidate();
        }
    };

    public LZSpringIndicator(Context context) {
        this(context, null);
    }

    public LZSpringIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZSpringIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    /** One dot per page of the pager's adapter, the highlight on its current page. */
    public void setViewPager(ViewPager viewPager) {
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Clamps a stale current item: with 3 pages and item 5 this gives 2, and with no pages it
        // gives 0.
        mPosition = Math.min(viewPager.getCurrentItem(), Math.max(mCount - 1, 0));
        mOffset = 0;
        // The width depends on the count, so a new pager needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public ViewPager.SimpleOnPageChangeListener getOnPageChangeListener() {
        return mListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with 4 pages, the width is 4 dots of 12px plus 3 gaps of 12px, which is
        // 84px plus the padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets a parent's EXACTLY or AT_MOST spec override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float step = 2 * mRadius + mGap;
        float start = getPaddingLeft() + mRadius;
        mPaint.setColor(COLOR_NORMAL);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(start + i * step, cy, mRadius, mPaint);
        }
        if (mCount > 0) {
            mPaint.setColor(COLOR_SELECTED);
            // At density 2 the step is 24px and the start is 6px, so position 1 with offset 0.5
            // draws the highlight at x=42, halfway between the second and third dots.
            canvas.drawCircle(start + (mPosition + mOffset) * step, cy, mRadius, mPaint);
        }
    }
}
