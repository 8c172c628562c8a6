/*
 * Binds the user's own room card on the party strip. It reads the user's portrait from UserManager
 * and decides from the bean's room status whether the room counts as live. The live flag then
 * drives the tip, the create-room mark, the audience-mode mark and the portrait's room status
 * together.
 */
package com.dorvinia.squeak.im.im.viewmodel;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * The user's own room, first on the party strip (PartyRecommendMediaCardBean.TYPE_MY_ROOM): the
 * user's portrait; while the room is live (someone seated) the "in room" tip and the audience-mode
 * mark, otherwise the create-room mark.
 */
public class PartyMyMediaCardViewModel extends BaseItemModel<PartyRecommendMediaCardBean> {

    public PartyMyMediaCardViewModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_my_partying;
    }

    @Override
    public void setData(PartyRecommendMediaCardBean bean) {
        User mine = UserManager.INSTANCE.getMineUserInfo();
        RoomStatusPortraitView portrait = getView(R.id.ivRoomPortrait);
        // With no user info a null image is passed through to the thumbnail helper.
        portrait.setPortrait(PictureUtil.getImageThumbUrl(mine != null ? mine.cardImage : null, 200, 200));
        ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom status = bean != null ? bean.getMyRoomStatus() : null;
        // A room counts as live only when the status has rcode 0, carries a count item, and has at
        // least one seat in use. A missing status counts as not live.
        boolean live = status != null && status.getRcode() == 0 && status.hasPartyCountItem()
                && status.getPartyCountItem().getInSeatNum() > 0;
        setGone(R.id.llTip, live);
        setGone(R.id.iftCreateRoom, !live);
        // The leading live check also guarantees that status is non-null before its base info is
        // read.
        setGone(R.id.ivAudienceModeLayout, live && status.hasPartyBaseInfo() && status.getPartyBaseInfo().getAudienceMode());
        // When not live, or when no base info is present, the sub party type passed is 0.
        portrait.setRoomStatus(live, live && status.hasPartyBaseInfo() ? status.getPartyBaseInfo().getSubPartyType() : 0);
    }
}
