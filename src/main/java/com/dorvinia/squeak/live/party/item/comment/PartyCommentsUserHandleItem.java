/*
 * Renders a party chat message about handling a user's request as a row whose single tvText shows
 * the bean's content, or stays hidden when there is none.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

//群聊-处理用户申请的消息 布局
public class PartyCommentsUserHandleItem extends BaseItemModel<PartyCommentBean> {

    public PartyCommentsUserHandleItem(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_user_handle_item;
    }

    @Override
    public void setData(PartyCommentBean data) {
        // Hiding tvText first means a recycled row bound to a null or empty message does not keep
        // showing the previous row's text; it becomes visible again only when content is present.
        setGone(R.id.tvText,false);
        if(!TextUtils.isNullOrEmpty(data.content)) {
            setText(R.id.tvText, data.content);
            setGone(R.id.tvText, true);
        }
    }
}
