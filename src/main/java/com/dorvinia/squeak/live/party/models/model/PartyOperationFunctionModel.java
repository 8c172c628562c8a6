/*
 * Sends three party-management requests for one party id: setting a user's admin status, banning
 * or unbanning a user's comments, and managing a guest. Results go to a callback and to the
 * default EventBus. Each operation has its own in-flight flag, which drops new calls until a reply
 * arrives. Each also has its own SceneObserver field, filled by a factory method just before
 * subscribing. On a zero rcode the observer hands any server prompt to PromptUtil, notifies the
 * callback and posts a matching event. The instance registers with EventBus on construction, so
 * onDestroy has to be called to unregister it.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyManageGuestEvent;
import com.dorvinia.squeak.live.party.event.PartyOperateAdminEvent;
import com.dorvinia.squeak.live.party.event.PartyOperateCommentBanEvent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyOperationFunctionModel implements IPartyOperationFunctionComponent.IModel {
    /**
     * Receiver of results; it can be null, so every use below checks it first.
     */
    private IPartyOperationFunctionComponent.IModel.ICallback mICallback;
    private long mPartyId;

    /**
     * In-flight flags, one per operation; a true flag makes the matching operate method return
     * without sending. Only the observers below reset them, in onSucceed, onComplete and onFailed.
     */
    private boolean isRequestingCommentBan = false;
    private boolean isRequestingAdmin = false;
    private boolean isRequestingGuest = false;
    /**
     * Latest observer for each operation, replaced on every call by the matching create method.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>> operationPartyCommentBanObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>> operationPartyAdminObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest>> manageGuestObserver;

    /**
     * The isRegistered check avoids a second register call, which EventBus rejects for a
     * subscriber that is already registered.
     */
    public PartyOperationFunctionModel(IPartyOperationFunctionComponent.IModel.ICallback callback, long partyId) {
        mICallback = callback;
        mPartyId = partyId;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void operateAdmin(final User user, final boolean isAdmin) {
        // Drops the call while an admin request is pending; for example, a double tap sends one
        // request and the second tap is ignored without feedback.
        if (isRequestingAdmin) {
            return;
        }
        isRequestingAdmin = true;
        // Results are observed on the Android main thread, so the observer callbacks, flag resets
        // and mICallback calls below run there.
        PartySceneWrapper.getInstance().sendITRequestOperationPartyAdmin(mPartyId, user.getUserId(), isAdmin).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (operationPartyAdminObserver != null) {
                            operationPartyAdminObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createOperationPartyAdmin(user, isAdmin));
    }


    @Override
    public void operateCommentBan(final User user, final boolean isBan, final int banType) {

        if (isRequestingCommentBan) {
            return;
        }
        isRequestingCommentBan = true;
        // banType is not sent to the server; it is only carried into the observer so the callback
        // and the event can report it.
        PartySceneWrapper.getInstance().sendITRequestOperationPartyCommentBan(mPartyId, user.getUserId(), isBan).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (operationPartyCommentBanObserver != null) {
                            operationPartyCommentBanObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createOperationPartyCommentBan(user, isBan, banType));
    }

    @Override
    public void operateGuest(final User user, final int operateType) {
        if (isRequestingGuest) {
            return;
        }
        isRequestingGuest = true;
        // Argument order here is party id, operation type, then user id, unlike the other two
        // requests, which take the user id second.
        PartySceneWrapper.getInstance().sendITRequestManageGuest(mPartyId, operateType, user.getUserId()).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (manageGuestObserver != null) {
                            manageGuestObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createManageGuest(user, operateType));
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    /**
     * Only unregisters from EventBus; mICallback and any pending observers are left as they are.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread. A role list with at least one entry asks the
     * callback to handle its dialog. A null event, a null or empty list, or a null callback does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMyRole(MyRoleEvent myRoleEvent) {
        if (myRoleEvent != null && myRoleEvent.rolesListList != null && myRoleEvent.rolesListList.size() > 0 && mICallback != null) {
            mICallback.onHandleDialog();
        }
    }

    /**
     * Builds the admin observer and stores it in operationPartyAdminObserver before returning it,
     * so the field holds the observer of the latest call.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>> createOperationPartyAdmin(final User user, final boolean isAdmin) {
        operationPartyAdminObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin> result) {
                // A null result or response skips the handling but still clears the flag, so the
                // next call can send.
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
                isRequestingAdmin = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseOperationPartyAdmin resp) {
                // The server prompt, if any, is shown before the rcode check, so it appears
                // whether or not the operation succeeded.
                if (resp.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                }
                // Only rcode 0 counts as success; a missing or non-zero rcode gives neither
                // callback nor event beyond the prompt.
                if (resp.hasRcode() && resp.getRcode() == 0) {
                    if (mICallback != null) {
                        mICallback.onOperateAdmin(user, isAdmin);
                    }
                    // The event is posted even when mICallback is null, so other EventBus
                    // subscribers still learn of the change.
                    EventBus.getDefault().post(new PartyOperateAdminEvent(user, isAdmin));
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase scene) {
                super.onComplete(scene);
                // The flag is cleared in every terminal callback, so whichever of them runs
                // re-enables the operation.
                isRequestingAdmin = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingAdmin = false;
                // With no callback no toast can be shown; the flag has already been cleared before
                // this return.
                if (mICallback == null) {
                    return;
                }

                // errCode 1 and 2 each show their own toast; any other code only clears the flag.
                if (e.errCode == 1) {
                    mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.live_party_operation_function_model_business_errors));
                    return;
                }

                if (e.errCode == 2) {
                    mICallback.onShowToast(ApplicationContext.getContext().getString(R.string.live_party_operation_function_model_insufficient_authority));
                    return;
                }
            }
        };
        return operationPartyAdminObserver;
    }

    /**
     * Builds the comment-ban observer and keeps it in operationPartyCommentBanObserver; user,
     * isBan and banType are captured for the reply.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>> createOperationPartyCommentBan(final User user, final boolean isBan, final int banType) {
        operationPartyCommentBanObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan> result) {
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
                isRequestingCommentBan = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan resp) {
                if (resp.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                }
                // Unlike the admin and guest observers, a non-zero rcode here reports failure to
                // the callback; a missing rcode reports nothing.
                if (resp.hasRcode()) {
                    if (resp.getRcode() == 0) {
                        // The event is posted before the callback here, the reverse of the order
                        // in the other two operations.
                        EventBus.getDefault().post(new PartyOperateCommentBanEvent(user, isBan, banType));
                        if (mICallback != null) {
                            mICallback.onOperateCommentBanSuccess(user, isBan, banType);
                        }
                    } else if (mICallback != null) {
                        mICallback.onOperateCommentBanFailed(user.getUserId(), banType);
                    }
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase scene) {
                super.onComplete(scene);
                isRequestingCommentBan = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                isRequestingCommentBan = false;
                if (mICallback == null) {
                    return;
                }
                // A failed request is reported the same way as a non-zero rcode, with the user id
                // and ban type.
                mICallback.onOperateCommentBanFailed(user.getUserId(), banType);
            }
        };
        return operationPartyCommentBanObserver;
    }

    /**
     * Builds the guest observer and keeps it in manageGuestObserver; user and operateType are
     * captured for the success path.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest>> createManageGuest(final User user, final int operateType) {
        manageGuestObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseManageGuest> result) {
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
                isRequestingGuest = false;
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseManageGuest resp) {
                if (resp.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                }
                // rcode 0 gives the callback first and then the event; other rcodes give nothing
                // beyond the prompt.
                if (resp.hasRcode() && resp.getRcode() == 0) {
                    if (mICallback != null) {
                        mICallback.onOperateGuestSuccess(user,operateType);
                    }
                    EventBus.getDefault().post(new PartyManageGuestEvent(user, operateType));
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase scene) {
                super.onComplete(scene);
                isRequestingGuest = false;
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // A failure here only clears the flag; the callback hears nothing, unlike the
                // other two operations.
                super.onFailed(e);
                isRequestingGuest = false;

            }
        };

        return manageGuestObserver;
    }
}
