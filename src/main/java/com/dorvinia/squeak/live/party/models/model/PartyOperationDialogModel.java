/*
 * Sends the party moderation requests behind an operation dialog (user status lookup, admin grant
 * or revoke, comment ban, and guest, host and seat management) and reports the results back
 * through an ICallback. Each public operate or request method checks its own in-flight flag and
 * sets it. It then sends the request through PartySceneWrapper with a 30-second timeout and
 * main-thread delivery, and subscribes a new SceneObserver from the matching create method; that
 * observer clears the flag when it succeeds, fails or completes. Replies first hand any prompt to
 * PromptUtil and act only when rcode is 0. The model also listens on the default EventBus for seat
 * updates, to close a guest dialog and to track whether the logged-in user is seated. onDestroy
 * unregisters it, unsubscribes the observers and drops the callback.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds one in-flight flag and one observer field per request kind. Different kinds can be pending
 * at once, while a repeat of the same kind is dropped until its observer clears the flag.
 */
public class PartyOperationDialogModel implements IPartyOperationDialogComponent.IModel {

    /**
     * Answers the dialog-state queries and receives every result. onDestroy sets it to null, and
     * from then on the null-guarded branches skip their UI calls.
     */
    private IPartyOperationDialogComponent.IModel.ICallback mICallback;
    /**
     * Party id sent with every request and carried in each PartyGuestOperationSuccessEvent this
     * model posts.
     */
    private long mPartyId;

    /**
     * Each isRequesting flag is set by its operate or request method and cleared by its observer
     * on success, failure or completion. While it is true, further calls of that method return at
     * once without sending anything.
     */
    private boolean isRequestingOperatedUserStatus = false;
    private boolean isRequestingCommentBan = false;
    private boolean isRequestingAdmin = false;
    private boolean isRequestingGuest = false;
    private boolean isRequestingHost = false;
    private boolean isRequestingSeat = false;
    /**
     * Whether the logged-in user holds a seat according to the latest PartySeatInfoEvent. It stays
     * false until an event arrives while a logged-in user is known.
     */
    private boolean isOnSeat;

