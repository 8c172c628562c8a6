/*
 * An IconFontTextView whose three-argument constructor sets LinkMovementMethod. That movement
 * method lets a tap on a ClickableSpan in the text run that span.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

/**
 * Icon-font text whose links can be tapped.
 */
public class IconFontLinkTextView extends IconFontTextView {

    public IconFontLinkTextView(Context context) {
        super(context);
    }

    public IconFontLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
