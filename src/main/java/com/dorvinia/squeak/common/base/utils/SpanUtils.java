package com.dorvinia.squeak.common.base.utils;

import android.text.SpannableStringBuilder;

/**
 * Builds a styled text piece by piece: append adds text, create returns the text built so far.
 */
public class SpanUtils {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public SpanUtils append(CharSequence text) {
        if (text != null) {
            mBuilder.append(text);
        }
        return this;
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }
}