    /**
     * The most recently created observer for each request kind, replaced on every call of the
     * matching create method; onDestroy unsubscribes whichever are non-null.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>> getUserStatusObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>> operationPartyCommentBanObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>> operationPartyAdminObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest>> manageGuestObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageHost>> hostGuestObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageSeat>> seatGuestObserver;

    public PartyOperationDialogModel(IPartyOperationDialogComponent.IModel.ICallback ICallback, long partyId) {
        mICallback = ICallback;
        mPartyId = partyId;
        // The isRegistered check keeps a second registration of the same instance from making
        // EventBus throw. The registration lasts until onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean isOnSeat() {
        return isOnSeat;
    }

    @Override
    public void setLifeCycleDestroy(boolean destroy) {

    }


    @Override
    public void onDestroy() {
        // Unregistering comes first so that no further seat events reach this instance once
        // teardown starts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (getUserStatusObserver != null) {
            getUserStatusObserver.unSubscribe();
        }
        if (operationPartyCommentBanObserver != null) {
            operationPartyCommentBanObserver.unSubscribe();
        }
        if (operationPartyAdminObserver != null) {
            operationPartyAdminObserver.unSubscribe();
        }
        if (manageGuestObserver != null) {
            manageGuestObserver.unSubscribe();
        }
        if (hostGuestObserver != null) {
            hostGuestObserver.unSubscribe();
        }
        if (seatGuestObserver != null) {
            seatGuestObserver.unSubscribe();
        }
        // After this, the observer callbacks that check mICallback for null skip their UI work,
        // while the EventBus posts in the success handlers still happen.
        mICallback = null;
    }

    /**
     * Delivered on the main thread, the same thread the observers run on, so isOnSeat and the
     * flags are read and written there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartySeatInfo(PartySeatInfoEvent partySeatInfoEvent) {
        if (partySeatInfoEvent != null && partySeatInfoEvent.data != null) {
            // The event's data is cast without a type check, so any non-null data must be a
            // SeatInfo.
            SeatInfo seatInfo = (SeatInfo) partySeatInfoEvent.data;
            if (mICallback != null && mICallback.isDialogShow() && mICallback.getCurrentOperatedUser() != null) {
                //如果展示的弹窗为嘉宾弹窗 && 收到了嘉宾弹窗操作的人取消上嘉宾位，则关闭弹窗
                if (mICallback.getCurrentOperateArea() == 2 && SeatInfoHelper.isUserOnSeat(mICallback.getCurrentOperatedUser().getUserId(), seatInfo) == false) {
                    mICallback.onCloseDialog();
                }
            }

            com.dorvinia.squeak.common.base.utils.database.db.User mineUserInfo = UserManager.INSTANCE.getMineUserInfo();
            if (mineUserInfo != null) {
                // Refreshed on every seat event, whether or not a dialog is showing. When no
                // logged-in user is known, the previous value is kept.
                isOnSeat = SeatInfoHelper.isUserOnSeat(mineUserInfo.id, seatInfo);
            }

        }
    }

    /**
     * 请求设置设置或取消管理员
     *
     * @param user
     * @param enabled
     */
    public void operateAdmin(User user, boolean enabled) {
        // The flag is cleared only inside the observer built by createOperationPartyAdmin, so a
        // second tap while a grant or revoke is pending does nothing.
        if (isRequestingAdmin) {
            return;
        }

        isRequestingAdmin = true;
        // enabled chooses between granting and revoking admin. RxJava's timeout raises an error if
        // the request emits nothing within 30 seconds, and observeOn delivers the result on the
        // main thread.
        PartySceneWrapper.getInstance().sendITRequestOperationPartyAdmin(mPartyId, user.getUserId(), enabled)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (operationPartyAdminObserver != null) {
                        operationPartyAdminObserver.unSubscribe();
                    }
                })
                .subscribe(createOperationPartyAdmin(user, enabled));
    }

    /**
     * 禁言或取消禁言
     *
     * @param user
     * @param enabled
     */
    public void operateCommentBan(User user, boolean enabled) {
        // Same single-flight guard as operateAdmin. user must be non-null, because its id is read
        // before any request is sent.
        if (isRequestingCommentBan) {
            return;
        }
        isRequestingCommentBan = true;
        PartySceneWrapper.getInstance().sendITRequestOperationPartyCommentBan(mPartyId, user.getUserId(), enabled)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (operationPartyCommentBanObserver != null) {
                        operationPartyCommentBanObserver.unSubscribe();
                    }
                })
                .subscribe(createOperationPartyCommentBan(user, enabled));
    }


    /**
     * 抱上去或抱下来
     *
     * @param user
     * @param enabled
     */
    public void operateGuest(User user, int enabled) {
        if (isRequestingGuest) {
            return;
        }
        // A null user returns before the flag is set, so it never blocks the next call.
        if (user == null) {
            return;
        }
        isRequestingGuest = true;
        // enabled is an int code passed unchanged to the request and later to
        // onOperateGuestSuccess; this model never interprets it.
        PartySceneWrapper.getInstance().sendITRequestManageGuest(mPartyId, enabled, user.getUserId())
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (manageGuestObserver != null) {
                        manageGuestObserver.unSubscribe();
                    }
                })
                .subscribe(createManageGuest(user, enabled));
    }

    /**
     * 管理主持人
     *
     * @param user
     * @param enabled
     */
    public void operateHost(User user, int enabled) {
        if (isRequestingHost) {
            return;
        }
        // Like operateGuest, a null user leaves isRequestingHost untouched.
        if (user == null) {
            return;
        }
        isRequestingHost = true;
        // Host management uses the same argument order as guest management: party id, the enabled
        // code, then the user id.
        PartySceneWrapper.getInstance().sendITRequestManageHost(mPartyId, enabled, user.getUserId())
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (hostGuestObserver != null) {
                        hostGuestObserver.unSubscribe();
                    }
                })
                .subscribe(createManageHost(user, enabled));
    }

    /**
     * 管理座位
     *
     * @param position
     * @param enabled
     */
    public void operateSeat(int position, int enabled) {
        // Seat requests target a seat position rather than a user, and enabled is forwarded as
        // given.
        if (isRequestingSeat) {
            return;
        }
        isRequestingSeat = true;
        PartySceneWrapper.getInstance().sendITRequestManageSeat(mPartyId, position, enabled)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (seatGuestObserver != null) {
                        seatGuestObserver.unSubscribe();
                    }
                })
                .subscribe(createManageSeat(enabled, position));
    }

    /**
     * 请求被操作的用户信息
     *
     * @param user
     * @param area
     * @param position
     * @param operatedRole
     */
    public void requestOperatedUserStatus(User user, int area, int position, int operatedRole) {
        // Only one status lookup runs at a time, so a second tap while one is pending opens no
        // extra dialog.
        if (isRequestingOperatedUserStatus) {
            return;
        }

        isRequestingOperatedUserStatus = true;
        // area, position and operatedRole are not sent. The observer captures them and uses them
        // to choose which dialog to open when the response arrives.
        PartySceneWrapper.getInstance().sendITRequestGetUserStatus(mPartyId, user.getUserId())
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (getUserStatusObserver != null) {
                        getUserStatusObserver.unSubscribe();
                        if (mICallback != null) {
                            mICallback.onShowLoading();
                        }
                    }
                })
                .subscribe(createGetUserStatus(user, area, position, operatedRole));
    }

    /**
     * Stores the new observer in getUserStatusObserver before returning it, so onDestroy can reach
     * the pending lookup.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>> createGetUserStatus(User user, int area, int position, int operatedRole) {
        getUserStatusObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    handleSucceed(sceneResult.getResp());
                }
                // The flag is cleared even when the result or its response is null, so an empty
                // reply does not block later lookups.
                isRequestingOperatedUserStatus = false;
                mICallback.onHideLoading();
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingOperatedUserStatus = false;
                if (mICallback == null) {
                    return;
                }
                // On failure the lookup shows the generic no-network text and hides the loading
                // indicator, and no dialog is opened.
                mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.common_no_net_hint));
                mICallback.onHideLoading();
            }

            @Override
            public void onComplete(QuasaFenSceneBase base) {
                super.onComplete(base);
                isRequestingOperatedUserStatus = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseGetUserStatus responseBody) {
                // The prompt goes to PromptUtil whether or not rcode is 0, so server messages are
                // shown even for rejected requests.
                if (responseBody.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBody.getPrompt());
                }
                // Example: area 2 with rcode 0 calls onShowGuestAreaDialog with the user,
                // position, operatedRole, the returned role and the forbidden-comment state. Area
                // 3 calls onShowCommentAreaDialog without position and operatedRole. Any other
                // area, or a missing or non-zero rcode, opens nothing.
                if (responseBody.hasRcode() && responseBody.getRcode() == 0 && mICallback != null) {
                    // 2: 嘉宾区, 3: 评论区
                    if (area == 2) {
                        mICallback.onShowGuestAreaDialog(user, position, operatedRole, responseBody.getRole(), responseBody.getForbiddenComment());
                    } else if (area == 3) {
                        mICallback.onShowCommentAreaDialog(user, responseBody.getRole(), responseBody.getForbiddenComment());
                    }
                }
            }
        };
        return getUserStatusObserver;
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>> createOperationPartyCommentBan(User user, boolean enabled) {
        // On failure the observer calls onOperateCommentBanFail with the same user and enabled
        // value it was built with, so the callback learns exactly which ban change did not go
        // through.
        operationPartyCommentBanObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    handleSucceed(sceneResult.getResp());
                }
                isRequestingCommentBan = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingCommentBan = false;
                if (mICallback == null) {
                    return;
                }
                mICallback.onHideLoading();
                mICallback.onOperateCommentBanFail(user, enabled);
                // The no-network toast is shown for every failure here, whatever the error code.
                mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.common_no_net_hint));
            }

            @Override
            public void onComplete(QuasaFenSceneBase base) {
                super.onComplete(base);
                isRequestingCommentBan = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan responseBody) {
                // Loading is hidden before rcode is checked, so it disappears for rejected replies
                // as well as accepted ones.
                mICallback.onHideLoading();
                if (responseBody.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBody.getPrompt());
                }
                if (responseBody.hasRcode() && responseBody.getRcode() == 0 && mICallback != null) {
                    mICallback.onOperateCommentBanSuccess(user, enabled);
                }
            }
        };
        return operationPartyCommentBanObserver;
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>> createOperationPartyAdmin(User user, boolean enabled) {
        // Built per call around the user and enabled value, so the success callback reports the
        // same pair that was requested.
        operationPartyAdminObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    handleSucceed(sceneResult.getResp());
                }
                isRequestingAdmin = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingAdmin = false;
                if (mICallback == null) {
                    return;
                }
                // errCode 1 shows the business-error string and errCode 2 the
                // insufficient-authority string. Any other code shows no toast, and no failure
                // callback is made.
                if (e.errCode == 1) {
                    mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_model_business_errors));
                } else if (e.errCode == 2) {
                    mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.live_party_operation_dialog_model_insufficient_authority));
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase base) {
                super.onComplete(base);
                isRequestingAdmin = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin responseBody) {
                if (responseBody.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBody.getPrompt());
                }
                // A non-zero or missing rcode leaves the callback silent; only the prompt, if any,
                // is shown.
                if (responseBody.hasRcode() && responseBody.getRcode() == 0 && mICallback != null) {
                    mICallback.onOperateAdminSuccess(user, enabled);
                }
            }
        };
        return operationPartyAdminObserver;
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest>> createManageGuest(User user, int enabled) {
        // A guest change on success both notifies the callback and posts an EventBus event.
        manageGuestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    handleSucceed(sceneResult.getResp());
                }
                isRequestingGuest = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                // A guest failure only shows the no-network toast; there is no failure callback.
                if (mICallback != null) {
                    mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.common_no_net_hint));
                }
                isRequestingGuest = false;
            }

            @Override
            public void onComplete(QuasaFenSceneBase base) {
                super.onComplete(base);
                isRequestingGuest = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseManageGuest responseBody) {
                if (responseBody.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBody.getPrompt());
                }
                if (responseBody.hasRcode() && responseBody.getRcode() == 0) {
                    if (mICallback != null) {
                        mICallback.onOperateGuestSuccess(user, enabled);
                    }
                    // Posted outside the callback null check, so other EventBus subscribers hear
                    // of the change even after onDestroy has cleared mICallback. The second
                    // argument is 0 in every post in this model.
                    EventBus.getDefault().post(new PartyGuestOperationSuccessEvent(mPartyId, 0));
                }
            }
        };
        return manageGuestObserver;
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseManageHost>> createManageHost(User user, int enabled) {
        // Unlike the guest observer, this one reports failure through a dedicated callback rather
        // than a toast.
        hostGuestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageHost>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseManageHost> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    handleSucceed(sceneResult.getResp());
                }
                isRequestingHost = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingHost = false;
                // A host failure calls onOperateHostFail with the requested user and code, and
                // shows no toast.
                if (mICallback != null) {
                    mICallback.onOperateHostFail(user, enabled);
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase base) {
                super.onComplete(base);
                isRequestingHost = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseManageHost responseBody) {
                if (responseBody.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBody.getPrompt());
                }
                if (responseBody.hasRcode() && responseBody.getRcode() == 0) {
                    if (mICallback != null) {
                        mICallback.onOperateHostSuccess(user, enabled);
                    }
                    // The guest, host and seat handlers all post the same event with the same
                    // fields, so a listener cannot tell from it which operation succeeded.
                    EventBus.getDefault().post(new PartyGuestOperationSuccessEvent(mPartyId, 0));
                }
            }
        };
        return hostGuestObserver;
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseManageSeat>> createManageSeat(int enabled, int position) {
        // Captures the seat position and code so that the success callback reports the seat that
        // was changed.
        seatGuestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageSeat>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseManageSeat> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    handleSucceed(sceneResult.getResp());
                }
                isRequestingSeat = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingSeat = false;
                if (mICallback != null) {
                    // A seat failure only shows the no-network toast; there is no failure
                    // callback.
                    mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.common_no_net_hint));
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase base) {
                super.onComplete(base);
                isRequestingSeat = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseManageSeat responseBody) {
                if (responseBody.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseBody.getPrompt());
                }
                if (responseBody.hasRcode() && responseBody.getRcode() == 0) {
                    if (mICallback != null) {
                        // Reports position first and enabled second, matching the callback's
                        // parameter order rather than createManageSeat's.
                        mICallback.onOperateSeatSuccess(position, enabled);
                    }
                    EventBus.getDefault().post(new PartyGuestOperationSuccessEvent(mPartyId, 0));
                }
            }
        };
        return seatGuestObserver;
    }
}
