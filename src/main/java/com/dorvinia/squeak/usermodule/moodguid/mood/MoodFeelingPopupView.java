/*
 * Popup content view that inflates the bottom mood guide layout and shows one line of text. One
 * word in that text can be replaced by an emoji bitmap drawn through a CenteredImageSpan.
 */
package com.dorvinia.squeak.usermodule.moodguid.mood;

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

public class MoodFeelingPopupView extends FrameLayout {

    private TextView tvShowContent;

    public MoodFeelingPopupView(@NonNull Context context) {
        this(context, null);
    }

    public MoodFeelingPopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoodFeelingPopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_mood_guid_bottom_pooup, this, true);
        tvShowContent = findViewById(R.id.tv_show_content);
    }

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
