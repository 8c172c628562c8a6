/*
 * Requests a party's coin-income ranking and shows it, or the no-network hint, through the view.
 * It registers on EventBus when the request is made and unregisters after a ranking reply, a
 * SceneException or onDestroy. ClosePartyPresenter subscribes to the same ranking reply type, so
 * while both are registered each receives the other's reply.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.components.ICoinIncomeRankComponent;
import com.dorvinia.squeak.live.myroom.model.CoinIncomeRankModel;
import com.dorvinia.squeak.live.myroom.model.ICoinIncomeRankModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinIncomeRankPresent extends BasePresenter implements ICoinIncomeRankComponent.IPresenter {

    private ICoinIncomeRankComponent.IView iView;
    private ICoinIncomeRankModel iModel;

    public CoinIncomeRankPresent(ICoinIncomeRankComponent.IView iView) {
        this.iView = iView;
        iModel = new CoinIncomeRankModel();
    }


    @Override
    public void getCoinIncomeList(long partyId) {
        iModel.getCoinIncomeList(partyId, false, -1);
        // The check avoids the exception EventBus throws on a second registration of the same
        // object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinIncomeListResponse(ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank response) {
        // Success requires a present rcode equal to 0.
        if (response != null && response.hasRcode() && response.getRcode() == 0) {
            List<ZYPartyModelPtlbuf.PartyRankUser> prus = response.getRankUsersList();
            iView.showIncomeRankList(prus);
        } else {
            iView.onIncomeRankListFail(ResUtil.getString(R.string.common_no_net_hint));
        }
        // Unregistering after either outcome makes the subscription one-shot, so later replies of
        // this type are not shown here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinIncomeListResponse(BaseSceneWrapper.SceneException e) {
        iView.onIncomeRankListFail(ResUtil.getString(R.string.common_no_net_hint));
        // Unregisters here too, so a failed request also ends the subscription.
        EventBus.getDefault().unregister(this);
    }

}
