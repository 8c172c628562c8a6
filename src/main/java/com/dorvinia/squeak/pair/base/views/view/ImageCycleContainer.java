/*
 * Arranges eight 48dp circular image views on a circle whose radius is half this view's width,
 * with 45 degrees between neighbours. `setAnimDegreeRatio` turns the whole ring by a fraction of a
 * full turn and requests a new layout. `onLayout` then recomputes every child's position and
 * scale. `onMeasure` makes each child exactly 48dp and this view a square of the width it is
 * offered. `setImageUrls` loads remote images into the children, and `resetImageView` puts the
 * default cover back.
 */
package com.dorvinia.squeak.pair.base.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.floatwindow.util.DisplayUtil;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.pair.R;

import java.util.List;

public class ImageCycleContainer extends ViewGroup {

    /**
     * 8 children × 45 degrees covers the full 360, so the ring is evenly spaced.
     */
    private final double DEFAULT_GAP_DEGREE = 45;

    /**
     * Fraction of a full turn added to every child's angle; 0.25 shifts each child by 90 degrees.
     */
    private float animDegreeRatio = 0;

    private List<String> mImageUrls;

    public ImageCycleContainer(Context context) {
        super(context);
        initView();
    }

    public ImageCycleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImageCycleContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Each child gets the white circle background, the default cover image and a 2dp padding, so
     * the cover sits inside a thin ring.
     */
    private void initView() {
        setWillNotDraw(false);
        for (int i = 0; i < 8; i++) {
            ImageView animCircleItem = new ImageView(getContext());
            ViewGroup.LayoutParams layoutParams = new LayoutParams(DisplayUtil.dp2px(getContext(), 48), DisplayUtil.dp2px(getContext(), 48));
            animCircleItem.setPadding(DisplayUtil.dp2px(getContext(), 2), DisplayUtil.dp2px(getContext(), 2),
                    DisplayUtil.dp2px(getContext(), 2), DisplayUtil.dp2px(getContext(), 2));
            animCircleItem.setBackground(getResources().getDrawable(R.drawable.base_shape_ffffff_circle));
            animCircleItem.setImageDrawable(getResources().getDrawable(R.mipmap.app_default_user_cover));
            animCircleItem.setScaleType(ImageView.ScaleType.FIT_XY);
            animCircleItem.setLayoutParams(layoutParams);
            addView(animCircleItem);
        }
    }

    /**
     * 获取当前旋转比例
     */
    public double getAnimDegreeRatio() {
        return animDegreeRatio;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child 0's measured size is used for every child; this holds because `onMeasure` gives
        // all children the same exact 48dp spec.
        View childView = getChildAt(0);

        //这里获取控件宽高的一半
        int halfWidth = getMeasuredWidth() / 2;

        //循环布局操作
        for (int i = 0; i < getChildCount(); i++) {
            double realDegree = DEFAULT_GAP_DEGREE * i + animDegreeRatio * 360.0;
            // 计算childView的左上右下位置--正方形
            double radians = Math.toRadians(realDegree);

            // Centres each child on the circle: at 0 degrees x = halfWidth and y = 0 (top centre),
            // and at 90 degrees x = 0 and y = halfWidth (left edge). Angles therefore advance
            // counter-clockwise.
            double distanceX = halfWidth - Math.sin(radians) * halfWidth;
            double distanceY = halfWidth - Math.cos(radians) * halfWidth;

            int childViewLeft = (int) (distanceX - childView.getMeasuredWidth() / 2);
            int childViewTop = (int) (distanceY - childView.getMeasuredHeight() / 2);
            int childViewRight = childViewLeft + childView.getMeasuredWidth();
            int childViewBottom = childViewTop + childView.getMeasuredHeight();
            getChildAt(i).layout(childViewLeft, childViewTop, childViewRight, childViewBottom);

            // A negative ratio gives a negative remainder that matches no branch below, so scale
            // stays 1.
            double degreeX = realDegree % 360;
            float scale = 1f;
            // Children near the top and bottom keep scale 1. Between 45 and 135 degrees the scale
            // rises linearly from 1 to about 1.667 at 90, then falls back. For example, 60 degrees
            // gives 0.3333 + 0.8889 ≈ 1.222.
            if (degreeX >= 0 && degreeX <= 45 || degreeX >= 135 && degreeX <= 225 || degreeX >= 315 && degreeX <= 360) {
                scale = 1f;
            } else if (degreeX > 45 && degreeX < 90) {
                scale = (float) (0.3333333f + 0.01481481f * degreeX);
            } else if (degreeX >= 90 && degreeX < 135) {
                scale = (float) (3 - 0.01481481f * degreeX);
            } else if (degreeX > 225 && degreeX <= 270) {
                // Shifts the right-hand side (225–315) onto the 45–135 formulas, so it swells to
                // the same peak at 270 degrees.
                degreeX = degreeX - 180;
                scale = (float) (0.3333333f + 0.01481481f * degreeX);
            } else if (degreeX > 270 && degreeX <= 315) {
                degreeX = degreeX - 180;
                scale = (float) (3 - 0.01481481f * degreeX);
            }


            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int cSize = View.MeasureSpec.makeMeasureSpec(DisplayUtil.dp2px(getContext(), 48), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.measure(cSize, cSize);
        }
        // Uses only the offered width for both sides, keeping the view square; the height spec is
        // ignored.
        int s = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(s, s);
    }

    public void resetImageView() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setBackground(getResources().getDrawable(R.drawable.base_shape_ffffff_circle));
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.app_default_user_cover));
        }
    }

    /**
     * @param animDegreeRatio 角度旋转
     */
    public void setAnimDegreeRatio(float animDegreeRatio) {
        this.animDegreeRatio = animDegreeRatio;
        requestLayout();
    }

    public void setImageUrls(List<String> imageUrls) {
        mImageUrls = imageUrls;
        if (mImageUrls == null || mImageUrls.size() == 0)
            return;
        for (int i = 0; i < getChildCount(); i++) {
            // Cycles through the URLs when there are fewer than eight. With 3 URLs, children 0–7
            // get URLs 0,1,2,0,1,2,0,1. A null or empty list returns before this loop and leaves
            // the current images.
            LZImageLoader.getInstance().displayImage(mImageUrls.get(i % (mImageUrls.size())), (ImageView) getChildAt(i), ImageOptionsModel.mCircleImageOptions);
        }
    }
}
