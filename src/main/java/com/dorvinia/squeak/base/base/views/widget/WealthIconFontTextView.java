/*
 * Adds nothing to IconFontTextView: each constructor calls the matching superclass one, which
 * chains to the three-argument constructor that applies the icon typeface.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icon-font text for wealth-level badges.
 */
public class WealthIconFontTextView extends IconFontTextView {

    public WealthIconFontTextView(Context context) {
        super(context);
    }

    public WealthIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WealthIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
