/*
 * Shows a centered, indeterminate ProgressBar as the SmartRefreshLayout load-more footer, tinted
 * from the footer_color XML attribute. The refresh layout drives it through the RefreshFooter
 * callbacks. Of these, only setNoMoreData changes what is shown: it hides the spinner once there
 * is no more data and shows it again when loading resumes. The other callbacks only log.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.dorvinia.squeak.base.R;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class CusMaterialFooter extends InternalAbstract implements RefreshFooter {
    /**
     * Holds the last applied no-more-data state, so that visibility changes only on a real
     * transition.
     */
    protected boolean noMoreData = false;
    private ProgressBar progressBar;

    public CusMaterialFooter(Context context) {
        this(context, null);
    }

    public CusMaterialFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CusMaterialFooter);
        // When footer_color is not set, the default -1 (0xFFFFFFFF) gives an opaque white spinner.
        int color = ta.getColor(R.styleable.CusMaterialFooter_footer_color, -1);
        // The color has already been copied into a local, so the TypedArray can be recycled before
        // the view is built.
        ta.recycle();
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the horizontal-centering rule on.
        lp.addRule(CENTER_HORIZONTAL, -1);
        addView(progressBar,lp);
    }

    /**
     * Colors pushed by the refresh layout are ignored, so the tint always comes only from the XML
     * attribute.
     */
    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/CusMaterialFooter");
        LogzTagUtils.d("MaterialFooter", "onFinish");
        super.onFinish(refreshLayout, success);
        // Returns 0 whatever the superclass returned.
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/CusMaterialFooter");
        LogzTagUtils.d("MaterialFooter", "onStartAnimator");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/CusMaterialFooter");
        LogzTagUtils.d("MaterialFooter setNoMoreData %s", noMoreData);
        // Repeated calls with the same value, such as true then true, skip the visibility update.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                progressBar.setVisibility(GONE);
            } else {
                progressBar.setVisibility(VISIBLE);
            }
        }
        // Reports true for both values.
        return true;
    }
}
