/*
 * An IconFontTextView that sets alpha to 1 after every setEnabled and setPressed call.
 */
package com.dorvinia.squeak.im.im.view.widgets;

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
        super.setEnabled(enabled);
        // Both branches set alpha to 1, so enabling and disabling change no transparency.
        if (enabled) {
            setAlpha(1f);
        } else {
            setAlpha(1f);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(1f);

    }
}
