/*
 * Defines the contract between the liked-users list screen and its presenter. The presenter issues
 * list, like and removal requests, and the view receives loading state, pages of users, per-user
 * outcomes and messages. The view also supplies fragment lifecycle events so that requests can be
 * bound to it.
 */
package com.dorvinia.squeak.usermodule.fans.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.common.base.bean.RelationType;
import com.dorvinia.squeak.usermodule.base.models.bean.LikeUser;

import java.util.List;

public interface ILikeUsersComponent {
    interface IView extends ILifecycleListener<FragmentEvent> {
        void showLoading();

        void hideLoading();

        void requestLikeUsersFailed(@FreshType int freshType);

        void setNewFansCount(int count);

        void setLikeUsersData(List<LikeUser> likeUsers, @FreshType int freshType, boolean isLastPage);

        void onRemoveFriendSuccess(long userId);

        void onRemoveFriendFail(long userId);

        void likeSucceed(long userId);

        void showToast(String message);

    }

    interface IPresenter {
        void sendLikeUsersScene(@RelationType int type, @FreshType int freshType);

        void requestRemoveFriend(long userId);

        void sendLikeScene(long userId);
    }
}
