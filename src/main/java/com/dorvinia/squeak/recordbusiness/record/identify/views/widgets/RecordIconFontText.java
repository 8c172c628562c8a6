/*
 * Icon-font text view that stays fully opaque. After each enabled or pressed state change, it
 * overwrites any alpha the superclass applied with 1.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public class RecordIconFontText extends IconFontTextView {

    public RecordIconFontText(Context context) {
        this(context, null);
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
        // Runs after the superclass call, so a disabled view still looks the same as an enabled
        // one.
        setAlpha(1f);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Pressing gives no visual alpha feedback, because the opacity is reset once the
        // superclass has handled the press.
        setAlpha(1f);
    }
}
