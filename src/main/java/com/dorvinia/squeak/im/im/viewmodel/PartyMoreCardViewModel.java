package com.dorvinia.squeak.im.im.viewmodel;

import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean;

/**
 * The "more" card that ends the party strip (PartyRecommendMediaCardBean.TYPE_MORE); a tap opens
 * the full list of recommended rooms.
 */
public class PartyMoreCardViewModel extends BaseItemModel<PartyRecommendMediaCardBean> {

    public PartyMoreCardViewModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_more_partying;
    }

    @Override
    public void setData(PartyRecommendMediaCardBean bean) {
        setText(R.id.tvMore, ResUtil.getString(R.string.更多));
    }
}
