/*
 * A pull-to-refresh header built on the SmartRefreshLayout classic header base. It inflates its
 * own arrow and progress layout, then reads the ClassicsHeader style attributes to size the
 * progress icon, pick the spinner style and set colours. The progress icon is drawn by a Material
 * progress drawable in solid black and starts hidden at runtime.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.header.internal.MaterialProgressDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.dorvinia.squeak.im.R;

import java.lang.ref.WeakReference;

public class MJClassicsHeader extends InternalClassics<MJClassicsHeader> implements RefreshHeader {

    private MaterialProgressDrawable mProgress;
    private WeakReference<MJClassicsHeader> weakReference;

    public MJClassicsHeader(Context context) {
        this(context, null);
    }

    public MJClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        weakReference = new WeakReference<>(this);

        View.inflate(context, R.layout.mj_srl_classics_header, this);
        // These fields belong to the superclass and are filled from this layout, so the layout
        // must contain both ids.
        mArrowView = (ImageView) findViewById(R.id.srl_classics_arrow);
        mProgressView = (ImageView) findViewById(R.id.srl_classics_progress);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        ViewGroup.LayoutParams lpHeaderProgress = mProgressView.getLayoutParams();
        // The cast requires the progress view's parent in mj_srl_classics_header to be a
        // RelativeLayout, or construction throws ClassCastException. The right margin set below
        // changes the progress view's own params in place.
        RelativeLayout.LayoutParams ivArrowImgParams = (RelativeLayout.LayoutParams) lpHeaderProgress;
        MarginLayoutParams lpUpdateText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpUpdateText.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, SmartUtil.dp2px(0));
        ivArrowImgParams.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, SmartUtil.dp2px(20));

        lpHeaderProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpHeaderProgress.width);
        lpHeaderProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpHeaderProgress.height);

        // These reads come after the progress-size pair, so when both attributes are given,
        // srlDrawableSize wins. With neither attribute, the layout's own width and height stay.
        lpHeaderProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpHeaderProgress.width);
        lpHeaderProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpHeaderProgress.height);

        // The attribute is an index into SpinnerStyle.values, and it defaults to the current
        // style's ordinal.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        mProgress = new MaterialProgressDrawable(weakReference.get());
        mProgress.setColorSchemeColors(0xff000000);
        mProgressView.setImageDrawable(mProgress);

        if (ta.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsHeader_srlAccentColor)) {
            setAccentColor(ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
        }

        // Recycled only after every read above, since the TypedArray must not be used once
        // recycled.
        ta.recycle();

        mProgressView.animate().setInterpolator(null);

        // The icon stays visible in the layout editor, so it appears in previews.
        if (!isInEditMode()) {
            mProgressView.setVisibility(GONE);
        }
    }

    public void fixmParentLeak() {
    }
}
