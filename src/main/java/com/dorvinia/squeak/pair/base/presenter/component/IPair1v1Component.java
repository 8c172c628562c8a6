/*
 * Defines the contracts for one-to-one chat matching. The presenter starts a match request, sends
 * the user's decision on a match as an action plus match id, and fetches portraits from the match
 * pool. The model makes these same requests and can also acknowledge a pushed match-success
 * message and poll for a match result. Each model request reports through a success and a failure
 * method on ICallback, and the view has matching methods, so results can pass from model to
 * presenter to view.
 */
package com.dorvinia.squeak.pair.base.presenter.component;

import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.base.mvp.IBaseView;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

/**
 * 1对1匹配
 */
public interface IPair1v1Component {

    interface IView extends IBaseView {
        void requestDealWithChatMatchResultSuccess();
        void requestDealWithChatMatchResultFail();
        void onGetPortraitListFromUserMatchPoolSuccess(ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool response);
        void onGetPortraitListFromUserMatchPoolFail();
        void onRequestNotifyServerReceiveMatchResultSuccess(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg);
        void onRequestNotifyServerReceiveMatchResultFail();
        void requestOneToOneChatMatchSuccess(ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch response);
        void requestOneToOneChatMatchFail();
        boolean isShowingGuideDlg();
        /**
         * Takes a Runnable to run once the guide dialog is dismissed; isShowingGuideDlg tells
         * whether such a dialog is showing.
         */
        void setRunAfterDismiss(Runnable runAfterDismiss);
    }

    interface IPresenter extends IBasePresenter {
        void requestOneToOneChatMatch();
        void requestDealWithChatMatchResult(int action, long matchId);
        void getPortraitListFromUserMatchPool();
    }

    interface IModel extends IBaseModel {

        void requestOneToOneChatMatch();

        void requestDealWithChatMatchResult(int action, long matchId);

        void getPortraitListFromUserMatchPool();

        void requestNotifyServerRecieveMatchResult(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg);

        void requestOneToOneMatchResultPolling();

        interface ICallback {
            void requestOneToOneChatMatchSuccess(ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch response);
            void requestOneToOneChatMatchFail();
            void requestDealWithChatMatchResultSuccess();
            void requestDealWithChatMatchResultFail();
            void onGetPortraitListFromUserMatchPoolSuccess(ZYSoundpairBusinessPtlbuf.ResponseGetPortraitListFromUserMatchPool response);
            void onGetPortraitListFromUserMatchPoolFail();
            void onRequestNotifyServerRecieveMatchResultSuccess(ZYSoundpairBusinessPtlbuf.PushOneToOneChatMatchSuccessMsg msg);
            void onRequestNotifyServerRecieveMatchResultFail();
            /**
             * Hands over the Runnable to use as the after-dismiss action when a pair notification
             * arrives.
             */
            void onRevPairNotify(Runnable defaultRunAfterDismiss);
        }
    }
}
