/*
 * Binds one party rank user to a list row, showing a round portrait thumbnail or a default cover,
 * the nickname, a 1-based rank, the score and a wealth badge. A portrait tap converts the protobuf
 * user into a User and passes it to the shared OnlineUserItem callback, then reports the click to
 * Sensors Data. The rank comes from the view holder's layout position minus the adapter's header
 * count, so header rows do not shift the numbering.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class CoinIncomeRankItem extends BaseItemModel<ZYPartyModelPtlbuf.PartyRankUser> {
    /**
     * May be null; a portrait tap is then only tracked and nothing else happens.
     */
    private OnlineUserItem.OnClickCallBack mCallBack;

    public CoinIncomeRankItem(ViewGroup viewGroup, int res, OnlineUserItem.OnClickCallBack clickCallBack) {
        super(viewGroup, res);
        this.mCallBack = clickCallBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.view_coin_income_rank_item;
    }

    @Override
    public void setData(final ZYPartyModelPtlbuf.PartyRankUser partyRankUser) {
        ImageView iv_portrait = (ImageView) getView(R.id.iv_portrait);
        // Both the presence flag and a non-empty value are required. Otherwise the default cover
        // is set explicitly, so a reused view never shows the previous user's portrait.
        if (partyRankUser.hasPortrait() && !TextUtils.isNullOrEmpty(partyRankUser.getPortrait())) {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(partyRankUser.getPortrait(), 200, 200),
                    iv_portrait,
                    ImageOptionsModel.mCircleImageOptions);
        } else {
            iv_portrait.setImageResource(R.mipmap.app_default_user_cover);
        }
        iv_portrait.setOnClickListener(v -> {
            // The conversion runs at tap time from the row data captured when the row was bound.
            User user = User.transForPartyGeneralUser(partyRankUser);
            if (mCallBack != null) {
                mCallBack.onClickPortrait(user);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (partyRankUser.hasUserName()) {
            setText(R.id.tv_nick_name, partyRankUser.getUserName());
        }
        int position;
        // A position inside the header range is clamped to 0. For example, with one header, layout
        // position 3 gives 3 - 1 = 2, which is displayed as "3".
        if (getViewHolder().getLayoutPosition() < getViewHolder().getAdapter().getHeaderLayoutCount()) {
            position = 0;
        } else {
            position = getViewHolder().getLayoutPosition() - getViewHolder().getAdapter().getHeaderLayoutCount();
        }
        setText(R.id.tv_order, String.valueOf(position + 1));
        if (partyRankUser.hasScore()) {
            setText(R.id.tv_coin, partyRankUser.getScore() + "");
        }
        // The wealth level is cached under the user id held inside the wealth level, and
        // renderWealthUI reads it back by that same key, so the put must come first.
        WealthyLevelManager.INSTANCE.put(partyRankUser.getWealthLv().getUserId(), partyRankUser.getWealthLv());
        ViewGroup wealthyLayout = getView(R.id.flWealthLevel);
        WealthyLevelManager.INSTANCE.renderWealthUI(wealthyLayout, partyRankUser.getWealthLv().getUserId());
    }
}
