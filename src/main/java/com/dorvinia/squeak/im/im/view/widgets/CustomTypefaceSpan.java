/*
 * A text span that swaps the paint's typeface for both drawing and measuring, so the text's width
 * is computed with the same font it is drawn in. A null typeface leaves the paint untouched.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 给一段文字换字体（如群指令消息里的昵称用粗体）；字体为 null 时保持原样
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(@Nullable Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // Called for drawing and for measuring alike, so both use the same font.
        apply(textPaint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint textPaint) {
        apply(textPaint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
