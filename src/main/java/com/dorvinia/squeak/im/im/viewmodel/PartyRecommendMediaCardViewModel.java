/*
 * Binds a recommended room card on the party strip from the bean's UserRelativeRecommendParty. The
 * card shows the owner's portrait, marked as live with the party type. Below it either the group
 * picture appears or, when there is no group, up to two friend portraits appear through
 * bindFriend, which also hides unused slots.
 */
package com.dorvinia.squeak.im.im.viewmodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.view.RoomStatusPortraitView;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf;

import java.util.List;

/**
 * A recommended room on the chat tab's party strip (PartyRecommendMediaCardBean.TYPE_OTHER_ROOM):
 * the owner's portrait, the room title, the audience-mode mark, and the group's picture or up to
 * two friends in the room; a tap (handled by the strip) enters the room.
 */
public class PartyRecommendMediaCardViewModel extends BaseItemModel<PartyRecommendMediaCardBean> {

    public PartyRecommendMediaCardViewModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_view_normal_partying;
    }

    @Override
    public void setData(PartyRecommendMediaCardBean bean) {
        // A bean without a card returns early and leaves the views as they were last bound.
        if (bean == null || bean.getRecommendMediaCard() == null) {
            return;
        }
        ZYRecommendModelPtlbuf.UserRelativeRecommendParty card = bean.getRecommendMediaCard();
        RoomStatusPortraitView portrait = getView(R.id.ivRoomPortrait);
        portrait.setPortrait(PictureUtil.getImageThumbUrl(card.getOwnerPortrait(), 200, 200));
        // Every recommended card is shown with the live status, using the card's party type.
        portrait.setRoomStatus(true, card.getPartyType());
        setText(R.id.tvUserName, card.getTitle());
        setGone(R.id.ivAudienceModeLayout, card.getAudienceMode());

        // The group also decides the friend slots: with a group, both friend portraits are hidden.
        boolean hasGroup = card.hasGroup() && card.getGroup() != null;
        setGone(R.id.ivGroup, hasGroup);
        if (hasGroup) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(card.getGroup().getPortraitUrl(), 100, 100),
                    (ImageView) getView(R.id.ivGroup), ImageOptionsModel.SUserConverOptions);
        }
        List<ZYComuserModelPtlbuf.simpleUser> friends = card.getFriendsList();
        // Only the first two friends are shown. With one friend the second slot is hidden, and
        // with none both are hidden.
        bindFriend(R.id.ivFriendFirst, !hasGroup && friends.size() > 0 ? friends.get(0) : null);
        bindFriend(R.id.ivFriendSecond, !hasGroup && friends.size() > 1 ? friends.get(1) : null);
    }

    private void bindFriend(int viewId, ZYComuserModelPtlbuf.simpleUser friend) {
        ImageView view = getView(viewId);
        // Hiding on null keeps a recycled card from showing a friend left over from an earlier
        // row.
        if (friend == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(friend.getPortrait().getUrl(), 100, 100),
                view, ImageOptionsModel.mCircleImageOptions);
    }
}
