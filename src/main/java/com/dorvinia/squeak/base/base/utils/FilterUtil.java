/*
 * Both filters share one scan. keep walks the typed or pasted range by code point and rebuilds it
 * without the dropped ones. Returning null tells the text field to accept the input unchanged, so
 * a new string is built only when something was dropped.
 */
package com.dorvinia.squeak.base.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters that drop characters as they are typed or pasted.
 */
public class FilterUtil {

    /** Drops emoji and other symbols outside the Basic Multilingual Plane or in symbol blocks. */
    public static InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                return keep(source, start, end, false);
            }
        };
    }

    /** Drops line breaks and tabs. */
    public static InputFilter getInputFilterProhibitSP() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                return keep(source, start, end, true);
            }
        };
    }

    /**
     * special picks the test: true drops newline, carriage return and tab, and false uses isEmoji.
     */
    private static CharSequence keep(CharSequence source, int start, int end, boolean special) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            // Stepping by charCount keeps a surrogate pair together, so a code point above 0xFFFF
            // is dropped or kept as one unit.
            int len = Character.charCount(cp);
            boolean drop = special ? (cp == '\n' || cp == '\r' || cp == '\t') : isEmoji(cp);
            if (drop) {
                changed = true;
            } else {
                kept.append(source, i, i + len);
            }
            i += len;
        }
        // Example: "a\nb" with special true returns "ab", while "ab" returns null. The returned
        // String carries no spans, so pasted styling is lost whenever something is dropped.
        return changed ? kept.toString() : null;
    }

    private static boolean isEmoji(int cp) {
        int type = Character.getType(cp);
        // Every code point above 0xFFFF counts, not only emoji. Below it, this catches
        // other-symbol characters, a lone surrogate, variation selectors FE00 to FE0F and the
        // zero-width joiner 200D.
        return cp > 0xFFFF || type == Character.SURROGATE || type == Character.OTHER_SYMBOL
                || (cp >= 0xFE00 && cp <= 0xFE0F) || cp == 0x200D;
    }
}
