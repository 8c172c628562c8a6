/*
 * Shows one message row built from a DanmuModel: a head image, a name, a description line, a gift
 * image and a gift count. The constructor inflates layout_danmu_view into this layout and caches
 * the five child views, and updateDanmuUI fills them. When the model's isAll flag is set, the
 * model's description part of the line is tinted through a span; otherwise the same line is set as
 * plain text.
 */
package com.dorvinia.squeak.live.party.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.model.DanmuModel;

public class DanmuCountView extends ConstraintLayout {
    private ImageView ivDanmuHead;

    private TextView tvDanmuName;

    private TextView tvDanmuDesc;

    private ImageView ivDanmuGift;

    private TextView tvDanmuGiftCount;


    public DanmuCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views here, which is why the
        // findViewById calls below can find them.
        inflate(context, R.layout.layout_danmu_view, this);

        ivDanmuHead = findViewById(R.id.ivDanmuHead);
        tvDanmuName = findViewById(R.id.tvDanmuName);
        tvDanmuDesc = findViewById(R.id.tvDanmuDesc);
        ivDanmuGift = findViewById(R.id.ivDanmuGift);
        tvDanmuGiftCount = findViewById(R.id.tvDanmuGiftCount);
        boolean isDebug=ApplicationUtils.IS_DEBUG;
    }

    /**
     * A null model leaves every view as it was; both images load through LZImageLoader.
     */
    public void updateDanmuUI(DanmuModel danmuModel) {
        if (danmuModel == null) {
            return;
        }
        boolean isAll = danmuModel.isAll();
        LZImageLoader.getInstance().displayImage(danmuModel.getDanmuHead(), ivDanmuHead);
        tvDanmuName.setText(danmuModel.getDanmuName());
        if (isAll) {
            String desc = ResUtil.getString(R.string.party_sent_to) + " " + danmuModel.getDanmuDesc();
            SpannableString descSpan = new SpannableString(desc);
            // The line is the party_sent_to string, a space, then the description, so with a
            // prefix of length 7 the description starts at index 8. indexOf returns the first
            // match, so a match inside the prefix would start the color earlier, and an empty
            // description gives 0, tinting the whole line.
            int index = desc.indexOf(danmuModel.getDanmuDesc());

            if (index != -1) {
                //设置不同的颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fffc79"));
                // The color runs from the match to the end of the line.
                descSpan.setSpan(colorSpan, index, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // SPANNABLE keeps the text as a Spannable inside the TextView.
            tvDanmuDesc.setText(descSpan, TextView.BufferType.SPANNABLE);
        } else {
            tvDanmuDesc.setText(ResUtil.getString(R.string.party_sent_to) + " " + danmuModel.getDanmuDesc());
        }
        LZImageLoader.getInstance().displayImage(danmuModel.getDanmuGift(), ivDanmuGift);
        // Converted to a String so setText gets text and not an int, which it would take as a
        // resource id.
        tvDanmuGiftCount.setText(String.valueOf(danmuModel.getDanmuGiftCount()));
    }


}
