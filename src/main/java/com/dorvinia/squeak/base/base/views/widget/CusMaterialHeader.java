/*
 * Adapts SmartRefreshLayout's MaterialHeader into a black spinner that stays fixed in front of the
 * content and has no bezier wave. After the superclass handles a state change, the arrow is turned
 * on only while pulling down and off for None, Refreshing and ReleaseToRefresh. Other states keep
 * whatever the superclass set.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CusMaterialHeader extends MaterialHeader {

    public CusMaterialHeader(Context context) {
        this(context,null);
    }

    public CusMaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after super so that it overrides the style the superclass chose.
        mSpinnerStyle = SpinnerStyle.FixedFront;
        // -16777216 is 0xFF000000, which is opaque black.
        setColorSchemeColors(-16777216);
        setShowBezierWave(false);
    }

    private void fixmParentLeak() {
        // No-op: nothing is released here.
    }

    @Override
    protected void onDetachedFromWindow() {
        fixmParentLeak();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // States that are not listed fall through without touching the arrow.
        switch (newState) {
            case None:
            case Refreshing:
            case ReleaseToRefresh:
                mProgress.showArrow(false);
                break;
            case PullDownToRefresh:
                mProgress.showArrow(true);
                break;
        }
    }
}
