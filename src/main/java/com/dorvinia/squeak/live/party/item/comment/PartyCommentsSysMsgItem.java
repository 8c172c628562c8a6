/*
 * Binds a system message row much like the settings row: white text, with the first occurrence of
 * the highlight colored. It handles its own click, though: tapping the text hands the bean's
 * clickActionString to the router. Empty content leaves the view hidden and sets no listener.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.common.base.manager.router.RouterManager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

public class PartyCommentsSysMsgItem extends BaseItemModel<PartyCommentBean> {

    public PartyCommentsSysMsgItem(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_system_item;
    }

    @Override
    public void setData(final PartyCommentBean bean) {
        setGone(R.id.tvSystemText, false);
        if (!TextUtils.isNullOrEmpty(bean.content)) {
            setText(R.id.tvSystemText, bean.content);
            setTextColor(R.id.tvSystemText, Color.parseColor("#ffffff"));
            setGone(R.id.tvSystemText, true);
            if (!StringUtils.isNullOrEmpty(bean.hightlightContent)) {
                final TextView tvSystemText = getView(R.id.tvSystemText);
                final SpannableString spannableString = getStyleContentSpannableString(bean.content, bean.hightlightContent);
                tvSystemText.setMovementMethod(LinkMovementMethod.getInstance());
                tvSystemText.setText(spannableString);
            }
            // The listener captures the bean itself, which is why the parameter is final; each
            // bind with content replaces the previous listener.
            getView(R.id.tvSystemText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterManager.getInstance().handleActionString(getContext(), bean.clickActionString);
                }
            });
        }
    }

    //设置变色字体
    private SpannableString getStyleContentSpannableString(String content, String hightlightContent) {
        SpannableString spannableString = new SpannableString(content);
        // indexOf finds only the first match; for example, highlight "gift" in "Send a gift" gives
        // 7 to 11. No match gives -1, and the plain string is returned.
        int start = content.indexOf(hightlightContent);
        int end = start + hightlightContent.length();
        if (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#73fdff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
