/*
 * A send button icon whose gradient follows its enabled state, so callers only need to toggle
 * setEnabled.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.squeak.common.base.views.GradientIconFontTextView;

public class IconFontSendMsgBtnView extends GradientIconFontTextView {

    public IconFontSendMsgBtnView(Context context) {
        this(context, null);
    }

    public IconFontSendMsgBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontSendMsgBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The disabled branch passes the same colour as start and end, which gives a flat fill.
        // The gradient is set after super, so the view's new state is already in place.
        if(enabled) {
            setGradient(-12785968, -8785506);
        } else {
            setGradient(-436207616, -436207616);
        }
    }
}
