/*
 * Shows an icon-font text view that keeps full opacity whenever its enabled or pressed state
 * changes.
 */
package com.dorvinia.squeak.common.base.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public class RecordIconFontText extends IconFontTextView {
    public RecordIconFontText(Context context) {
        this(context, (AttributeSet) null);
    }

    public RecordIconFontText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordIconFontText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Runs after the superclass handles the state, so any alpha change made there is
        // overwritten with fully opaque.
        setAlpha(1.0f);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(1.0f);
    }
}
