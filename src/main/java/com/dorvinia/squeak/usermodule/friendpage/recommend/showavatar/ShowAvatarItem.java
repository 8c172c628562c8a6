/*
 * Binds a FriendUser to one avatar cell. The user's cardImage is loaded into iv_avatar with the
 * shared cover image options. A click listener is registered on the clContent container, so taps
 * on the cell reach the adapter's item-child click handling.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showavatar;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser;

public class ShowAvatarItem extends BaseItemModel<FriendUser> {
    public ShowAvatarItem(ViewGroup parent, int layoutResID) {
        super(parent, layoutResID);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_recommend_friends_avatar;
    }

    @Override
    public void setData(FriendUser data) {
        ImageView imageView = (ImageView) getView(R.id.iv_avatar);
        LZImageLoader.getInstance().displayImage(data.getUser().cardImage , imageView , ImageOptionsModel.myUserConverOptions);
        addOnClickListener(R.id.clContent);
    }
}
