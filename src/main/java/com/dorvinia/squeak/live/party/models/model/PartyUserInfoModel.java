/*
 * Serves as the model behind a party-room user info panel: it fetches a user's profile and voice
 * card url, friend relation, received gifts, room status and wearable background items through
 * scene requests, and passes each result to the callback given to the constructor. It also tracks
 * whether the session user is on a seat, waiting for one, or has the mic open. The constructor
 * seeds these flags from the party's in-memory cache, and EventBus events then keep them current.
 * The flags decide whether the voice card may be played, and onDestroy must run to unregister from
 * EventBus and drop the user-message and background observers.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent;
import com.dorvinia.squeak.live.party.event.ChangeRelationEvent;
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent;
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingUsersEvent;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.helpers.SeatInfoHelper;
import com.dorvinia.squeak.live.party.helpers.WaitingSeatHelper;
import com.dorvinia.squeak.live.party.models.PartyDataRepository;
import com.dorvinia.squeak.live.party.models.PartyInMemoryCache;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.UserReceivedGift;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most network calls here subscribe an anonymous SceneObserver, and that observer reports back
 * through mICallback. Some observers are also stored in fields so they can be unsubscribed later.
 */
public class PartyUserInfoModel implements IPartyUserInfoComponent.IModel {

    /**
     * These values are compared with the long relationFlag of the first relation entry returned by
     * the like-relations request.
     */
    public static final int A_NO_LINK_B = 0;// A未关注B B未关注A
    public static final int A_LIKE_B = 1;// A关注B B未关注A
    public static final int B_LIKE_A = 2;// A未关注B B关注A
    public static final int A_LINK_B = 3;// A关注B B关注A

    /**
     * Set once in the constructor. The gift, relation-error and local-profile paths call it
     * without a null check, so a non-null callback is expected.
     */
    private IPartyUserInfoComponent.IModel.ICallback mICallback;
    /**
     * Replaced on every requestUserInfo call, and kept so that onDestroy can unsubscribe the
     * latest one.
     */
    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage>> mUserMessageObserver;
    /**
     * Assigned when createGetUserRole or createGetUserBannerStatus builds its observer, so it
     * always holds the observer of the most recent status request of either kind.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>> getUserStatusObserver;
    /**
     * Assigned in createGetUserInfoBgRes and unsubscribed in onDestroy.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>> getUserInfoBgResObserver;
    /**
     * Stays null until the first user-message response arrives. loadLocalUserInfo passes whatever
     * value it holds at that moment, and both playback and the player-state handler compare
     * against it.
     */
    private String mPlayUrl; //用户声卡播放url
    private boolean mIsOnSeat = false; //判断用户是否已经上麦
    private boolean mIsWaiting = false; //判断用户是否已经排麦
    private boolean mIsOpenMic = false; //判断用户是否已经开麦
    /**
     * True while a comment-ban request is in flight, and banned returns early while it is set. All
     * three outcomes of the ban observer clear it: success, failure and completion.
     */
    private boolean isRequestingCommentBan;

    /**
     * Both status observers share this guard, so a role request blocks a ban-status request and
     * the reverse as well.
     */
    private boolean isRequestingOperatedUserStatus = false;  // 是否在请求被操作用户的房间状态

    /**
     * Runs the cached seat info and waiting list through the same handlers that the EventBus uses,
     * so the flags are correct before any event arrives. getCache must return a cache for partyId,
     * because its result is dereferenced directly. If that cache holds null data, the handlers
     * skip it and the flags stay false.
     */
    public PartyUserInfoModel(long partyId, IPartyUserInfoComponent.IModel.ICallback callback) {
        mICallback = callback;
        PartyInMemoryCache cache = PartyDataRepository.getInstance().getCache(partyId);
        SeatInfo seatInfo = cache.getSeatInfo();
        onEventPartySeatInfo(new PartySeatInfoEvent(seatInfo));
        PartyFunWaitingUsers waitingUsers = cache.getPartyFunWaitingUsers();
        onEventWaitingUsers(new PartyWaitingUsersEvent(waitingUsers));
        // EventBus throws if the same subscriber registers twice, so the registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void requestAddFriend(long userId, AddFriendPBHelper.AddFriendState addFriendState) {
        // A non-positive id is ignored silently and no callback fires.
        if (userId > 0) {
            ModuleServiceUtil.UserService.scene
                    .sendITAddFriendScene(userId, addFriendState.getFromType(), addFriendState.getSceneType(),
                            addFriendState.getReasonType(), addFriendState.getJson())
                    .asObservable()
                    .subscribe(createAddFriendObs(userId));
        }
    }

