package com.dorvinia.squeak.common.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A banner: pages made from one layout per item of a {@link PageBean}, turning over in a loop by
 * themselves every few seconds while there is more than one; the bean's {@link NormalIndicator}
 * follows the page on screen.
 */
public class BannerViewPager extends ViewPager {
    private static final long LOOP_DELAY = 3000;

    private final Runnable mLoop = new Runnable() {
        @Override
        public void run() {
            setCurrentItem(getCurrentItem() + 1, true);
            postDelayed(this, LOOP_DELAY);
        }
    };

    public BannerViewPager(@NonNull Context context) {
        super(context);
    }

    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bean's items, each inflated from layoutId and filled by the listener, and starts
     * turning the pages when there are two or more.
     */
    public <T> void setPageListener(PageBean bean, int layoutId, PageHelperListener<T> listener) {
        stopAnim();
        CusViewPagerAdapter<T> adapter = new CusViewPagerAdapter<>(bean.datas, layoutId, listener);
        setAdapter(adapter);
        if (bean.indicator instanceof NormalIndicator) {
            ((NormalIndicator) bean.indicator).addPagerData(bean, this);
        }
        if (bean.datas.size() > 1) {
            // start in the middle of the loop, on the first item, so it can be swiped both ways
            int middle = adapter.getCount() / 2;
            setCurrentItem(middle - middle % bean.datas.size(), false);
            postDelayed(mLoop, LOOP_DELAY);
        }
    }

    /** Stops turning the pages. */
    public void stopAnim() {
        removeCallbacks(mLoop);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    /** The pages of a banner: position p shows item p % list.size(), endlessly when there are two or more. */
    public static class CusViewPagerAdapter<T> extends PagerAdapter {
        public List<?> list;
        private final int layoutId;
        private final PageHelperListener<T> listener;

        CusViewPagerAdapter(List<?> list, int layoutId, PageHelperListener<T> listener) {
            this.list = list;
            this.layoutId = layoutId;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return list.size() > 1 ? Integer.MAX_VALUE / 2 : list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            if (listener != null) {
                listener.getItemView(view, (T) list.get(position % list.size()), position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
