/*
 * Popup content view that inflates the top mood guide layout. It shows one text line in which a
 * chosen word can be drawn as an emoji bitmap through a CenteredImageSpan.
 */
package com.dorvinia.squeak.usermodule.moodguid.wishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.squeak.common.base.view.CenteredImageSpan;
import com.dorvinia.squeak.usermodule.R;

public class WishingPopupView extends FrameLayout {

    private TextView tvShowContent;

    public WishingPopupView(@NonNull Context context) {
        this(context, null);
    }

    public WishingPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishingPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mood_guid_top_pooup, this, true);
        this.tvShowContent = findViewById(R.id.tv_show_content);
    }

    /**
     * Without an emoji the text is set as is. With one, the image span replaces the first match of
     * showWord, so showWord has to appear in showContent; a -1 index makes setSpan throw. Example:
     * "Wish X here" with word "X" spans 5 to 6.
     */
    public void setShowContent(String showContent, String showWord, Bitmap emoji) {
        if (emoji == null) {
            tvShowContent.setText(showContent);
            return;
        }
        int start = showContent.indexOf(showWord);
        SpannableStringBuilder ssb = new SpannableStringBuilder(showContent);
        // 用CenteredImageSpan
        ssb.setSpan(new CenteredImageSpan(getContext(), emoji), start, start + showWord.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvShowContent.setText(ssb);
    }
}
