/*
 * Loads a party's online-user list and sends seat invitations for the online-users screen.
 * Requests go to OnlineUsersModel, which is built with this presenter as its callback. The
 * online-user response arrives as an EventBus event rather than through that callback, so the
 * presenter registers with EventBus in its constructor and unregisters in onDestroy. Both events
 * are delivered on the main thread, where the users are converted and passed to the view.
 */
package com.dorvinia.squeak.live.myroom.presenters;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.mvp.BasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent;
import com.dorvinia.squeak.live.myroom.model.IOnlineUsersModel;
import com.dorvinia.squeak.live.myroom.model.OnlineUsersModel;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineUsersPresent extends BasePresenter implements IOnlineUsersComponent.IPresenter, IOnlineUsersModel.ICallback {
    private IOnlineUsersComponent.IView iView;
    private IOnlineUsersModel iModel;

    public OnlineUsersPresent(IOnlineUsersComponent.IView iView) {
        this.iView = iView;
        iModel = new OnlineUsersModel(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public IBaseModel getModel() {
        return iModel;
    }

    @Override
    public void getPartyOnlineUsers(long currentPartyId) {
        iModel.getPartyOnlineUsers(currentPartyId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPartyOnlineUsersResponse(ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers responseGetPartyOnlineUsers) {
        // A response without an rcode, or with a non-zero one, is a failure; an rcode-0 response
        // with no users still reaches onGetOnlineUsersSuccess, with an empty list.
        if (responseGetPartyOnlineUsers != null && responseGetPartyOnlineUsers.hasRcode() && responseGetPartyOnlineUsers.getRcode() == 0) {
            List<ZYPartyModelPtlbuf.PartyGeneralUser> partyOnlineUsers = responseGetPartyOnlineUsers.getPartyOnlineUsersList();
            ArrayList<User> users = new ArrayList<>();
            if (partyOnlineUsers != null && partyOnlineUsers.size() != 0) {
                for (int i = 0; i < partyOnlineUsers.size(); i++) {
                    // Null entries are skipped; each kept user's wealth level is cached by id
                    // before the user is converted.
                    if (partyOnlineUsers.get(i) != null) {
                        //把用户的id和财富等级存入缓存
                        WealthyLevelManager.INSTANCE.put(partyOnlineUsers.get(i).getId(), partyOnlineUsers.get(i).getWealthLv());
                        users.add(User.transForPartyGeneralUser(partyOnlineUsers.get(i)));
                    }
                }
            }

            iView.onGetOnlineUsersSuccess(users);
        } else {
            iView.onGetOnlineUsersFail(ResUtil.getString(R.string.common_no_net_hint));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPartyOnlineUsersResponse(BaseSceneWrapper.SceneException e) {
        iView.onGetOnlineUsersFail(ResUtil.getString(R.string.common_no_net_hint));
    }

    @Override
    public void requestInviteUserToAttend(long partyId, long inviteUserId) {
        // The loading state shown here is hidden by either invite callback from the model.
        iView.showLoading();
        iModel.requestInviteUserToAttend(partyId, inviteUserId);
    }

    @Override
    public void onResponseOfInviteUserToAttendSucceed() {
        iView.hideLoading();
    }

    @Override
    public void onResponseOfInviteUserToAttendFail() {
        iView.hideLoading();
        iView.showToast(ResUtil.getString(R.string.network_fail));
    }

    @Override
    public void requestInvitationToReply(long partyId, boolean agreeUp) {
        // The reply is sent without any loading state, and this presenter shows no result for it.
        iModel.requestInvitationToReply(partyId, agreeUp);
    }



}
