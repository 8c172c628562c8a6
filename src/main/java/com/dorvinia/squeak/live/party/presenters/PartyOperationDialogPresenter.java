/*
 * Presenter behind the party's user-operation dialog. Host, guest, seat, comment-ban, admin and
 * status requests from the view are passed to a model built with the party id. The model reports
 * back through the ICallback methods (loading, dialog choice, success and failure), and each is
 * forwarded to the view when a view is present. The model can also query the dialog's current
 * state (operated user, area, visibility) through this presenter. Reporting a user does not go
 * through the model: requestReportUser calls the user service directly and tells the view only on
 * a successful result code.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.model.PartyOperationDialogModel;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class PartyOperationDialogPresenter implements IPartyOperationDialogComponent.IPresenter, IPartyOperationDialogComponent.IModel.ICallback {

    private IPartyOperationDialogComponent.IView iView;

    private IPartyOperationDialogComponent.IModel iModel;

    public PartyOperationDialogPresenter(IPartyOperationDialogComponent.IView iView, long partyId) {
        this.iView = iView;
        // The model keeps this presenter as its callback, which also lets it read the dialog state
        // exposed by the getters below.
        iModel = new PartyOperationDialogModel(this, partyId);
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
    public void onDestroy() {
        // The model is released, but the field still holds it, so later calls still reach it.
        if (iModel != null ) iModel.onDestroy();
    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public User getCurrentOperatedUser() {
        // Returns null when there is no view, so callers must handle a null user.
        if (iView != null ) return iView.getCurrentOperatedUser();
        return null;
    }

    @Override
    public int getCurrentOperateArea() {
        if (iView != null ) return iView.getCurrentOperateArea();
        // Falls back to 0 when no view is attached.
        return 0;
    }

    @Override
    public boolean isDialogShow() {
        if (iView != null ) return iView.isDialogShow();
        // With no view, the dialog counts as not shown.
        return false;
    }

    @Override
    public void operateHost(User user, int position) {
        if (iModel != null ) iModel.operateHost( user, position);
    }

    @Override
    public void operateGuest(User user, int position) {
        if (iModel != null ) iModel.operateGuest( user, position);
    }

    @Override
    public void operateSeat(int position, int position1) {
        // Both positions are passed to the model in the same order they arrive.
        if (iModel != null ) iModel.operateSeat( position,  position1);
    }

    @Override
    public void operateCommentBan(User commentUser, boolean value) {
        if (iModel != null ) iModel.operateCommentBan( commentUser,  value);
    }

    @Override
    public void operateAdmin(User user, boolean currIsHost) {
        if (iModel != null ) iModel.operateAdmin(user,  currIsHost);
    }

    @Override
    public void requestOperatedUserStatus(User user, int position, int type, int self) {
        // The four arguments are passed through unchanged; the result comes back later through one
        // of the dialog callbacks.
        if (iModel != null ) iModel.requestOperatedUserStatus(  user,  position,  type,  self);
    }

    @Override
    public void requestReportUser(long viewedId, String reason, String content, String images) {
        // This request skips the model and goes straight to the user service module with the
        // reported id, reason, content and images.
        ModuleServiceUtil.UserService.module.sendITReportUserScene(viewedId, reason, content, images)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>>() {
                    private void handleSucceed(ZYUserBusinessPtlbuf.ResponseReportUser response) {
                        // Success means a response that carries a result code equal to 0; a
                        // missing response, a missing code or any other code does nothing.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            iView.onAccusationSuccess();
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // Failures, including the timeout, get only the base observer's handling;
                        // the view is not told.
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser> partyCheckAlarmPk) {
                        handleSucceed(partyCheckAlarmPk.getResp());
                    }
                });
    }

    @Override
    public boolean isOnSeat() {
        // False when the model is gone, otherwise the model's answer.
        return iModel != null && iModel.isOnSeat();
    }

    @Override
    public void onShowLoading() {
        if (iView != null) iView.showLoading();
    }

    @Override
    public void onHideLoading() {
        if (iView != null) iView.hideLoading();
    }

    @Override
    public void onShowGuestAreaDialog(User user, int roleId, int operateSeat, int roleType, boolean isGuest) {
        if (iView != null) {
            iView.onShowGuestAreaDialog(user, roleId, operateSeat, roleType, isGuest);
        }
    }

    @Override
    public void onCloseDialog() {
        if (iView != null) iView.closeDialog();
    }

    @Override
    public void onOperateHostSuccess(User user, int orderId) {
        if (iView != null) iView.onOperateHostSuccess(user, orderId);
    }

    @Override
    public void onOperateGuestSuccess(User user, int orderId) {
        if (iView != null) iView.onOperateGuestSuccess(user, orderId);
    }

    @Override
    public void onOperateSeatSuccess(int operateSeat, int operation) {
        if (iView != null) iView.onOperateSeatSuccess(operateSeat,operation);
    }

    @Override
    public void onOperateCommentBanSuccess(User user, boolean status) {
        if (iView != null) iView.onOperateCommentBanSuccess(user, status);
    }

    @Override
    public void onOperateCommentBanFail(User user, boolean status) {
        if (iView != null) iView.onOperateCommentBanFail(user, status);
    }

    @Override
    public void onOperateAdminSuccess(User user, boolean isCurrAdmin) {
        if (iView != null) iView.onOperateAdminSuccess(user, isCurrAdmin);
    }

    @Override
    public void onShowCommentAreaDialog(User user, int roleType, boolean isBan) {
        if (iView != null) iView.onShowCommentAreaDialog(user, roleType, isBan);
    }

    @Override
    public void onOperateHostFail(User user, int isOnseat) {
        // The second argument is forwarded exactly as the model reported it.
        if (iView != null) iView.onOperateHostFail(user, isOnseat);

    }
    @Override
    public void onShowToast(String content) {
        if (iView != null){
            // The toast is posted to the main looper so the model may call this from any thread;
            // the other callbacks call the view on the caller's thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iView.onShowToast(content);
                }
            });
        }

    }
}
