/*
 * Binds one LikeUser to its list row, filling in the portrait, nickname, an official tag and a
 * live-room badge. The live badge comes from the cached party status for the user. The item's
 * isRoomActive flag remembers the previous state, so exposure is reported only when the user first
 * appears live in this item.
 */
package com.dorvinia.squeak.usermodule.fans.model.item;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.base.models.bean.LikeUser;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * 喜欢的人， 粉丝, 好友列表的列表item
 */
public class LikeUserItemModel extends BaseItemModel<LikeUser> {

    private final int relationType;

    public LikeUserItemModel(ViewGroup baseViewAdapter, int viewType, int relationType) {
        super(baseViewAdapter, viewType);
        this.relationType = relationType;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_like_users;
    }


    @Override
    public void setData(LikeUser data) {
        User user = data.user;
        // Without a user nothing is bound, and no click listeners are added.
        if (user == null) {
            return;
        }
        String cardImage = user.cardImage;
        RoomStatusPortraitView imageView = (RoomStatusPortraitView) getView(R.id.iv_card_img);
        imageView.setPortrait(cardImage);
        setText(R.id.tv_user_name, user.nickname);
        // 标记官方号
        if (OfficialHelperUtil.isOfficialHelperAccount(user.id)) {
            setGone(R.id.tvTag, true);
            setText(R.id.tvTag, ResUtil.getString(R.string.官方));
        } else {
            setGone(R.id.tvTag, false);
        }
        ZYPartyModelPtlbuf.UserPartyLiveStatus currentPartyByCache = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(user.id);
        // 状态 2：直播中
        if (currentPartyByCache != null && currentPartyByCache.getStatus() == 2) {
            //曝光
            if (!data.isRoomActive) {
                // Reported only on the change from not live to live. Later rebinds while the user
                // is still live skip it, because isRoomActive is already true.
                CurrentPartyByUserManager.reportExposure(data.user.id, 4);
            }
            imageView.setRoomStatus(true, currentPartyByCache.getPartyType());
            data.isRoomActive = true;
        } else {
            // Clearing the flag means that exposure is reported again the next time the user is
            // seen live.
            imageView.setNoRoomStatus();
            data.isRoomActive = false;
        }
        addOnClickListener(R.id.iv_card_img);
        addOnClickListener(R.id.rl_like_users_layout);
    }
}
