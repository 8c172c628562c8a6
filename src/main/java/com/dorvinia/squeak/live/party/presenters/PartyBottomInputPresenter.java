/*
 * Presenter for the party room bottom input bar, sitting between the view and a
 * PartyBottomInputModel created for one party id. User actions (leave seat, toggle the microphone,
 * send a comment) are passed down to the model. The model's callbacks (seat state, toasts,
 * clearing the input before a send, refreshing the bottom view, youth mode status) are passed up
 * to the view, each guarded by a null check. onDestroy forwards to the model so it can release
 * what it holds.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent;
import com.dorvinia.squeak.live.party.models.model.PartyBottomInputModel;

public class PartyBottomInputPresenter implements IPartyBottomInputComponent.IPresenter, IPartyBottomInputComponent.IModel.ICallback {

    private IPartyBottomInputComponent.IView iView;
    private IPartyBottomInputComponent.IModel iModel;

    public PartyBottomInputPresenter(Long partyId,IPartyBottomInputComponent.IView iView) {
        this.iView = iView;
        iModel = new PartyBottomInputModel(partyId,this);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {
        if (iModel != null) {
            iModel.onDestroy();
        }
    }

    @Override
    public void onGetSeatState(boolean isHasRequest,boolean isUserOnSeat,boolean isMute) {
        if(iView != null) {
            iView.renderSeatButtonStatus(isHasRequest,isUserOnSeat, isMute);
        }
    }


    @Override
    public void onToastTip(String tip) {
        if(iView != null) {
            iView.onToastTip(tip);
        }
    }

    @Override
    public void onSendHandlePre() {
        if (iView != null) {
            iView.setEditText("");
        }
    }

    @Override
    public void onRenderBottomView() {
        if (iView != null) {
            iView.onRenderBottomView();
        }
    }

    @Override
    public void onRefreshYouthModeStatus(YouthMode youthMode) {
        if(iView != null) {
            iView.onRefreshYouthModeStatus(youthMode);
        }
    }

    //一键下麦
    @Override
    public void leaveSeat() {
        if (iModel != null) {
            iModel.requestLeaveSeat();
        }
    }

    //打开关闭麦克风
    @Override
    public void operateMicState() {
        if (iModel != null) {
            iModel.requestMuteOrUnMute();
        }
    }


    @Override
    public void sendComment(String trim) {
        if(iView != null) {
            iModel.sendComment(trim);
        }
    }
}
