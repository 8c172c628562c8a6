/*
 * Provides a SmartRefreshLayout footer that shows a black, indeterminate ProgressBar centred
 * horizontally during load-more. setNoMoreData hides the bar when there is nothing more to load
 * and shows it again when that is cleared, logging each call. The lifecycle callbacks mostly log;
 * the bar animates by itself.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class MaterialFooter extends InternalAbstract implements RefreshFooter {

    /**
     * Holds the last no-more-data state, so repeated calls with the same value leave the bar's
     * visibility untouched.
     */
    protected boolean noMoreData = false;

    private ProgressBar progressBar;

    public MaterialFooter(Context context) {
        this(context, null);
    }

    public MaterialFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.BLACK));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only a horizontal centring rule is added, so the bar sits at the top of the footer
        // vertically.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        addView(progressBar, params);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        Log.d("MaterialFooter", "onFinish");
        super.onFinish(layout, success);
        // Returning 0 requests no extra finish-animation time before the layout closes the footer.
        return 0;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // Nothing else is needed here, because an indeterminate ProgressBar runs its own animation
        // while visible.
        Log.d("MaterialFooter", "onStartAnimator");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/views/widget/MaterialFooter");
        LogzTagUtils.d("MaterialFooter setNoMoreData %s", noMoreData);
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // Returning true reports that this footer handles the no-more-data state, whether or not
        // the value changed.
        return true;
    }

    /**
     * Colors passed in are ignored, so the bar keeps its black tint.
     */
    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... primaryColors) {
    }
}
