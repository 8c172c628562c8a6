/*
 * Declares the MVP contract for the manager panel that bans comments, sets admins and removes
 * guests. Calls pass from view to presenter to model with the same signatures, and the model
 * answers through ICallback. A comment-ban failure arrives there as a long status plus millis. The
 * model also declares an EventBus handler for the user's role, and the view is set up with an
 * IPartyProcessComponent.IView and a role.
 */
package com.dorvinia.squeak.live.party.components;

import androidx.fragment.app.FragmentActivity;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.model.ManagerListType;
import com.dorvinia.squeak.live.party.models.bean.User;

import org.greenrobot.eventbus.Subscribe;

public interface IPartyOperationFunctionComponent {
    interface IPresenter extends IBasePresenter {
        /**
         * The isCommentOpen flag and millis reappear on onOperateCommentBanSuccess, so the view
         * receives the same values it asked for.
         */
        void operateCommentBan(User operatedUser, boolean isCommentOpen, int millis);
        void operateAdmin(User operatedUser, boolean isAdmin);
        void operateGuest(User operatedUser, int kickTime);
    }
    interface IModel extends IBaseModel {
        void operateCommentBan(User operatedUser, boolean isCommentOpen, int millis);
        void operateAdmin(User operatedUser, boolean isAdmin);
        void operateGuest(User operatedUser, int kickTime);
        interface ICallback {
            void onShowToast(String text);
            void onOperateCommentBanSuccess(User operatedUser, boolean isCommentOpen, int millis);
            void onOperateCommentBanFailed(long status, int millis);
            void onOperateGuestSuccess(User operatedUser, int kickTime);
            /**
             * ICallback.onOperateAdmin corresponds to IView.onOperateAdminSuccess. Neither admin
             * nor guest changes have a failure callback, unlike comment bans.
             */
            void onOperateAdmin(User operatedUser, boolean isAdmin);
            void onHandleDialog();
        }
        //EventBus
        @Subscribe
        void onEventMyRole(MyRoleEvent myRole);
    }
    interface IView extends IBaseView {
        /**
         * initPanel receives the process view and a userRole. getUserFirstRole on this view shares
         * its name with the one on IPartyProcessComponent.IView.
         */
        void initPanel(FragmentActivity activity, IPartyProcessComponent.IView partyProcessView, int userRole);
        void showUserInfo(User operatedUser);
        void operateCommentBan(User operatedUser, boolean isCommentOpen, int millis);
        void operateAdmin(User operatedUser, boolean isAdmin);
        void operateGuest(User operatedUser, int kickTime);
        void setListCount(ManagerListType type, int count);
        int getUserFirstRole();
        void onOperateCommentBanSuccess(User operatedUser, boolean isCommentOpen, int millis);
        void onOperateCommentBanFailed(long status, int millis);
        void onOperateAdminSuccess(User operatedUser, boolean isAdmin);
        void onOperateGuestSuccess(User operatedUser, int kickTime);
        void onHandleDialog();
        void showProgressDialog();
        void dismissProgressDialog();
        void onShowToast(String text);
    }
}
