/*
 * Builds one oval dot per item and keeps one dot highlighted by following a ViewPager through a
 * page-change listener. addPagerData sets the count, moves the listener from any earlier pager to
 * the new one, rebuilds the dots and selects the pager's current page. After that, each
 * onPageSelected goes through setSelectedPosition, which recolours all dots.
 */
package com.dorvinia.squeak.common.base.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a pager; the dot of the page on screen is highlighted.
 */
public class NormalIndicator extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0x33000000;

    private int mCount;
    private int mSelected;
    private ViewPager mViewPager;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
        }
    };

    public NormalIndicator(Context context) {
        this(context, null);
    }

    public NormalIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * One dot per page of the bean; the dots follow the pager from its current page on.
     */
    public void addPagerData(PageBean bean, ViewPager viewPager) {
        // A null bean or a null list gives zero dots.
        mCount = bean == null || bean.datas == null ? 0 : bean.datas.size();
        // Unregistered first so that a pager shown earlier no longer drives these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        createDots();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            // Synced at once, because the pager may already be past page 0.
            setSelectedPosition(viewPager.getCurrentItem());
        } else {
            setSelectedPosition(0);
        }
    }

    public int getCount() {
        return mCount;
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    /** Highlights the dot of this page (a position past the dots wraps around, as loop pagers give). */
    public void setSelectedPosition(int position) {
        // Reduced modulo the dot count, so a looping pager's large positions map onto the dots:
        // with 5 dots, position 12 selects dot 2. A count of zero is caught here, before the
        // modulo, so there is no division by zero.
        mSelected = mCount == 0 ? 0 : Math.abs(position) % mCount;
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // The background cast on the next line holds only for children made by createDots,
            // each of which gets its own GradientDrawable.
            dot.setSelected(i == mSelected);
            ((GradientDrawable) dot.getBackground()).setColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void createDots() {
        // The old dots are dropped so the row always matches mCount.
        removeAllViews();
        // A 6dp dot with half of 6dp on each side, so neighbouring dots sit 6dp apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(COLOR_NORMAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(dot, lp);
        }
    }
}
