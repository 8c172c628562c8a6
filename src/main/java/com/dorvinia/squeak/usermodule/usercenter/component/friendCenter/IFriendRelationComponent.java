/*
 * Contract for the relation part of a user's home page. The presenter issues per-user requests:
 * relation lookup, adding or removing a friend, blocking or unblocking, reporting, and extension
 * buttons. The view gets a success or failure callback for each, holds the current friend and
 * blocked state, and starts requests itself through requestRelations and
 * requestRequestGetUserHomePageExtendButton. handleJump takes a URL string.
 */
package com.dorvinia.squeak.usermodule.usercenter.component.friendCenter;

import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

import java.util.List;

public interface IFriendRelationComponent {
    interface IView extends IBaseView {
        void onShowRelationsFail();
        void onResume();
        void onShowRelationsSuccess(boolean isBlack, long userId);
        boolean isBlack();
        boolean isFriend();
        boolean isInitRelations();
        void onAddFriendSuccess();
        void onAddFriendFail();
        void onRemoveFriendSuccess(boolean isFriend);
        void onRemoveFriendFail();
        void onAddUserToBlackSuccess();
        void onAddUserToBlackFail();
        void onRemoveUserToBlackSuccess();
        void onRemoveUserToBlackFail();
        void onAccusationSuccess();
        void onAccusationFail();
        void requestRelations(boolean needRestrictByUrl);
        void refreshBlackStatus();
        void renderAllowChattedByFans(boolean isFans);
        void showMsg(String msg);
        boolean triggerScoreDialog();
        void requestRequestGetUserHomePageExtendButton();
        void onResponseGetUserHomePageExtendButtonError();
        void onResponseGetUserHomePageExtendButtonSuccess(List<ZYComuserModelPtlbuf.UserHomePageExtendButton> extendButtons);
        void handleJump(String extendUrl);
    }

    /**
     * Every request method returns void, so outcomes can only reach the screen through the view's
     * success and failure callbacks.
     */
    interface IPresenter extends IBasePresenter {
        void requestRelations(long userId, boolean block);
        void requestAddFriend(long userId, AddFriendPBHelper.AddFriendState addFriendState);
        void requestRemoveFriend(long userId);
        void requestAddUserBlack(long userId);
        void requestRemoveUserBlack(long userId);
        void requestAccusation(long targetId, long userId, String reason, String text);

        void requestRequestGetUserHomePageExtendButton(long userId);
    }
}
