/*
 * Renders a party chat message of a type this build cannot display, as a row that ignores the bean
 * and always shows one fixed localized string in tvText.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

//群聊-未知消息 布局
public class PartyCommentsUnknowItem extends BaseItemModel<PartyCommentBean> {

    public PartyCommentsUnknowItem(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_unknow_item;
    }

    @Override
    public void setData(PartyCommentBean data) {
        // The bean is never read, so every unrecognised message gets the same notice.
        String text = ResUtil.getString(R.string.live_party_comments_unknow_item_this_version);
        setText(R.id.tvText,text);
    }
}