    /**
     * No onFailed override exists here, so a failed add-friend request reaches no callback from
     * this class. Only a success with a non-null response is handled.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> createAddFriendObs(final long userId) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend> result) {
                if (result != null && result.getResp() != null) {
                    handleAddFriendSucceed(result.getResp(), userId);
                }
            }
        };
    }

    @Override
    public void requestGetUserStatus(long partyId, long userId, boolean onlyUserRole) {

        // A call made while a status request is still pending is dropped, and its caller gets no
        // callback for that call.
        if (isRequestingOperatedUserStatus) {
            return;
        }
        isRequestingOperatedUserStatus = true;
        // onlyUserRole picks which observer handles the response: one reports the role, the other
        // reports the comment-ban status. Both set getUserStatusObserver as a side effect.
        Observer observer = onlyUserRole ? createGetUserRole() : createGetUserBannerStatus();
        // The result is delivered on the main thread, and the request times out after 30 seconds.
        PartySceneWrapper.getInstance().sendITRequestGetUserStatus(partyId, userId)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (getUserStatusObserver != null) {
                            getUserStatusObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(observer);
    }

    @Override
    public void requestReportUser(long userId, String reason, String content) {

    }

    @Override
    public void requestReceivedGift(long userId) {
        // A fresh list is created for each call and captured by the observer, so concurrent calls
        // never share results.
        ArrayList<UserReceivedGift> userReceivedGifts = new ArrayList<>();
        PartySceneWrapper.getInstance().sendITRequestGetUserReceivedGiftList(userId)
                .asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException error) {
                        super.onFailed(error);
                        // Only a transport failure triggers onShowReceivedGiftFail. A non-zero
                        // rcode, or a null result, reaches neither the success callback nor the
                        // failure callback.
                        mICallback.onShowReceivedGiftFail();
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList> result) {
                        handleSuccess(result);
                    }

                    private void handleSuccess(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList> result) {
                        if (result != null && result.getResp() != null) {
                            ZYPartyBusinessPtlbuf.ResponseGetUserReceivedGiftList response = result.getResp();
                            // With rcode 0, each server gift is converted in order; for example,
                            // three protobuf entries give a list of three UserReceivedGift. An
                            // empty server list still calls onShowReceivedGift, with an empty
                            // list.
                            if (response.getRcode() == 0) {
                                for (ZYPartyModelPtlbuf.UserReceivedGift userReceivedGift : response.getUserReceivedGiftsList()) {
                                    UserReceivedGift gift = UserReceivedGift.from(userReceivedGift);
                                    userReceivedGifts.add(gift);
                                }
                                mICallback.onShowReceivedGift(userReceivedGifts);
                            }
                        }
                    }
                });
    }

    @Override
    public void requestUserInfo(long userId) {
        // Any profile already cached in UserManager is shown first, and the server reply then
        // calls onShowUserInfo again. The callback can therefore fire twice, and the first call
        // carries an empty tone.
        loadLocalUserInfo(userId);

        ModuleServiceUtil.IMService.scene
                .sendITRequestUserMessageListScene(userId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createUserMessagedObs());
    }

    @Override
    public void requestUserInfoBgRes(long userId) {
        // Requests the wear item list with the fixed type argument 4. It times out after 20
        // seconds and delivers on the main thread.
        CommonSceneWrapper.getInstance().sendITResponseListWearItem(userId, 4).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (getUserStatusObserver != null) {
                            getUserStatusObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createGetUserInfoBgRes());
    }

    @Override
    public void requestUsersRelations(final long userId, boolean showToast) {
        // The relations scene takes a list, so the single id is wrapped in one. The handler then
        // reads only the first relation in the reply.
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        ModuleServiceUtil.UserService.scene
                .sendITLikeUsersRelationsScene(userIds)
                .asObservable()
                .subscribe(createLikeUsersRelationsObs(showToast, userId));
    }


    /**
     * A response without rcode reports nothing. A non-zero rcode, or a failure, reports false. An
     * rcode of 0 reports the server's forbiddenComment value.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>> createGetUserBannerStatus() {
        return getUserStatusObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus> result) {
                // The guard is cleared on success, on failure and on completion, so the next
                // status request is not blocked whichever of them arrives.
                isRequestingOperatedUserStatus = false;
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseGetUserStatus response) {
                if (response.hasPrompt()) {
                    // Any prompt in the response is parsed first, before the ban-status result is
                    // reported.
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                if (response.hasRcode()) {
                    if (response.getRcode() != 0) {
                        if (mICallback != null) {
                            mICallback.onGetBanedStatusResult(false);
                        }
                    } else {
                        if (mICallback != null) {
                            mICallback.onGetBanedStatusResult(response.getForbiddenComment());
                        }
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                super.onFailed(error);
                isRequestingOperatedUserStatus = false;
                if (mICallback != null) {
                    mICallback.onGetBanedStatusResult(false);
                }
            }

            @Override
            public void onComplete(QuasaFenSceneBase baseScene) {
                super.onComplete(baseScene);
                isRequestingOperatedUserStatus = false;
            }
        };
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>> createGetUserRole() {
        return getUserStatusObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetUserStatus> result) {
                isRequestingOperatedUserStatus = false;
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
            }

            // The role is reported only when rcode is 0. Failures and non-zero codes leave the
            // callback untouched.
            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseGetUserStatus response) {
                if (response.hasRcode()) {
                    if (response.getRcode() == 0 && mICallback != null) {
                        mICallback.onShowUserRole(response.getRole());
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                super.onFailed(error);
                isRequestingOperatedUserStatus = false;
            }

            @Override
            public void onComplete(QuasaFenSceneBase baseScene) {
                super.onComplete(baseScene);
                isRequestingOperatedUserStatus = false;
            }
        };
    }

    /**
     * Captures user and isBan, so the success callback returns the same user object and ban
     * direction that the request was sent with.
     */
    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>> createOperationPartyCommentBan(final User user, final boolean isBan) {
        return new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan> result) {
                isRequestingCommentBan = false;
                if (result != null && result.getResp() != null) {
                    handleSucceed(result.getResp());
                }
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseOperationPartyCommentBan response) {
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                String result = "禁言 handleSucceed：" + response.getRcode();
                LogzTagUtils.d(result);

                if (response.hasRcode()) {
                    if (response.getRcode() != 0) {
                        if (mICallback != null) {
                            // Builds the fallback text from the rcode. For example, rcode 7 with
                            // no prompt message gives "禁言失败7". A prompt message, when present,
                            // replaces this text.
                            String string = "禁言失败" + response.getRcode();
                            if (response.hasPrompt() && response.getPrompt().hasMsg()) {
                                string = response.getPrompt().getMsg();
                            }
                            mICallback.onOperateCommentBanFailed(user.getUserId(), string);
                        }
                    } else {
                        if (mICallback != null) {
                            mICallback.onOperateCommentBanSuccess(user, isBan);
                        }
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                super.onFailed(error);
                String result = "禁言 onFailed：" + error;
                LogzTagUtils.d(result);
                isRequestingCommentBan = false;
                if (mICallback == null) {
                    return;
                }
                // The transport failure text joins errCode, errMsg and errType with colons.
                mICallback.onOperateCommentBanFailed(user.getUserId(),
                        error.errCode + ":" + error.errMsg + ":" + error.errType);
            }

            @Override
            public void onComplete(QuasaFenSceneBase baseScene) {
                super.onComplete(baseScene);
                isRequestingCommentBan = false;
            }
        };
    }

