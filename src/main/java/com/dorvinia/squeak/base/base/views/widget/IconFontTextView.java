/*
 * Text view that sets the icon-font typeface from IconFontUtil when it is built, so glyph
 * characters given as text render as icons.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.base.base.utils.IconFontUtil;

/**
 * TextView that shows icon glyphs from the app's icon font.
 */
public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every path applies the font; when IconFontUtil
     * returns null, the inherited typeface stays.
     */
    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface iconFont = IconFontUtil.getIconfont();
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }
}
