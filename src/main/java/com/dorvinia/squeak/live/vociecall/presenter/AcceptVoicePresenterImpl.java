/*
 * Drives the incoming-call accept screen by listening on the default EventBus for call signaling
 * and forwarding each outcome to the view. The constructor registers the presenter and onDestroy
 * unregisters it, so onDestroy must be called or the presenter keeps receiving events. Reject,
 * cancel, end, exception-end and accept-timeout events all dismiss the view with false, while a
 * start event dismisses it with true. User-info batches are filtered against VoiceCallManager's
 * from-user id to show who is calling.
 */
package com.dorvinia.squeak.live.vociecall.presenter;

import android.content.Context;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.party.event.PartyListUserInfosEvent;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.vociecall.contract.IAcceptVoiceComponent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallAcceptTimeoutEvent;
import com.dorvinia.squeak.live.vociecall.event.VoiceCallExceptionEndEvent;
import com.dorvinia.squeak.live.vociecall.manager.VoiceCallManager;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptVoicePresenterImpl implements IAcceptVoiceComponent.IPresenter {

    private long mConversationId = 0;
    private IAcceptVoiceComponent.IView mView = null;

    public AcceptVoicePresenterImpl(IAcceptVoiceComponent.IView iView, long conversationId) {
        mConversationId = conversationId;
        mView = iView;

        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps
        // construction from failing on a repeat registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // The guard makes a second onDestroy harmless; after it, none of the handlers below run
        // for this presenter.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public IBaseModel getModel() {
        // There is no model, so callers of getModel must cope with null.
        return null;
    }

    /**
     * MAIN thread mode delivers on the Android main thread, which is why every handler can call
     * the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCReject(ZYIMModelPtlbuf.CmdVCReject cmdVCReject) {
        if (cmdVCReject != null && mView != null) {
            // false marks that the call ended without connecting, as opposed to the true passed on
            // a start event.
            mView.renderDismissAcceptView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCancel(ZYIMModelPtlbuf.CmdVCCancel cmdVCancel) {
        if (cmdVCancel != null && mView != null) {
            mView.renderDismissAcceptView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCEnd(ZYIMModelPtlbuf.CmdVCEnd cmdVCEnd) {
        if (cmdVCEnd != null && mView != null) {
            mView.renderDismissAcceptView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventCallExceptionEnd(VoiceCallExceptionEndEvent voiceCallExceptionEndEvent) {
        // Unlike the push handlers, this dismisses on any delivery without checking the event for
        // null.
        if (mView != null) {
            mView.renderDismissAcceptView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventAcceptTimeout(VoiceCallAcceptTimeoutEvent voiceCallAcceptTimeoutEvent) {
        if (mView != null) {
            mView.renderDismissAcceptView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPushCmdVCStart(ZYIMModelPtlbuf.CmdVCStart cmdVCStart) {
        if (cmdVCStart != null && mView != null) {
            // true signals that the call connected, so the view can tell this dismissal apart from
            // the failure cases.
            mView.renderDismissAcceptView(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventRefreshUserInfo(PartyListUserInfosEvent event) {
        // Every user in the batch is checked, so a repeated id renders once per match and the last
        // one wins; for users with ids 5 and 7 and a from id of 7, only the second is rendered,
        // and no match leaves the view unchanged.
        if (event != null && event.getUsers() != null && mView != null) {
            List<User> userList = event.getUsers();
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUserId() == VoiceCallManager.getInstance().getFromUserId()) {
                    mView.renderCallOriginatorInfo(userList.get(i));
                }
            }
        }
    }

}
