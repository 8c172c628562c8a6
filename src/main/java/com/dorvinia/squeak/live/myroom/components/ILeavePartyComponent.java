/*
 * Defines the contract for ending a party, whose view is ClosePartyComponent. The view's
 * closeParty(long) starts the flow, the presenter's closeParty(long) performs the close, and the
 * outcome returns to onCloseParty with the response and rank list or to onClosePartyFail with a
 * message.
 */
package com.dorvinia.squeak.live.myroom.components;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public interface ILeavePartyComponent extends IBaseView {
    interface IView extends IBaseView {

        void onCloseParty(ZYPartyBusinessPtlbuf.ResponseCloseParty closePartyResponse, List<ZYPartyModelPtlbuf.PartyRankUser> rankList);

        void onClosePartyFail(String errMsg);

        void closeParty(long partyId);

        /**
         * The listener is consulted for the room's lock state when the summary is shown.
         */
        void setOnClosePartyListener(ClosePartyComponent.OnClosePartyListener listener);

    }

    interface IPresenter extends IBasePresenter {
        /**
         * 关闭派对
         */
        void closeParty(long partyId);
    }

}
