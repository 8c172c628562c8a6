/*
 * Icon-font text view whose three constructors chain to the three-argument one and pass through to
 * IconFontTextView. Its only added behaviour is in setEnabled, which passes the state to the base
 * view and then also sets the view's alpha.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.widget;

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

    public EnableAlphaIconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置是否可以点击
     * @param enabled 是否可以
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
}
