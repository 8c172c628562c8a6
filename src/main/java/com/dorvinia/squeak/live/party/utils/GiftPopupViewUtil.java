/*
 * Provides one shared helper for sizing views that are not yet laid out and for finding a view's
 * center in window coordinates. The helper is created lazily by its Holder class on the first
 * getInstance call.
 */
package com.dorvinia.squeak.live.party.utils;

import android.view.View;
import android.view.animation.Animation;

public class GiftPopupViewUtil {
    private Animation mHideAnimation;
    private Animation mShowAnimation;

    public static GiftPopupViewUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取未显示的view的宽高
     */
    public int[] getUnDisplayViewSize(View view) {

        int[] size = new int[2];
        // UNSPECIFIED specs let the view report the size it wants with no parent limit; measure
        // overwrites the view's current measured size.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        view.measure(width, height);
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    public int[] getViewCenterPosition(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        //获得控件的宽和高
        int w = view.getWidth();
        int h = view.getHeight();
        //控件的绝对位置加上宽和高的一半就能得到中心点的坐标位置
        location[0] += w / 2;//中心点的x坐标
        location[1] += h / 2;//中心点的y坐标
        return location;
    }

    /**
     * 单例
     */
    private static class Holder {
        private static GiftPopupViewUtil INSTANCE = new GiftPopupViewUtil();
    }
}
