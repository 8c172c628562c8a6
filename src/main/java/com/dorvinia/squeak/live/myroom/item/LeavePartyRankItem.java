/*
 * Binds one party rank user to a ranking row, showing a round portrait thumbnail or a default
 * cover, the nickname, the score and a wealth badge. Unlike CoinIncomeRankItem, it has no click
 * handling and shows no rank number. The wealth level is cached in WealthyLevelManager under the
 * rank user's own id and then rendered from that cache into the flWealthLevel container.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class LeavePartyRankItem extends BaseItemModel<ZYPartyModelPtlbuf.PartyRankUser> {

    public LeavePartyRankItem(ViewGroup viewGroup, int res) {
        super(viewGroup, res);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.view_party_end_rank_item;
    }

    @Override
    public void setData(final ZYPartyModelPtlbuf.PartyRankUser partyRankUser) {
        ImageView iv_portrait = (ImageView) getView(R.id.iv_portrait);
        // An absent, null or empty portrait falls back to the bundled default cover.
        if (partyRankUser.hasPortrait() && !TextUtils.isNullOrEmpty(partyRankUser.getPortrait())) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(partyRankUser.getPortrait(), 200, 200),
                    iv_portrait,
                    ImageOptionsModel.mCircleImageOptions);
        } else {
            iv_portrait.setImageResource(R.mipmap.app_default_user_cover);
        }
        if (partyRankUser.hasUserName()) {
            setText(R.id.tv_nick_name, partyRankUser.getUserName());
        }
        if (partyRankUser.hasScore()) {
            // The score is converted to its decimal string, so 1500 displays as "1500".
            setText(R.id.tv_coin, partyRankUser.getScore() + "");
        }
        // The put must run before the render, which looks the level up by the same user id.
        WealthyLevelManager.INSTANCE.put(partyRankUser.getUserId(), partyRankUser.getWealthLv());
        ViewGroup wealthyLayout = getView(R.id.flWealthLevel);
        WealthyLevelManager.INSTANCE.renderWealthUI(wealthyLayout, partyRankUser.getUserId());

    }
}