    private Observer<? super SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>> createGetUserInfoBgRes() {
        return getUserInfoBgResObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>>() {

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem> result) {
                if (result != null && result.getResp() != null) {
                    if (result.getResp().hasRcode() && result.getResp().getRcode() == 0) {
                        // Only an rcode of 0 with a non-empty wear item list reaches the callback.
                        // An empty list is ignored without telling the caller.
                        if (mICallback != null && !CollectionUtils.isNullOrEmpty(result.getResp().getWearItemListList())) {
                            mICallback.onGetListWearItem(result.getResp().getWearItemListList());
                        }
                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException error) {
                super.onFailed(error);
            }

        };
    }

    /**
     * Passes the captured showToast and userId on to the relation handler. No onFailed override
     * exists, so a failed request reaches no callback.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>> createLikeUsersRelationsObs(
            final boolean showToast, final long userId) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> result) {

                if (result != null && result.getResp() != null) {
                    handleGetLikeUsersRelationsSucceed(result.getResp(), showToast, userId);
                }
            }
        };
    }

    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage>> createUserMessagedObs() {
        return mUserMessageObserver = new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage>>() {
            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage> result) {
                LogzTagUtils.d("createUserVoiceCardObs onSucceed");
                if (result != null && result.getResp() != null) {
                    ZYIMBusinessPtlbuf.ResponseUserMessage response = result.getResp();
                    // The response is used only when rcode is 0 and a callback exists. Otherwise
                    // mPlayUrl keeps its previous value.
                    if (response.getRcode() == 0) {
                        if (mICallback != null) {
                            ZYComuserModelPtlbuf.user user = response.getUser();
                            // A missing constellation becomes an empty string, and getUserDesc
                            // turns that into the unknown text.
                            String constellation = user.hasConstellation() ? user.getConstellation() : "";
                            String userDesc = getUserDesc(user.getAge(), user.getGender(), constellation);
                            // The track url is stored before the profile is shown, so a play
                            // tapped right after the profile appears uses the new url.
                            mPlayUrl = response.getTrackUrl();
                            String tags = user.hasTags() ? user.getTags() : "";
                            mICallback.onShowUserInfo(
                                    user.getCardImage(), user.getNickname(),
                                    userDesc, response.getTone(),
                                    user.getBand(), response.getTrackUrl(), tags);

                            // Mirrors the server profile into a db User held in memory, so a later
                            // loadLocalUserInfo for the same id can show it before the server
                            // replies.
                            com.dorvinia.squeak.common.base.utils.database.db.User dbUser =
                                    new com.dorvinia.squeak.common.base.utils.database.db.User(user.getUserId(),
                                            user.getNickname(), user.getCardImage());
                            dbUser.age = user.getAge();
                            dbUser.gender = user.getGender();
                            dbUser.birthday = user.getBirthday();
                            dbUser.band = user.getBand();
                            dbUser.constellation = user.getConstellation();
                            dbUser.tags = user.getTags();
                            UserManager.saveUserOnlyMem(dbUser);
                        }
                    }
                }
            }
        };
    }


    /**
     * The age is shown only at or above a threshold that depends on the app: 18 when isZhiya is
     * true, 12 otherwise. Gender 1 gives the male text, and any other value gives the female text.
     * For example, with isZhiya false, age 15, gender 1 and constellation "X", the result is "15，"
     * followed by the male text and then "，X". With age 10, the age part is left out.
     */
    private String getUserDesc(int age, int gender, String constellation) {
        String desc = "";
        if (AppManager.INSTANCE.isZhiya()) {
            if (age >= 18) {
                desc += (age + "，");
            }
        } else {
            if (age >= 12) {
                desc += (age + "，");
            }
        }
        if (gender == 1) {
            desc += ApplicationContext.getContext().getString(R.string.live_party_user_info_model_male);
        } else {
            desc += ApplicationContext.getContext().getString(R.string.live_party_user_info_model_female);
        }
        if (constellation != null && constellation.trim().length() > 0) {
            desc = desc + "，" + constellation;
        } else {
            // The unknown text is appended directly, without the "，" separator that a real
            // constellation gets.
            desc += ApplicationContext.getContext().getString(R.string.live_party_user_info_model_unknown);
        }
        return desc;
    }

    /**
     * 处理添加好友的信息
     *
     * @param response 返回的信息
     * @param userId   添加好友的userid
     */
    final void handleAddFriendSucceed(ZYUserBusinessPtlbuf.ResponseAddFriend response, long userId) {
        // A response without rcode does nothing. With rcode 0, the user is added to the local
        // friend list and a ChangeRelationEvent is posted, even when the callback is null.
        if (response.hasRcode()) {
            if (response.getRcode() == 0) {
                if (mICallback != null) {
                    mICallback.onAddFriendSuccess();
                }
                FriendRelationManager.getInstance().addFriendListUser(userId);
                EventBus.getDefault().post(new ChangeRelationEvent(userId));
            } else {
                // A non-zero rcode shows a toast only when the prompt carries a message; otherwise
                // the failure is silent.
                if (response.getPrompt() != null && response.getPrompt().hasMsg()) {
                    if (mICallback != null) {
                        mICallback.onShowToast(response.getPrompt().getMsg());
                    }
                }
            }
        }
    }

    /**
     * A non-zero rcode shows no relation at all. An empty relation list does nothing. Otherwise
     * the first entry's relationFlag selects the two booleans passed to onShowRelations.
     */
    final void handleGetLikeUsersRelationsSucceed(ZYUserBusinessPtlbuf.ResponseLikeUsersRelations response,
                                                  boolean showToast, final long userId) {
        if (response.hasRcode()) {
            if (response.getRcode() != 0) {
                mICallback.onShowRelations(false, false);
            } else if (response.getUsersRelationsList() != null && response.getUsersRelationsList().size() > 0) {
                ZYComuserModelPtlbuf.usersRelation userRelation = response.getUsersRelationsList().get(0);
                long relationFlag = userRelation.getRelationFlag();
                // The relation is applied only when the entry carries a check flag and the masked
                // value is not negative.
                if (userRelation.hasCheckFlag()
                        && (userRelation.getCheckFlag() & relationFlag) >= 0) {
                    if (mICallback != null) {
                        // Flag 0 gives (false, false), 2 gives (true, false), 3 gives (true, true)
                        // and 1 gives (false, true). Flags 1 and 3 also add the user to the local
                        // friend list. Any other flag value changes nothing.
                        if (relationFlag == A_NO_LINK_B) {
                            if (showToast) {
                                ShowUtils.toast(ResUtil.getString(R.string.删除成功));
                            }
                            mICallback.onShowRelations(false, false);
                        } else if (relationFlag == B_LIKE_A) {
                            mICallback.onShowRelations(true, false);
                        } else if (relationFlag == A_LINK_B) {
                            if (showToast) {
                                ShowUtils.toast(ResUtil.getString(R.string.好友请求已发送));
                            }
                            mICallback.onShowRelations(true, true);
                            FriendRelationManager.getInstance().addFriendListUser(userId);
                        } else if (relationFlag == A_LIKE_B) {
                            if (showToast) {
                                ShowUtils.toast(ResUtil.getString(R.string.好友请求已发送));
                            }
                            mICallback.onShowRelations(false, true);
                            FriendRelationManager.getInstance().addFriendListUser(userId);
                        }
                    }
                }
            }
        }
    }

    private void loadLocalUserInfo(long userId) {
        // No locally cached user means nothing is shown until the server reply arrives.
        com.dorvinia.squeak.common.base.utils.database.db.User user = UserManager.INSTANCE.getUserByUid(userId);
        if (user != null) {
            String userDesc = getUserDesc(user.age, user.gender, user.constellation);
            // The tone is passed as empty because the local record does not store it. The url is
            // whatever mPlayUrl holds at this moment, which may be null.
            mICallback.onShowUserInfo(user.getCardImage(), user.getNickname(), userDesc, "", user.band, mPlayUrl, user.getTags());
        }
    }

    @Override
    public void banned(long partyId, final User user, final boolean isBan) {
        // A second ban or unban request sent while one is pending is dropped, and no callback
        // fires for it.
        if (isRequestingCommentBan) {
            return;
        }
        isRequestingCommentBan = true;
        // isBan is sent in the request and handed back to the success callback unchanged. The
        // request times out after 30 seconds and delivers on the main thread.
        PartySceneWrapper.getInstance()
                .sendITRequestOperationPartyCommentBan(partyId, user.getUserId(), isBan)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(createOperationPartyCommentBan(user, isBan));
    }

    @Override
    public void onDestroy() {
        // The isRegistered check makes a repeated onDestroy harmless as far as EventBus is
        // concerned.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUserMessageObserver != null) {
            mUserMessageObserver.unSubscribe();
        }
        if (getUserInfoBgResObserver != null) {
            getUserInfoBgResObserver.unSubscribe();
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoicePlayerStateChanged(VoicePlayerStateChangedEvent event) {
        if (mICallback == null) {
            return;
        }
        // Status 4 always stops the playing indicator. Status 3 starts it only when the event url
        // matches mPlayUrl, and it stops the indicator if either url is empty. A different
        // non-empty url, for example another card playing, leaves the indicator unchanged.
        switch (event.getStatus()) {
            case 4:
                mICallback.onStopPlayVoice();
                break;
            case 3:
                if (TextUtils.isNullOrEmpty(event.getUrl()) || TextUtils.isNullOrEmpty(mPlayUrl)) {
                    mICallback.onStopPlayVoice();
                } else {
                    if (event.getUrl().contentEquals(mPlayUrl)) {
                        mICallback.onStartPlayVoice();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyGuestOperationSuccess(PartyGuestOperationSuccessEvent event) {
        if (event != null) {
            // Operation 5 sets the mic flag and 4 clears it. Operation 3 clears both the seat flag
            // and the waiting flag. Operation 1 sets waiting and 2 clears it, and any other code
            // is ignored.
            int operation = event.getOperation();
            if (operation == 5) {
                mIsOpenMic = true;
            } else if (operation == 4) {
                mIsOpenMic = false;
            } else if (operation == 3) {
                mIsOnSeat = false;
                mIsWaiting = false;
            } else if (operation == 1) {
                mIsWaiting = true;
            } else if (operation == 2) {
                mIsWaiting = false;
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWaitingUsers(PartyWaitingUsersEvent event) {
        if (event != null && event.data != null) {
            // Recomputes the waiting flag for the session user from the full waiting list carried
            // by the event.
            mIsWaiting = WaitingSeatHelper.isUserOnWaiting(ZySessionDbHelper.getSession().getSessionUid(), event.data);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartySeatInfo(PartySeatInfoEvent event) {
        if (event != null && event.data != null) {
            // Recomputes the seat and mic flags for the session user and mirrors both into
            // PartyMiniFloatManager. Sitting on a seat also clears the waiting flag.
            mIsOnSeat = SeatInfoHelper.isUserOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data);
            mIsOpenMic = SeatInfoHelper.isOpenMicOnSeat(ZySessionDbHelper.getSession().getSessionUid(), event.data);
            PartyMiniFloatManager.getInstance().setOpenMic(mIsOpenMic);
            PartyMiniFloatManager.getInstance().setOnSeat(mIsOnSeat);
            if (mIsOnSeat) {
                mIsWaiting = false;
            }
        }
    }

    @Override
    public void playVoiceHandle() {
        if (mICallback == null) {
            return;
        }
        // Waiting for a seat, or sitting on one, blocks voice card playback; both cases report the
        // same message.
        if (mIsWaiting) {
            mICallback.onPlayVoiceHandleFail(ApplicationContext.getContext().getString(R.string.live_party_user_info_model_listen_to_sound_card));
            return;
        }
        if (mIsOnSeat) {
            mICallback.onPlayVoiceHandleFail(ApplicationContext.getContext().getString(R.string.live_party_user_info_model_listen_to_sound_card));
            return;
        }

        // An empty or null url makes the call a no-op, with no callback.
        if (!TextUtils.isNullOrEmpty(mPlayUrl)) {

            // The player is a shared singleton, so if it is playing any url, this call stops it
            // rather than switching to this card.
            if (ZYVoicePlayer.getInstance().isPlaying()) {
                ZYVoicePlayer.getInstance().stopPlay();
                mICallback.onStopPlayVoice();
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INFOPOPUP_PAUSE_CLICK");
            } else {
                ZYVoicePlayer.getInstance().playUrl(mPlayUrl, false);
                mICallback.onStartPlayVoice();
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INFOPOPUP_PLAY_CLICK");
            }
        }
    }
}
