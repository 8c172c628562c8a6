package com.dorvinia.squeak.common.base.utils.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Turns the text of an input box into the message text: every face span is replaced by the face's
 * characters (the span's source), the rest is kept as typed.
 */
public class ParseEmojiMsgUtil {

    public static String convertToMsg(CharSequence text, Context context) {
        if (text == null) {
            return "";
        }
        if (!(text instanceof Spanned)) {
            return text.toString();
        }
        Spanned spanned = (Spanned) text;
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        // Replaced from the end so that the earlier spans' offsets stay valid.
        for (int i = spans.length - 1; i >= 0; i--) {
            ImageSpan span = spans[i];
            String source = span.getSource();
            if (source == null) {
                continue;
            }
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            if (start >= 0 && end >= start) {
                sb.replace(start, end, source);
            }
        }
        return sb.toString();
    }
}
