/*
 * Binds one user row in the room's mic-queue management list, where the displayed number reflects
 * the user's place in the queue. It fills in the portrait, nickname, gender tag and wealth badge.
 * The portrait, the row body and the confirm button are registered as click targets, so the
 * adapter's child-click listener carries out the actions.
 */
package com.dorvinia.squeak.live.party.item.operate;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * 排麦列表，权限管理
 */
public class PartyOperateWaitingItem extends BaseItemModel<User> {

    public PartyOperateWaitingItem(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_operate_waiting_item;
    }

    @Override
    public void setData(User data) {
        ImageView ivPortrait = getView(R.id.ivPortrait);
        // Card images are shown as circular 200 by 200 thumbnails. A null or empty value shows the
        // default cover instead.
        if (!TextUtils.isNullOrEmpty(data.getCardImage())) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(data.getCardImage(),200,200),
                    ivPortrait,
                    ImageOptionsModel.mCircleImageOptions);
        }else{
            ivPortrait.setImageResource(R.mipmap.app_default_user_cover);
        }
        setText(R.id.tvUserName, data.getNickname());
        // The queue number is the position after the adapter's headers. With one header, the first
        // user at layout position 1 becomes 0 and is shown as 1. Header positions clamp to 0, so
        // the number shown is never below 1.
        int position = getViewHolder().getLayoutPosition();
        if (position >= getViewHolder().getAdapter().getHeaderLayoutCount()) {
            position = position - getViewHolder().getAdapter().getHeaderLayoutCount();
        } else {
            position = 0;
        }
        setText(R.id.tvNumber, String.valueOf(position + 1));
        IconFontTextView iftvGender = getView(R.id.iftvGender);
        // Gender 1 maps to the boy styling; any other value maps to the girl styling.
        if (data.getGender() == 1) {
            iftvGender.setText(ResUtil.getString(R.string.ic_user_sex_boy));
            setBackgroundRes(R.id.llAge, R.drawable.shape_chat_list_tag_man_bg);
        } else {
            iftvGender.setText(getContext().getString(R.string.ic_user_sex_girl));
            setBackgroundRes(R.id.llAge, R.drawable.shape_chat_list_tag_woman_bg);
        }
        // The three ids feed the adapter's child-click listener, which handles each one
        // separately.
        addOnClickListener(R.id.ivPortrait);
        addOnClickListener(R.id.llContent);
        addOnClickListener(R.id.tvSure);

        // The wealth level is rendered into flWealthLevel from the user id alone.
        WealthyLevelManager.INSTANCE.renderWealthUI(getView(R.id.flWealthLevel), data.getUserId());
    }
}
