/*
 * Binds a plain system notice row: the content is shown in the system text view, which stays
 * hidden when the content is empty.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

public class PartyCommentsSystemItem extends BaseItemModel<PartyCommentBean> {

    public PartyCommentsSystemItem(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_system_item;
    }

    @Override
    public void setData(PartyCommentBean bean) {
        setGone(R.id.tvSystemText, false);
        if (!TextUtils.isNullOrEmpty(bean.content)) {
            setText(R.id.tvSystemText, bean.content);
            setGone(R.id.tvSystemText, true);
        }

        // Only meet-room beans set a bubble background here, taking the mirrored drawable when the
        // layout is right-to-left; other rooms leave the background untouched.
        if (bean.isMeetRoom) {
            setBackgroundRes(R.id.tvSystemText, RTLUtil.isRTL() ? R.drawable.shape_live_meet_system_chat_item_rtl_bg : R.drawable.shape_live_meet_system_chat_item_bg);
        }
    }
}
