/*
 * Defines the contract for a party's online-user list. The view is initialised with a party id,
 * receives users or an error, toggles loading, handles polled party data and shows toasts. The
 * presenter fetches users by party id, and its two onGetPartyOnlineUsersResponse overloads split
 * the protocol response from the SceneException failure. It also sends an invitation to attend and
 * a reply, agree or decline, to one.
 */
package com.dorvinia.squeak.live.myroom.components;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;

public interface IOnlineUsersComponent extends IBaseView {
    interface IView extends IBaseView {
        //初始化派对id
        void init(long partyId);

        void onGetOnlineUsersSuccess(List<User> users);

        void onGetOnlineUsersFail(String errMsg);

        void showLoading();

        void hideLoading();

        void onPartyMainDataPolling(ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling responsePartyMainDataPolling);

        /**
         * Shares its signature with the presenter's requestInvitationToReply.
         */
        void requestInvitationToReply(long partyId, boolean agree);

        void showToast(String message);
    }

    interface IPresenter extends IBasePresenter {
        //获取派对在线用户列表
        void getPartyOnlineUsers(long partyId);

        void onGetPartyOnlineUsersResponse(ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers responsePartyOnlineUsers);

        void onGetPartyOnlineUsersResponse(BaseSceneWrapper.SceneException sceneException);

        void requestInviteUserToAttend(long partyId, long invitationId);

        void requestInvitationToReply(long partyId, boolean agree);
    }
}
