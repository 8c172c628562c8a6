/*
 * Sends three party requests, each with a 30-second timeout and subscribed and observed on the
 * Android main thread: fetch the online users, invite a user to attend, and reply to an
 * invitation. Every request method subscribes a fresh observer from its own factory method. That
 * factory also stores the observer in a per-request field, so each kind keeps only its newest
 * observer, and onDestroy unsubscribes all three. Only the invite outcome leaves this class,
 * through the ICallback given to the constructor; the other responses are logged or toasted here.
 */
package com.dorvinia.squeak.live.myroom.model;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.utils.ServerLog;
import com.dorvinia.squeak.common.base.utils.ToastUtils;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class OnlineUsersModel implements IOnlineUsersModel {

    /**
     * Newest online-users observer; set only by getPartyOnlineUsers().
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers>> partyOnlineUsersObserver;

    /**
     * Newest invite observer; set only by getResponseOfInviteUser.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend>> inviteUserToAttendObserver;

    /**
     * Newest invitation-reply observer; set only by getResponseOfInvitationReplay.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInvitationToReply>> invitationOfReplayObserver;

    /**
     * Cleared by onDestroy, which is why every use checks for null first.
     */
    ICallback mICallback;

    /**
     * Passing null is allowed, since the invite observer checks mICallback before each call.
     */
    public OnlineUsersModel(ICallback iCallback) {
        mICallback = iCallback;
    }


    /**
     * Builds the reply observer: a successful reply is not read, while a failure is logged and
     * unsubscribed without a toast.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInvitationToReply>> getResponseOfInvitationReplay() {
        return invitationOfReplayObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInvitationToReply>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseInvitationToReply> result) {
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onFail(SceneException e) {
                super.onFail(e);
                ServerLog.e("IOnlineUsersModel", "onFail getPartyOnlineUsers fail, BaseSceneException e:" + e);
                onFinish();
            }

            @Override
            public void onCancel() {
                ServerLog.i("IOnlineUsersModel", "onCancel getPartyOnlineUsers fail, on cancel");
            }
        };
    }

    /**
     * Builds the invite observer, the only one in this class that reports back through mICallback.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend>> getResponseOfInviteUser() {
        return inviteUserToAttendObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend> result) {
                // Without a result neither callback fires and nothing is shown or logged.
                if (result.hasResult()) {
                    ZYPartyBusinessPtlbuf.ResponseInviteUserToAttend response = result.getResult();
                    // A zero rcode logs the server's tip message and reports success; any other
                    // rcode toasts that tip message, logs an error and reports failure.
                    if (response.getRcode() == 0) {
                        ServerLog.i("IOnlineUsersModel", "onSuccess getPartyOnlineUsers success, responseUserOnlines size:" + response.getTipMsg());
                        if (mICallback != null) {
                            mICallback.onResponseOfInviteUserToAttendSucceed();
                        }
                    } else {
                        ToastUtils.showToast(response.getTipMsg());
                        ServerLog.e("IOnlineUsersModel", "onSuccess getPartyOnlineUsers success, rcode not ok");
                        if (mICallback != null) {
                            mICallback.onResponseOfInviteUserToAttendFail();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onFail(SceneException e) {
                super.onFail(e);
                // A request failure toasts and logs but does not call
                // onResponseOfInviteUserToAttendFail, so the caller hears only about non-zero
                // rcodes.
                ToastUtils.showFailToastForScene(e);
                ServerLog.e("IOnlineUsersModel", "onFail getPartyOnlineUsers fail, BaseSceneException e:" + e);
                onFinish();
            }

            @Override
            public void onCancel() {
                ServerLog.i("IOnlineUsersModel", "onCancel getPartyOnlineUsers fail, on cancel");
            }
        };
    }


    /**
     * Fetches the online-user list; the response is only logged and toasted inside the observer,
     * not returned.
     */
    @Override
    public void getPartyOnlineUsers(long partyId) {
        PartySceneWrapper.getInstance().sendITRequestGetPartyOnlineUsers(partyId)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (partyOnlineUsersObserver != null) {
                            partyOnlineUsersObserver.unSubscribe();
                        }
                    }
                }).subscribe(getPartyOnlineUsers());
    }

    /**
     * Unsubscribes the newest observer of each request kind and drops the callback; the invite
     * observer's null checks then skip reporting.
     */
    @Override
    public void onDestroy() {
        if (partyOnlineUsersObserver != null) {
            partyOnlineUsersObserver.unSubscribe();
        }
        if (inviteUserToAttendObserver != null) {
            inviteUserToAttendObserver.unSubscribe();
        }
        if (invitationOfReplayObserver != null) {
            invitationOfReplayObserver.unSubscribe();
        }
        mICallback = null;
    }

    @Override
    public void setLifeCycleDestroy(boolean lifeCycleDestroy) {
    }

    /**
     * userId is forwarded as the invited user's id; the outcome arrives through mICallback.
     */
    @Override
    public void requestInviteUserToAttend(long partyId, long userId) {
        PartySceneWrapper.getInstance().sendITRequestInviteUserToAttend(partyId, userId)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (inviteUserToAttendObserver != null) {
                            inviteUserToAttendObserver.unSubscribe();
                        }
                    }
                }).subscribe(getResponseOfInviteUser());

    }

    /**
     * isAgree is forwarded unchanged; only failures of this request are visible, in the log.
     */
    @Override
    public void requestInvitationToReply(long partyId, boolean isAgree) {
        PartySceneWrapper.getInstance().sendITRequestInvitationToReply(partyId, isAgree)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (invitationOfReplayObserver != null) {
                            invitationOfReplayObserver.unSubscribe();
                        }
                    }
                }).subscribe(getResponseOfInvitationReplay());
    }

    /**
     * Builds the online-users observer: the user count is logged on a zero rcode, the server
     * message is toasted on any other rcode, and a missing result is only logged.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers>> getPartyOnlineUsers() {
        return partyOnlineUsersObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers>>() {
            @Override
            public void onSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers> result) {
                if (result.hasResult()) {
                    ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers response = result.getResult();
                    if (response.getRcode() == 0) {
                        ServerLog.i("IOnlineUsersModel", "onSuccess getPartyOnlineUsers success, responseUserOnlines size:" + response.getOnlineUsersCount());

                    } else {
                        // This toast uses getMsg, whereas the invite path toasts getTipMsg.
                        ToastUtils.showToast(response.getMsg());
                        ServerLog.e("IOnlineUsersModel", "onSuccess getPartyOnlineUsers success, rcode not ok");
                    }
                } else {
                    ServerLog.e("IOnlineUsersModel", "onSuccess getPartyOnlineUsers fail, result.hasResult() is not true ");
                }
                // Both success and failure end in onFinish, which unsubscribes; onCancel only
                // logs.
                onFinish();
            }

            @Override
            public void onFinish() {
                unSubscribe();
            }

            @Override
            public void onFail(SceneException e) {
                // super.onFail runs before the failure toast and the error log.
                super.onFail(e);
                ToastUtils.showFailToastForScene(e);
                ServerLog.e("IOnlineUsersModel", "onFail getPartyOnlineUsers fail, BaseSceneException e:" + e);
                onFinish();
            }

            @Override
            public void onCancel() {
                ServerLog.i("IOnlineUsersModel", "onCancel getPartyOnlineUsers fail, on cancel");
            }
        };
    }
}
