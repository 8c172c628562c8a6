/*
 * An icon-font toggle that starts selected and flips its selected state on each click, drawing a
 * different glyph and color for each state. setStatus sets the state directly and select inverts
 * it; both redraw through showIcon, and isSelect reports the current value.
 */
package com.dorvinia.squeak.common.base.coins.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;

public class RechargeSelectIconTextView extends IconFontTextView {
    private boolean mIsSelect;

    public RechargeSelectIconTextView(Context context) {
        this(context, null);
    }

    public RechargeSelectIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeSelectIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before the listener is set, so every new instance first shows the selected icon.
        setStatus(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                select();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setStatus(boolean enable) {
        mIsSelect = enable;
        showIcon();
    }

    public boolean isSelect() {
        return this.mIsSelect;
    }

    public void select() {
        this.mIsSelect = !this.mIsSelect;
        showIcon();
    }

    private void showIcon() {
        if (this.mIsSelect) {
            setText(R.string.ic_select_recharge);
            setTextColor(getResources().getColor(R.color.color_select_recharge));
        } else {
            setText(R.string.ic_no_select_recharge);
            setTextColor(getResources().getColor(R.color.function_danger));
        }
    }

    /**
     * Alpha is 1.0 in both branches, so the view does not fade when disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Keeps full opacity after the base class handles the pressed state.
        super.setPressed(pressed);
        setAlpha(1.0f);
    }
}
