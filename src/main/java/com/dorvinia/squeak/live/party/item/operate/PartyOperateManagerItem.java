/*
 * Binds one user row in the room's administrator list. It shows the portrait, nickname, gender
 * tag, a one-based rank and, for adults, the age. It registers the portrait, the row body and the
 * action button for the adapter's child clicks. Unlike the forbidden-word and waiting rows, it
 * renders no wealth badge.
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
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * 管理员，权限管理
 */
public class PartyOperateManagerItem extends BaseItemModel<User> {

    public PartyOperateManagerItem(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_operate_manager_item;
    }

    @Override
    public void setData(User data) {
        ImageView ivPortrait = getView(R.id.ivPortrait);
        // The thumbnail is requested at 200 by 200 and drawn circular; a null or empty card image
        // uses the default user cover.
        if (!TextUtils.isNullOrEmpty(data.getCardImage())) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(data.getCardImage(),200,200),
                    ivPortrait,
                    ImageOptionsModel.mCircleImageOptions);
        }else{
            ivPortrait.setImageResource(R.mipmap.app_default_user_cover);
        }
        setText(R.id.tvUserName, data.getNickname());

        // The layout position counts header views, so the header count is removed first. For
        // example, with two headers, position 4 becomes 2 and is displayed as 3. Positions that
        // fall inside the headers are forced to 0 and display as 1.
        int position = getViewHolder().getLayoutPosition();
        if (position >= getViewHolder().getAdapter().getHeaderLayoutCount()) {
            position = position - getViewHolder().getAdapter().getHeaderLayoutCount();
        } else {
            position = 0;
        }
        setText(R.id.tvNumber, String.valueOf(position + 1));
        IconFontTextView iftvGender = getView(R.id.iftvGender);
        // A gender value of exactly 1 selects the boy glyph and man background. Every other value
        // takes the girl branch.
        if (data.getGender() == 1) {
            iftvGender.setText(ResUtil.getString(R.string.ic_user_sex_boy));
            setBackgroundRes(R.id.llAge, R.drawable.shape_chat_list_tag_man_bg);
        } else {
            iftvGender.setText(getContext().getString(R.string.ic_user_sex_girl));
            setBackgroundRes(R.id.llAge, R.drawable.shape_chat_list_tag_woman_bg);
        }

        // tvAge is made visible and filled only when the age is 18 or more. For younger users this
        // method does not touch the view at all.
        if (data.getAge() >= 18) {
            setGone(R.id.tvAge, true);
            setText(R.id.tvAge, data.getAge() + "");
        }

        // Registering these ids routes the taps to the adapter's child-click listener, keyed by
        // view id.
        addOnClickListener(R.id.ivPortrait);
        addOnClickListener(R.id.llContent);
        addOnClickListener(R.id.tvSure);
    }
}
