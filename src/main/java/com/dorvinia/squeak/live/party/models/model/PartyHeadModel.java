/*
 * Keeps the party owner and base info shown in the party header, and turns owner changes into
 * follow-status queries and follow requests. The constructor registers the model on the default
 * EventBus and onDestroy unregisters it. A PartyBaseInfoEvent fills mUser and triggers
 * requestUserRelations, whose reply reaches the callback as onUpdateFollowStatus.
 * requestFollowUser sends an add-friend request for mUser; on success it reports
 * onFollowUserSuccess, sends a relation label request and posts a ChangeRelationEvent. Share-party
 * info for mPartyId is fetched separately and passed on only when its rcode is 0.
 */
package com.dorvinia.squeak.live.party.models.model;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyHeadComponent;
import com.dorvinia.squeak.live.party.event.ChangeRelationEvent;
import com.dorvinia.squeak.live.party.event.LikeUserEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyHeadModel implements IPartyHeadComponent.IModel {

    /**
     * Observer built by the latest createResponseGetShareParty call; it is reassigned each time
     * requestGetShareParty runs.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetShareParty>> getSharePartyObserver;
    /**
     * Values of pkFlag in the relation reply; createLikeUsersRelationsObs compares only A_LIKE_B
     * and A_LINK_B.
     */
    public static final int A_LIKE_B = 1; //A关注了B
    public static final int B_LIKE_A = 2; //B关注了A
    public static final int A_NO_LINK_B = 0; //双方皆无关系
    public static final int A_LINK_B = 3;  //互相关注

    /**
     * Party whose share info requestGetShareParty asks for; only the constructor sets it.
     */
    private Long mPartyId = 0L;
    /**
     * Party owner. It stays null until a PartyBaseInfoEvent with an owner or an updateOwner call
     * arrives, and while it is null follow and relation requests are refused with
     * onFollowUserFail("").
     */
    private User mUser;
    /**
     * Replaced only by base info that carries an introduce, or by updateIntroduce.
     */
    private PartyBaseInfo mBaseInfo;

    PartyHeadModel.ICallback mCallback;

    /**
     * Registering here means party events arrive as soon as the model is built, so onDestroy must
     * be called to unregister it. The isRegistered check avoids EventBus throwing on a second
     * registration.
     */
    public PartyHeadModel(Long partyId, ICallback callback) {
        mPartyId = partyId;
        mCallback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the add-friend observer. updateUser only gates success; the label request and the
     * ChangeRelationEvent that follow use the id of the current mUser.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> createAddFriendObs(final User updateUser) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                // A non-OK error code shows the generic network message; only an error that
                // carries OK passes its own message through.
                if (error.errCode != BaseSceneWrapper.SceneException.OK) {
                    mCallback.onFollowUserFail(ResUtil.getString(R.string.network_error_please_check_network_and_retry));
                } else {
                    mCallback.onFollowUserFail(error.getMessage());
                }
            }

            public void onNoNetwork() {
                mCallback.onFollowUserFail(ResUtil.getString(R.string.no_network_please_check_network));
            }

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend> addFriendSceneSceneResult) {
                // Success needs a non-null result, a response with rcode 0 and a non-null
                // updateUser. Every other path falls through to onFollowUserFail with an empty
                // message.
                ZYUserBusinessPtlbuf.ResponseAddFriend response = null == addFriendSceneSceneResult ? null : addFriendSceneSceneResult.getResp();
                if (null != response) {
                    if (0 == (response.getRcode())) {
                        if (updateUser != null) {
                            mCallback.onFollowUserSuccess();
                            onEventChangeRelation(null);
                            sendAddLabelScene(mUser.getUserId());
                            // Broadcasts the relation change so other subscribers can refresh
                            // their follow state for the owner; this model's own
                            // onEventChangeRelation receives it too.
                            EventBus.getDefault().post(new ChangeRelationEvent(mUser.getUserId()));
                            return;
                        }
                    }
                }
                mCallback.onFollowUserFail("");
            }
        };
    }

    /**
     * 请求某用户是否被你关注
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>> createLikeUsersRelationsObs() {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> result) {
                ZYUserBusinessPtlbuf.ResponseLikeUsersRelations response = (null == result || null == result.getResp()) ? null : result.getResp();
                if (null == response) {
                    mCallback.onFollowUserFail("");
                    return;
                }

                // Only the first relation entry is read, because requestUserRelations asks about
                // exactly one user. A pkFlag of 1 (A_LIKE_B) or 3 (A_LINK_B) gives
                // onUpdateFollowStatus(false); 0, 2 or any other value gives true. An empty list
                // is reported as a failure.
                if (!response.getRelationsList().isEmpty()) {
                    int pkFlag = response.getRelations(0).getPkFlag();
                    if (pkFlag == A_LIKE_B || pkFlag == A_LINK_B) {
                        mCallback.onUpdateFollowStatus(false);
                    } else {
                        mCallback.onUpdateFollowStatus(true);
                    }
                } else {
                    mCallback.onFollowUserFail("");
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                mCallback.onFollowUserFail("");
            }
        };
    }

    @Override
    public PartyBaseInfo getIntroduce() {
        return mBaseInfo;
    }

    @Nullable
    @Override
    public User getOwnerInfo() {
        return mUser;
    }

    @Override
    public void onDestroy() {
        // Mirrors the constructor's registration, and the check makes repeated calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventChangeRelation(ChangeRelationEvent event) {
        // Null events and events for other users are ignored, so only a relation change for the
        // current owner starts a new relation query.
        if (mUser != null && event != null && mUser.getUserId() == event.userId) {
            requestUserRelations();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventLikeUserSuccess(LikeUserEvent event) {
        // A follow made elsewhere for the current owner is reported to the callback the same way
        // as this model's own successful request.
        if (mUser != null && mUser.getUserId() == event.user.getUserId()) {
            mCallback.onFollowUserSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event) {
        // Owner and introduce are applied independently. Base info without an owner keeps the
        // previous owner, and base info without an introduce does not replace mBaseInfo. Each new
        // owner is pushed to the callback and its follow status is queried again.
        if (event.data != null) {
            PartyBaseInfo baseInfo = (PartyBaseInfo) event.data;
            if (baseInfo.getPartyOwner() != null) {
                mUser = baseInfo.getPartyOwner();
                mCallback.onOwnerChanged(mUser);
                requestUserRelations();
            }
            if (baseInfo.getIntroduce() != null) {
                mBaseInfo = baseInfo;
            }
        }
    }

    @Override
    public void requestFollowUser(ILifecycleListener<FragmentEvent> listener) {
        if (mUser != null) {
            // The add-friend request is bound to the fragment's DESTROY event through listener.
            ModuleServiceUtil.UserService.scene.sendITAddFriendScene(mUser.getUserId(), 0)
                    .bindFragmentLife(listener, FragmentEvent.DESTROY)
                    .asObservable()
                    .subscribe(createAddFriendObs(mUser));
        } else {
            mCallback.onFollowUserFail("");
        }
    }

    @Override
    public void requestGetShareParty() {
        // Subscription and delivery both run on the main thread, so the callback is invoked there.
        PartySceneWrapper.getInstance().sendITRequestGetShareParty(mPartyId).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        if (getSharePartyObserver != null) {
                            getSharePartyObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createResponseGetShareParty());
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseGetShareParty>> createResponseGetShareParty() {
        return getSharePartyObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetShareParty>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                mCallback.onToastTip(ResUtil.getString(R.string.network_fail));
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetShareParty> result) {
                handlerSucceed(result.getResp());
            }

            private void handlerSucceed(ZYPartyBusinessPtlbuf.ResponseGetShareParty resp) {
                // A missing body or a non-zero rcode is dropped without any message; only onFailed
                // shows a toast.
                if (resp != null && resp.getRcode() == 0) {
                    mCallback.onResponseGetShareParty(resp);
                }
            }
        };
    }

    @Override
    public void requestUserRelations() {
        if (mUser != null) {
            // In one's own room the model reports onUpdateFollowStatus(false) without a network
            // call.
            if (mUser.getUserId() == ZySessionDbHelper.getSession().getSessionUid()) {
                //如果是用户进入自己的房间
                mCallback.onUpdateFollowStatus(false);
            } else {
                // A one-element list, which is why the relation observer reads only index 0.
                List<Long> userIds = new ArrayList<>();
                userIds.add(mUser.getUserId());
                ModuleServiceUtil.UserService.scene.sendITLikeUsersRelationsScene(userIds).asObservable()
                        .subscribe(createLikeUsersRelationsObs());
            }
        } else {
            mCallback.onFollowUserFail("");
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {
    }

    @Override
    public void updateIntroduce(PartyBaseInfo baseInfo) {
        mBaseInfo = baseInfo;
    }

    /**
     * A plain setter; unlike onEventPartyBaseInfoChanged, it neither notifies the callback nor
     * queries relations.
     */
    @Override
    public void updateOwner(User user) {
        mUser = user;
    }

    /**
     * 发送“添加亲密关系标签的场景”
     */
    final void  sendAddLabelScene(long userId) {
        //添加标签
        ModuleServiceUtil.UserService.scene.sendITAddRelationsLabelScene(userId, 100).asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        // Failures go only to the base observer, because the follow itself was
                        // already reported as a success.
                        super.onFailed(error);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddRelationsLabel> result) {
                        handleAddLabelSucceed(result.getResp());
                    }

                    // A null response is ignored. When the response carries a prompt, PromptUtil
                    // parses it; otherwise nothing is shown.
                    private void handleAddLabelSucceed(ZYUserBusinessPtlbuf.ResponseAddRelationsLabel resp) {
                        if (null == resp) {
                            return;
                        }

                        //亲密关系弹窗
                        if (resp.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(resp.getPrompt());
                        }
                    }
                });
    }

}
