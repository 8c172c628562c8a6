/*
 * Mediates the on-seat operation bar of a party room: view actions (show panel, toggle mic, leave)
 * are passed to a model bound to the party id. The model reports seat state back through
 * onGetSeatState, and that state is handed to the view to render. Leaving takes two steps:
 * forceLeave only asks the view to confirm, and the leave request is sent only when sureLeave is
 * called.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOnSeatOperationComponent;
import com.dorvinia.squeak.live.party.models.model.PartyOnSeatOperationModel;

/**
 * 用户在麦上的操作栏
 */
public class PartyOnSeatPresenter implements IPartyOnSeatOperationComponent.IPresenter, IPartyOnSeatOperationComponent.IModel.ICallback {

    private IPartyOnSeatOperationComponent.IView mView;//用户麦上操作栏
    private IPartyOnSeatOperationComponent.IModel mModel;//麦上栏操作数据包装

    public PartyOnSeatPresenter(long partyId, IPartyOnSeatOperationComponent.IView view) {
        mView = view;
        // The model keeps the party id and this presenter as its callback, so its answers return
        // through the ICallback methods below.
        mModel = new PartyOnSeatOperationModel(partyId, this);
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
    public void onDestroy() {
        if (mModel != null) {
            // Lets the model release its resources; the field itself is not cleared.
            mModel.onDestroy();
        }
    }

    @Override
    public void onGetSeatState(boolean isSpeaker, boolean onSeat, boolean mute) {
        // Passes the three flags straight through; the view is expected to be set, since mView is
        // assigned in the constructor and not checked here.
        mView.renderPanelStatus(isSpeaker, onSeat, mute);
    }

    @Override
    public void showPanel(long userId) {
        if (mModel != null) {
            // Hands the user id to the model unchanged; this method does not touch the view
            // itself.
            mModel.updateWithPartyId(userId);
        }
    }

    @Override
    public void operateMicState() {
        if (mModel != null) {
            mModel.requestMuteOrUnMute();
        }
    }

    @Override
    public void forceLeave() {
        if(mView != null){
            // Only opens a confirmation dialog; nothing is sent until sureLeave runs.
            mView.showSureToLeaveDialog();
        }
    }

    @Override
    public void sureLeave() {
        if(mModel != null){
            // Second step of leaving, reached after the user confirms the dialog opened by
            // forceLeave.
            mModel.requestForceLeave();
        }
    }

}
