package com.dorvinia.squeak.common.base.utils.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Turns a face code into the text that a message carries and into the span that shows the face in
 * an input box. A code is a Unicode code point in hex; several code points are joined by '_'.
 */
public class EmojiParser {

    private static volatile EmojiParser sInstance;

    private EmojiParser() {
    }

    public static EmojiParser getInstance(Context context) {
        if (sInstance == null) {
            synchronized (EmojiParser.class) {
                if (sInstance == null) {
                    sInstance = new EmojiParser();
                }
            }
        }
        return sInstance;
    }

    /**
     * The characters of a face code, e.g. "1f600" gives U+1F600. A code that is no hex number is
     * returned as it is.
     */
    public String convertEmoji(String character) {
        if (character == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (String codePoint : character.split("_")) {
                sb.appendCodePoint(Integer.parseInt(codePoint, 16));
            }
        } catch (IllegalArgumentException e) {
            return character;
        }
        return sb.toString();
    }

    /**
     * The face text covered by an image span of the face's drawable, sized to one line. The span's
     * source is the text, which ParseEmojiMsgUtil.convertToMsg puts back when the message is sent.
     */
    public SpannableString addFace(Context context, int resId, String content) {
        SpannableString spannable = new SpannableString(content);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null || content.isEmpty()) {
            return spannable;
        }
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        ImageSpan span = new ImageSpan(drawable, content, ImageSpan.ALIGN_BOTTOM);
        spannable.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
