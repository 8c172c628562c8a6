/*
 * Declares the MVP contract for the dialog used to operate on a user in the party, with seat,
 * comment-ban, admin, guest and host operations and reporting. The presenter passes operations to
 * the model with the same signatures, and the model reports each outcome through ICallback. Its
 * callback methods mirror the IView methods, except that onShowLoading and onHideLoading pair with
 * showLoading and hideLoading and onCloseDialog pairs with closeDialog. The callback also lets the
 * model ask which user and area are current and whether the dialog is still showing.
 */
package com.dorvinia.squeak.live.party.components;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.models.bean.User;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyOperationDialogComponent {
    interface IPresenter extends IBasePresenter {
        /**
         * Takes the user together with a role, a seat index and a position. The matching callbacks
         * onShowGuestAreaDialog and onShowCommentAreaDialog then carry a user_status code for the
         * chosen area.
         */
        void requestOperatedUserStatus(User user, int role, int seatIndex, int position);
        void operateSeat(int position, int contentIndex);
        /**
         * Reporting is declared only on the presenter; IModel declares no report method.
         */
        void requestReportUser(long partyId, String reportType, String reportContent, String reportBanedId);
        void operateCommentBan(User operatedUser, boolean isCommentOpen);
        void operateAdmin(User operatedUser, boolean isAdmin);
        /**
         * Both guest and host operations take kickTime, and their callbacks carry the same user
         * and kickTime back. The host operation has both a success and a fail callback, and the
         * guest operation only a success one.
         */
        void operateGuest(User operatedUser, int kickTime);
        void operateHost(User operatedUser, int kickTime);
        boolean isOnSeat();
    }
    interface IModel extends IBaseModel {
        void requestOperatedUserStatus(User user, int role, int seatIndex, int position);
        void operateSeat(int position, int contentIndex);
        void operateCommentBan(User operatedUser, boolean isCommentOpen);
        void operateAdmin(User operatedUser, boolean isAdmin);
        void operateGuest(User operatedUser, int kickTime);
        void operateHost(User operatedUser, int kickTime);
        boolean isOnSeat();
        //EventBus
        @Subscribe
        void onEventPartySeatInfo(PartySeatInfoEvent seatInfoEvent);
        interface ICallback {
            /**
             * These three queries let the model read view state (dialog visibility, current
             * operated user and current area) rather than only push results.
             */
            boolean isDialogShow();
            void onShowGuestAreaDialog(User operatedUser, int user_status, int content_index, int role, boolean isOnSeat);
            void onShowCommentAreaDialog(User operatedUser, int user_status, boolean isCommentOpen);
            void onOperateSeatSuccess(int position, int contentIndex);
            void onOperateCommentBanSuccess(User operatedUser, boolean isCommentOpen);
            void onOperateCommentBanFail(User operatedUser, boolean isCommentOpen);
            void onOperateHostSuccess(User operatedUser, int kickTime);
            void onOperateHostFail(User operatedUser, int kickTime);
            void onOperateGuestSuccess(User operatedUser, int kickTime);
            void onOperateAdminSuccess(User operatedUser, boolean isAdmin);
            User getCurrentOperatedUser();
            int getCurrentOperateArea();
            void onShowToast(String text);
            void onShowLoading();
            void onHideLoading();
            void onCloseDialog();
        }
    }
    interface IView extends IBaseView {
        /**
         * showCommentAreaDialog takes comment_time as a String, while onShowCommentAreaDialog
         * takes a user_status int and an isCommentOpen flag.
         */
        void showGuestAreaDialog(User operatedUser, int user_status, int content_index);
        void showCommentAreaDialog(User operatedUser, String comment_time);
        void showHostAreaDialog(User operatedUser);
        void onAccusationSuccess();
        void closeDialog();
        boolean isDialogShow();
        void onShowGuestAreaDialog(User operatedUser, int user_status, int content_index, int role, boolean isOnSeat);
        void onShowCommentAreaDialog(User operatedUser, int user_status, boolean isCommentOpen);
        void onOperateSeatSuccess(int position, int contentIndex);
        void onOperateCommentBanSuccess(User operatedUser, boolean isCommentOpen);
        void onOperateCommentBanFail(User operatedUser, boolean isCommentOpen);
        void onOperateHostSuccess(User operatedUser, int kickTime);
        void onOperateHostFail(User operatedUser, int kickTime);
        void onOperateGuestSuccess(User operatedUser, int kickTime);
        void onOperateAdminSuccess(User operatedUser, boolean isAdmin);
        User getCurrentOperatedUser();
        int getCurrentOperateArea();
        void onShowToast(String text);
        void showLoading();
        void hideLoading();
    }
}
