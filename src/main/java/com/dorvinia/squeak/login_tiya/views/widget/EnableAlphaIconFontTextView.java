/*
 * An icon-font text view whose setEnabled also sets alpha to 1 in both states. The view stays
 * fully opaque whether it is enabled or disabled.
 */
package com.dorvinia.squeak.login_tiya.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public class EnableAlphaIconFontTextView extends IconFontTextView {
    public EnableAlphaIconFontTextView(Context context) {
        this(context, null);
    }

    public EnableAlphaIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnableAlphaIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is applied by the parent class first; the alpha is then set
        // afterwards.
        super.setEnabled(enabled);
        if (enabled) {
            this.setAlpha(1);
        } else {
            this.setAlpha(1);
        }
    }
}
