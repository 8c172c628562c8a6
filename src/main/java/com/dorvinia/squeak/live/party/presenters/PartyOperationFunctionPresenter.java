/*
 * Presenter for a party's user-operation bar. Guest, comment-ban and admin actions from the view
 * go to a model built with the party id, and the model's results are forwarded to the view.
 * Comment bans are wrapped in a progress dialog: it is shown before the request, and on failure it
 * is dismissed before the view is told of the failure. onDestroy clears the model, so any action
 * after destruction is silently ignored.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyOperationFunctionModel;

/**
 * 操作栏
 */
public class PartyOperationFunctionPresenter implements IPartyOperationFunctionComponent.IPresenter, IPartyOperationFunctionComponent.IModel.ICallback {

    private IPartyOperationFunctionComponent.IView iView;

    private IPartyOperationFunctionComponent.IModel iModel;

    public PartyOperationFunctionPresenter(IPartyOperationFunctionComponent.IView view, long partyId) {
        this.iView = view;
        // The model gets this presenter as its callback and the party id the operations apply to.
        iModel = new PartyOperationFunctionModel(this, partyId);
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
        return iModel;
    }

    @Override
    public void onDestroy() {
        if (iModel != null) {
            iModel.onDestroy();
            // Clearing the field makes every later operate call a no-op, because each one checks
            // iModel first.
            iModel = null;
        }
    }

    @Override
    public void operateGuest(User user, int position) {
        if (iModel != null ) iModel.operateGuest( user, position);
    }

    @Override
    public void operateCommentBan(User user, boolean isBan, int position) {
        if (iModel != null) {
            // The progress dialog opens only when a model exists; with no model, nothing is shown
            // and nothing is sent.
            if (iView != null) iView.showProgressDialog();
            iModel.operateCommentBan(user, isBan, position);
        }
    }

    @Override
    public void operateAdmin(User user, boolean currIsHost) {
        if (iModel != null ) iModel.operateAdmin(user,  currIsHost);
    }

    @Override
    public void onOperateGuestSuccess(User user, int position) {
        if (iView != null) iView.onOperateGuestSuccess(user, position);
    }

    @Override
    public void onOperateAdmin(User user, boolean isCurrAdmin) {
        // The model's onOperateAdmin result is shown through the view's onOperateAdminSuccess.
        if (iView != null) iView.onOperateAdminSuccess(user, isCurrAdmin);
    }

    @Override
    public void onOperateCommentBanSuccess(User user, boolean status, int position) {
        // The progress dialog is not dismissed here, unlike the failure path.
        if (iView != null) iView.onOperateCommentBanSuccess(user, status, position);
    }

    @Override
    public void onOperateCommentBanFailed(long userId, int position) {
        // The progress dialog is closed before the failure is reported, so the view handles the
        // failure after the dialog is gone.
        if (iView != null) iView.dismissProgressDialog();
        if (iView != null) iView.onOperateCommentBanFailed(userId, position);
    }

    @Override
    public void onHandleDialog() {
        if (iView != null) iView.onHandleDialog();
    }

    @Override
    public void onShowToast(String content) {
        // Called on the caller's thread; nothing here switches to the main thread.
        if (iView != null)iView.onShowToast(content);
    }
}
