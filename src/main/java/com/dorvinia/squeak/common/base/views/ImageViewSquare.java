/*
 * Image view that hands the width's measure spec to both dimensions, so the height follows the
 * width constraint.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽高1：1的ImageView，高度按宽度的测量规格测量
 */
public class ImageViewSquare extends AppCompatImageView {
    public ImageViewSquare(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height gets the width spec, so an exact 100px width also yields a 100px-tall view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ImageViewSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
