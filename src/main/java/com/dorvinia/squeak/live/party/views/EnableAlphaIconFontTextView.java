/*
 * IconFontTextView that sets its alpha back to 1.0 after every enabled or pressed change, so those
 * states never leave it dimmed through alpha.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public class EnableAlphaIconFontTextView extends IconFontTextView {

    public EnableAlphaIconFontTextView(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // defStyle 0.
        this(context, null);
    }

    public EnableAlphaIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnableAlphaIconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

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
        // Alpha is set after super, so whatever the state change did, the view ends at full
        // opacity.
        super.setPressed(pressed);
        setAlpha(1.0f);
    }
}
