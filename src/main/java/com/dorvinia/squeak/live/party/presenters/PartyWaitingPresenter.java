/*
 * Presents the seat waiting list for one party room. The constructor builds a PartyWaitingModel
 * with this presenter as its callback. View actions such as showing the panel, joining, cancelling
 * and polling are forwarded to that model. The model reports back through
 * onResponseWaitingUsersPolling and onGetSeatState, which pass results straight to the view. The
 * join button toggles: a user already waiting is asked to confirm before cancelling, otherwise a
 * join request is sent.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.party.components.IPartyWaitingComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyWaitingModel;

import java.util.List;

public class PartyWaitingPresenter implements IPartyWaitingComponent.IPresenter, IPartyWaitingComponent.IModel.ICallback {

    private IPartyWaitingComponent.IModel mModel;
    /**
     * Party id given to the constructor; it is the id sent with both click analytics events, even
     * after showPanel passes a different id to the model.
     */
    private long mPartyId = -1;
    private IPartyWaitingComponent.IView mView;

    public PartyWaitingPresenter(long partyId, IPartyWaitingComponent.IView view) {
        mPartyId = partyId;
        mView = view;
        // The model is created once here and reused by every forwarding method below.
        mModel = new PartyWaitingModel(mPartyId, this);
    }


    @Override
    public void init(Context context) {
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    @Override
    public void showPanel(long partyId) {
        if (mModel != null) {
            mModel.updateWithPartyId(partyId);
        }
    }

    /**
     * Acts as a toggle: cancelling only shows the view's confirmation dialog, and the actual
     * cancel request waits for sureCancelWaiting, while joining is requested at once.
     */
    @Override
    public void joinOrLeavePartySeat() {
        if (mModel != null) {
            if (mModel.isWaitingSeat()) { //已在等候中，先弹出确认框
                mView.showSureToCancelDialog();
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MICROLIST_CANCEL_CLICK", "partyId", mPartyId);
            } else {
                mModel.requestJoinPartySeat();
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MICROLIST_APPLY_CLICK", "partyId", mPartyId);
            }
        }
    }

    @Override
    public void sureCancelWaiting() {
        if (mModel != null) {
            mModel.requestCancelWaitingSeat();
        }
    }

    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    //region 请求等待队列轮询
    @Override
    public void onResponseWaitingUsersPolling(List<User> usersList) {
        // Called by the model with each polling result; the list is handed to the view unchanged.
        if (mView != null) {
            mView.refreshWaitingUsers(usersList);
        }
    }

    @Override
    public void startRequestWaitingUsersPolling() {
        if (mModel != null) {
            mModel.startRequestWaitingUsersPolling();
        }
    }

    @Override
    public void stopRequestWaitingUsersPolling() {
        if (mModel != null) {
            mModel.stopRequestWaitingUsersPolling();
        }
    }
    //endregion

    @Override
    public void onGetSeatState(boolean isOnMic, boolean isWaitingSeat, boolean isHost) {
        // Model callback with the current seat flags, which the view renders directly.
        mView.renderPanelStatus(isOnMic, isWaitingSeat, isHost);
    }
}
