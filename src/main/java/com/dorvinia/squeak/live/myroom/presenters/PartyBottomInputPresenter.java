/*
 * Connects the party bottom input bar's view to PartyBottomInputModel, which is built with the
 * party id and this presenter as its callback. User actions such as toggling the mic, leaving the
 * seat and sending a comment are forwarded to the model. The model's callbacks are forwarded back
 * to the view, each guarded by a null check on the view.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.live.myroom.components.IPartyBottomInputComponent;
import com.dorvinia.squeak.live.myroom.model.PartyBottomInputModel;

/**
 * Acts as presenter for one bottom-input component and as model callback for the party package's
 * component of the same name, hence the fully qualified types.
 */
public class PartyBottomInputPresenter implements IPartyBottomInputComponent.IPresenter, com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent.IModel.ICallback {
    private com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent.IModel iModel;
    private IPartyBottomInputComponent.IView iView;

    public PartyBottomInputPresenter(Long partyId, IPartyBottomInputComponent.IView iView) {
        this.iView = iView;
        iModel = new PartyBottomInputModel(partyId, this);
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

    /**
     * Forwards destruction to the model, if one exists.
     */
    @Override
    public void onDestroy() {
        if (iModel != null) {
            iModel.onDestroy();
        }
    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void operateMicState() {
        if (iModel != null) {
            iModel.requestMuteOrUnMute();
        }
    }

    @Override
    public void leaveSeat() {
        if (iModel != null) {
            iModel.requestLeaveSeat();
        }
    }

    @Override
    public void joinSeat() {

    }

    @Override
    public void sendComment(String content) {
        // A comment is sent only while a view is attached; unlike the other actions, the model
        // itself is not null-checked here.
        if (null != iView) {
            iModel.sendComment(content);
        }
    }

    @Override
    public void onToastTip(String msg) {
        if (iView != null) {
            iView.onToastTip(msg);
        }
    }

    @Override
    public void onRenderBottomView() {
        if(iView != null){
            iView.onRenderBottomView();
        }
    }

    @Override
    public void onGetSeatState(boolean hasUserOnSeat, boolean isUserOnSeat, boolean muted) {
        if (iView != null) {
            iView.renderSeatButtonStatus(hasUserOnSeat, isUserOnSeat, muted);
        }
    }

    @Override
    public void onSendHandlePre() {
        // Called by the model before a send is handled; clearing the input box here keeps the sent
        // text from staying in it.
        if(iView != null){
            iView.setEditText("");
        }
    }

    @Override
    public void onRefreshYouthModeStatus(YouthMode youthModeBean) {
        if(iView != null){
            iView.onRefreshYouthModeStatus(youthModeBean);
        }
    }

}
