/*
 * Compound view that inflates layout_keyword_tag into itself and binds one voice-match tag to it.
 * setData shows either the icon-font glyph or a remotely loaded image, depending on whether the
 * tag has an icon URL, fills in the title, reports an exposure event and stores the tag object as
 * the view's tag.
 */
package com.dorvinia.squeak.live.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class KeywordTagView extends LinearLayout {
    private IconFontTextView iftIcon;
    private ImageView keywordIcon;
    private TextView tvKeyword;

    public KeywordTagView(Context context) {
        super(context);
        init(context);
    }

    public KeywordTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeywordTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the three child views are found before setData can run.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_keyword_tag, this);
        iftIcon = findViewById(R.id.iftIcon);
        keywordIcon = findViewById(R.id.keywordTgaIcon);
        tvKeyword = findViewById(R.id.tvKeyword);
    }

    public void setData(ZYPartyModelPtlbuf.VoiceMatchTag voiceMatchTag) {
        String iconUrl = voiceMatchTag.getIcon();
        // An empty or null URL falls back to the icon-font glyph; otherwise the image view is
        // shown and loaded with the topic image options.
        if (TextUtils.isEmpty(iconUrl)) {
            iftIcon.setVisibility(VISIBLE);
            keywordIcon.setVisibility(GONE);
        } else {
            iftIcon.setVisibility(GONE);
            keywordIcon.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(iconUrl, keywordIcon, ImageOptionsModel.TopicOptions);
        }
        // The exposure event fires on each setData call with a non-empty title, so rebinding the
        // same view reports it again; an empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(voiceMatchTag.getTitle())) {
            tvKeyword.setText(voiceMatchTag.getTitle());
            ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_TAGLIST_EXPOSURE",
                    "tag", voiceMatchTag.getTitle(),
                    "tagId", voiceMatchTag.getVoiceMatchTagId(),
                    "source", "tag",
                    "tagType", voiceMatchTag.getKeyWord().getSource(),
                    true
            );
        }
        setTag(voiceMatchTag);

    }
}
