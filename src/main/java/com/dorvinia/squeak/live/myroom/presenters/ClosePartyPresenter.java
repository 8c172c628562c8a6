/*
 * Closes a party in two chained requests whose results arrive as EventBus events on the main
 * thread. closeParty asks for the coin-income ranking. A successful ranking reply stores the
 * ranking and asks the close model to close the party. The close reply then goes to the view
 * together with that stored ranking. A failed step, or a SceneException event, reports the
 * no-network hint to the view.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.components.ILeavePartyComponent;
import com.dorvinia.squeak.live.myroom.model.ClosePartyModel;
import com.dorvinia.squeak.live.myroom.model.CoinIncomeRankModel;
import com.dorvinia.squeak.live.myroom.model.ICoinIncomeRankModel;
import com.dorvinia.squeak.live.myroom.model.ILeavePartyModel;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClosePartyPresenter extends BasePresenter implements ILeavePartyComponent.IPresenter {
    private ILeavePartyComponent.IView mView;
    private ICoinIncomeRankModel coinIncomeModel;
    private ILeavePartyModel leavePartyModel;
    private long mPartyId;
    /**
     * Holds the ranking from the first reply until the close reply arrives.
     */
    private List<ZYPartyModelPtlbuf.PartyRankUser> prus;

    public ClosePartyPresenter(ILeavePartyComponent.IView view) {
        this.mView = view;
        coinIncomeModel = new CoinIncomeRankModel();
        leavePartyModel = new ClosePartyModel();
    }

    @Override
    public void closeParty(long partyId) {
        coinIncomeModel.getCoinIncomeList(partyId, true, 20);
        // Stored so the ranking handler knows which party to close.
        mPartyId = partyId;
        // EventBus throws when an object registers twice, so repeated calls check first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public IBaseModel getModel() {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinIncomeListResponse(ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank response) {
        // Only a present rcode of 0 continues the chain; anything else fails the close before the
        // close request is sent.
        if (response != null && response.hasRcode() && response.getRcode() == 0) {
            prus = response.getRankUsersList();
            leavePartyModel.requestCloseParty(mPartyId);
        } else {
            mView.onClosePartyFail(ResUtil.getString(R.string.common_no_net_hint));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCoinIncomeListResponse(BaseSceneWrapper.SceneException e) {
        mView.onClosePartyFail(ResUtil.getString(R.string.common_no_net_hint));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePartyResponse(ZYPartyBusinessPtlbuf.ResponseCloseParty response) {
        // Unregisters first so that this reply, success or failure, ends the chain.
        EventBus.getDefault().unregister(this);
        if (response != null && response.getRcode() == 0) {
            mView.onCloseParty(response, prus);
        } else {
            mView.onClosePartyFail(ResUtil.getString(R.string.common_no_net_hint));
        }
    }
}
