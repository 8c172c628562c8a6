/*
 * Defines the contract for a party's coin-income ranking. The view is initialised with a party id
 * and receives either the rank list or an error message. The presenter fetches the ranking by
 * party id, and its two onGetCoinIncomeListResponse overloads split the reply into the protocol
 * response and the SceneException failure.
 */
package com.dorvinia.squeak.live.myroom.components;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public interface ICoinIncomeRankComponent extends IBaseView {
    interface IView extends IBaseView {
        //初始化派对id
        void init(long partyId);

        void showIncomeRankList(List<ZYPartyModelPtlbuf.PartyRankUser> partyRankUsers);

        void onIncomeRankListFail(String errMsg);
    }

    interface IPresenter extends IBasePresenter {
        //获取派对金币收入排行
        void getCoinIncomeList(long partyId);

        void onGetCoinIncomeListResponse(ZYPartyBusinessPtlbuf.ResponseListOwnerCoinIncomeRank response);

        void onGetCoinIncomeListResponse(BaseSceneWrapper.SceneException sceneException);
    }
}
