/*
 * Runs the gift panel of a party room: gift groups, sending gifts, the user's parcel and wearable
 * items, and wallet updates. Gift groups are read from the local database first and then fetched
 * from the network. The fetched groups are parsed, written back to the database and passed to the
 * UI. Gift sends go to one user or to a batch of users; a successful send posts LocalGiftTask
 * runnables on the main handler, and these turn into EventBus effect events. Results reach the
 * panel only through the ICallback. mPartyId and mRoomType come from PartyBaseInfoEvent, and sends
 * are dropped until a party id has arrived. Each request type keeps its latest observer in a field
 * so that onDestroy can unsubscribe it.
 */
package com.dorvinia.squeak.live.party.models.model;

import android.os.SystemClock;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.base.base.models.Wallet;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.base.mvp.MvpBaseObserver;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.common.base.event.MyWalletEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.dao.wallet.MyWalletDao;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.common.database.bean.GiftGroup;
import com.dorvinia.squeak.live.common.database.bean.GiftProduct;
import com.dorvinia.squeak.live.common.database.dao.GiftGroupDao;
import com.dorvinia.squeak.live.common.database.dao.GiftProductDao;
import com.dorvinia.squeak.live.gift.models.GiftSceneWrapper;
import com.dorvinia.squeak.live.gift.models.bean.LiveLocalGiftEffectEvent;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartySendGiftNoAddFriendEvent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftGroup;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;
import com.dorvinia.squeak.live.party.models.bean.status.RoomType;
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager;
import com.dorvinia.squeak.live.party.views.gift.PartyGiftPopup;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the gift component's model. It registers itself on EventBus to receive party info and
 * wallet changes, and reports results back through ICallback. Each create*Obs factory both returns
 * its observer and stores it in the matching field, so creating an observer replaces whatever that
 * field held before.
 */
public class PartyGiftModel extends BaseModel implements IPartyGiftComponent.IModel {
    /**
     * Receives every UI-facing result. onDestroy sets it to null, so most observer callbacks check
     * it before use and silently drop late responses.
     */
    IPartyGiftComponent.IModel.ICallback mICallback;
    /**
     * Stays 0 until a PartyBaseInfoEvent supplies an id. Both requestSendGift overloads return
     * early while it is 0. The id is also copied into every LocalGiftTask and every analytics
     * report.
     */
    private long mPartyId;
    /**
     * Holds the observer of the latest batch send so that the next batch send and onDestroy can
     * reach it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch>> mPartyBatchGiveGiftObserver;
    /**
     * Room type from the latest PartyBaseInfoEvent. Used only when getLiveType maps it through
     * RoomType.getRoomReport for analytics.
     */
    private int mRoomType;
    /**
     * Set to true when a wear or cancel-wear request starts, and set back to false in both
     * onSucceed and onFailed of those two observers. While it is true, requestUseWear ignores
     * further calls, so only one wear toggle is in flight at a time.
     */
    private boolean mIsRequestParcelWearUse;
    /**
     * Counts successful single-user sends per receiver id over this model's lifetime. It is
     * created lazily on the first counted send and is used to decide when to query the follow
     * relation.
     */
    private HashMap<Long, Integer> mSendGiftUserMap;
    /**
     * Has two roles. handleSendGiftUser uses it as the send count that triggers a relation query.
     * createLikeUsersRelationsObs uses it as one of the two relationFlag values that lead to the
     * no-add-friend event.
     */
    private final int B_LIKE_A = 2;
    /**
     * The other relationFlag value, 0, that createLikeUsersRelationsObs accepts before posting
     * PartySendGiftNoAddFriendEvent.
     */
    private final int A_NO_LINK_B = 0;


    /**
     * Latest observers of the parcel-list, wear and cancel-wear requests. Each is assigned inside
     * its create*Obs factory, and onDestroy unsubscribes it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo>> mPartyGetPackageObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseWearItem>> mPartyUseWearObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCancelWearItem>> mPartyCancelWearObserver;

    /**
     * Latest observers of the single-user send and of the gift-group request.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGift>> mPartyGiveGiftObserver;
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup>> mPartyGiftGroupObserver;
    /**
     * Starts empty. It is overwritten from any parcel response that carries a performance id, and
     * sent with the next requestParcel call.
     */
    private String mParcelPerformanceId = "";


    /**
     * Registers on EventBus when the model is built so that onEventMyWallet and
     * onEventPartyBaseInfoChanged start receiving events. The isRegistered check prevents a second
     * registration of the same instance. onDestroy undoes the registration.
     */
    public PartyGiftModel(ICallback iCallback) {
        mICallback = iCallback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Handles the reply to requestCancelWearItem for useBag. A transport failure clears the
     * in-flight flag, notifies the panel, shows the no-network toast and reports a failed use with
     * that text. On success, the server's prompt is parsed before the result code is checked, so a
     * prompt is handled even when the code is not 0.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCancelWearItem>> createCancelWearObs(PartyParcelProduct useBag) {
        return mPartyCancelWearObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseCancelWearItem>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                mIsRequestParcelWearUse = false;
                if (mICallback != null) {
                    mICallback.onUseParcelWearFailed(useBag);
                }
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                reportUseProduct(null, useBag,"", 0, ResUtil.getString(R.string.common_no_net_hint), 0);
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseCancelWearItem> sceneResult) {
                mIsRequestParcelWearUse = false;
                if (mICallback == null) {
                    return;
                }
                if (sceneResult != null && sceneResult.getResp() != null) {
                    if (sceneResult.getResp().hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(sceneResult.getResp().getPrompt());
                    }
                    // requestUseWear sends a cancel only when wearIsUsed is true, so flipping the
                    // flag here turns it to false locally. The panel then receives the same
                    // updated object through onUseParcelWearSuccess.
                    if (sceneResult.getResp().getRcode() == 0) {
                        useBag.wearIsUsed = !useBag.wearIsUsed;
                        mICallback.onUseParcelWearSuccess(useBag);
                        reportUseProduct(null, useBag,"", 1, "0", 0);
                        // Only items with wearType 5 touch CommentBubbleManager's login-user flag.
                        // Cancelling such an item sets the flag to false; the matching wear
                        // observer sets it to true.
                        if (useBag.wearType == 5){
                            CommentBubbleManager.INSTANCE.setLoginUserIsWearInParcel(false);
                        }
                    } else {
                        mICallback.onUseParcelWearFailed(useBag);
                        // A non-zero result code is reported with the prompt message as the error
                        // type.
                        reportUseProduct(null, useBag,"", 0, sceneResult.getResp().getPrompt().getMsg(), 0);
                    }
                } else {
                    mICallback.onUseParcelWearFailed(useBag);
                }
            }
        };
    }

    /**
     * Handles the parcel-list reply. The result code must be present and equal to 0 before any
     * items are shown. A missing code, a non-zero code, a null response and a transport failure
     * all end in onShowNetErrorParcelGroups.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo>> createGetPackageObs() {
        return mPartyGetPackageObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo>>() {

            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                if (mICallback != null) {
                    mICallback.onShowNetErrorParcelGroups();
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPackageInfo> sceneResult) {
                if (mICallback == null) {
                    return;
                }
                if (sceneResult != null && sceneResult.getResp() != null) {
                    ZYPartyBusinessPtlbuf.ResponseGetPackageInfo response = sceneResult.getResp();
                    // The performance id is saved before the result code is checked, so even a
                    // reply with an error code updates what the next requestParcel sends.
                    if (response.hasPerformanceId()) {
                        mParcelPerformanceId = response.getPerformanceId();
                    }
                    if (response.hasRcode()) {
                        if (sceneResult.getResp().getRcode() == 0) {
                            // Each protocol item is converted with PartyParcelProduct.from and
                            // keeps the server's order. The response's prompt text is passed along
                            // with the list.
                            if (response.getUserPackageItemInfosCount() > 0) {
                                List<ZYPartyModelPtlbuf.UserPackageItemInfo> protocolUserPackageItemInfos = response.getUserPackageItemInfosList();
                                List<PartyParcelProduct> partyParcelProducts = new ArrayList<>();
                                for (ZYPartyModelPtlbuf.UserPackageItemInfo protocolUserPackageItemInfo : protocolUserPackageItemInfos) {
                                    partyParcelProducts.add(PartyParcelProduct.from(protocolUserPackageItemInfo));
                                }
                                mICallback.onShowParcelGroups(partyParcelProducts,response.getPromptText());
                            } else {
                                // A successful reply with zero items reaches the panel as a null
                                // list, not an empty one, together with the prompt text.
                                mICallback.onShowParcelGroups(null,response.getPromptText());
                            }
                        } else {
                            mICallback.onShowNetErrorParcelGroups();
                        }
                    } else {
                        mICallback.onShowNetErrorParcelGroups();
                    }
                } else {
                    mICallback.onShowNetErrorParcelGroups();
                }
            }
        };
    }

    /**
     * Handles the reply to requestWearItem. It mirrors createCancelWearObs: the same failure path,
     * the same prompt handling and the same reporting. The differences are that a wear request is
     * sent only when wearIsUsed is false, so the flip turns the flag to true, and that wearType 5
     * sets the bubble flag to true.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseWearItem>> createUseWearObs(PartyParcelProduct useBag) {
        return mPartyUseWearObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseWearItem>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                mIsRequestParcelWearUse = false;
                if (mICallback != null) {
                    mICallback.onUseParcelWearFailed(useBag);
                }
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                reportUseProduct(null, useBag,"", 0, ResUtil.getString(R.string.common_no_net_hint), 0);
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseWearItem> sceneResult) {
                mIsRequestParcelWearUse = false;
                if (mICallback == null) {
                    return;
                }
                if (sceneResult != null && sceneResult.getResp() != null) {
                    if (sceneResult.getResp().hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(sceneResult.getResp().getPrompt());
                    }
                    if (sceneResult.getResp().getRcode() == 0) {
                        useBag.wearIsUsed = !useBag.wearIsUsed;
                        mICallback.onUseParcelWearSuccess(useBag);
                        reportUseProduct(null, useBag,"", 1, "0", 0);
                        if (useBag.wearType == 5){
                            CommentBubbleManager.INSTANCE.setLoginUserIsWearInParcel(true);
                        }
                    } else {
                        mICallback.onUseParcelWearFailed(useBag);
                        reportUseProduct(null, useBag,"", 0, sceneResult.getResp().getPrompt().getMsg(), 0);
                    }
                } else {
                    mICallback.onUseParcelWearFailed(useBag);
                }
            }
        };
    }

    /**
     * Handles a batch send to several users. On result code 0 it schedules effects, reports
     * success, updates the wallet, then notifies the panel. The analytics receiver string and
     * people count come from GiftExtraInfoManager's current selection, not from the users
     * argument.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch>> createPartyBatchGiveGiftObs(
            final PartyGiftProduct giftInfo, final PartyParcelProduct partyParcelProductParcel, List<User> users) {
        return mPartyBatchGiveGiftObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch responsePartyGiveGift = sceneResult.getResp();
                    if (responsePartyGiveGift != null) {
                        if (responsePartyGiveGift.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(responsePartyGiveGift.getPrompt());
                        }
                        if (responsePartyGiveGift.getRcode() == 0) {

                            // When box effects exist, the gift-effect list is not walked on its
                            // own. For each index i, box effect i is posted at once, gift effect i
                            // follows after 6000 ms if the box effect has a live resource, and a
                            // type-3 task for gift effect i runs after 2000 ms. For example, 2 box
                            // effects give 2 immediate posts, 2 posts at 2 s and up to 2 at 6 s.
                            // The two lists are paired by position.
                            if (responsePartyGiveGift.getBoxGiftEffectCount() != 0) {
                                for (int i = 0; i < responsePartyGiveGift.getBoxGiftEffectCount(); i++) {
                                    ApplicationUtils.mMainHandler.post(new LocalGiftTask(mPartyId, 1, responsePartyGiveGift.getBoxGiftEffect(i), 0, false));
                                    if (responsePartyGiveGift.getBoxGiftEffect(i).hasLiveGiftEffectResource()) {
                                        ApplicationUtils.mMainHandler.postDelayed(new LocalGiftTask(mPartyId, 1, responsePartyGiveGift.getGiftEffect(i), 0, false), 6000);
                                    }
                                    ApplicationUtils.mMainHandler.postDelayed(new LocalGiftTask(mPartyId, 3, responsePartyGiveGift.getGiftEffect(i), 0), 2000);
                                }
                            } else if (responsePartyGiveGift.getGiftEffectCount() != 0) {
                                // Without box effects, each gift effect gets an immediate type-1
                                // task and a type-3 task after 2000 ms.
                                for (int i = 0; i < responsePartyGiveGift.getGiftEffectCount(); i++) {
                                    ApplicationUtils.mMainHandler.post(new LocalGiftTask(mPartyId, 1, responsePartyGiveGift.getGiftEffect(i), 0, false));
                                    ApplicationUtils.mMainHandler.postDelayed(new LocalGiftTask(mPartyId, 3, responsePartyGiveGift.getGiftEffect(i), 0), 2000);
                                }
                            }
                            reportUseProduct(giftInfo, partyParcelProductParcel,GiftExtraInfoManager.INSTANCE.getReportRevIdStr(), 1, "0", GiftExtraInfoManager.INSTANCE.getSelectedUsers().size() );
                            if (responsePartyGiveGift.hasWallet()) {
                                updateWallet(responsePartyGiveGift.getWallet());
                            }
                            if (mICallback != null) {
                                if (partyParcelProductParcel != null) {
                                    // The parcel count drops by the number of selected users and
                                    // never goes below zero. For example, consumeNum 3 with 5
                                    // selected users gives -2, which is stored as 0.
                                    int i = partyParcelProductParcel.consumeNum - GiftExtraInfoManager.INSTANCE.getSelectedUsers().size();
                                    partyParcelProductParcel.consumeNum = i >= 0 ? i : 0;
                                    mICallback.onGiveParcelSuccess(partyParcelProductParcel);
                                } else {
                                    mICallback.onGiveGiftSuccess();
                                }
                            }
                        } else if (responsePartyGiveGift.getRcode() == 1) {
                            if (mICallback != null && responsePartyGiveGift.hasWallet() && responsePartyGiveGift.getWallet() != null) {
                                mICallback.onBalanceLack(new Wallet(responsePartyGiveGift.getWallet()));
                            }
                            reportUseProduct(giftInfo, partyParcelProductParcel,GiftExtraInfoManager.INSTANCE.getReportRevIdStr(), 0, "余额不足", GiftExtraInfoManager.INSTANCE.getSelectedUsers().size());
                        } else if (responsePartyGiveGift.getRcode() == 2) {
                            if (mICallback != null && responsePartyGiveGift.hasPrompt() && !TextUtils.isNullOrEmpty(responsePartyGiveGift.getPrompt().getMsg())) {
                                mICallback.onGiveGiftFailed(responsePartyGiveGift.getPrompt().getMsg());
                            }
                            reportUseProduct(giftInfo, partyParcelProductParcel,GiftExtraInfoManager.INSTANCE.getReportRevIdStr(), 0, responsePartyGiveGift.getPrompt().getMsg(), GiftExtraInfoManager.INSTANCE.getSelectedUsers().size());
                        }

                    }

                }
            }

            // A transport failure shows the no-network hint and reports a failed send for the
            // current selection.
            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                if (mICallback != null) {
                    mICallback.onGiveGiftFailed(ResUtil.getString(R.string.common_no_net_hint));
                }
                reportUseProduct(giftInfo, partyParcelProductParcel,GiftExtraInfoManager.INSTANCE.getReportRevIdStr(), 0, ResUtil.getString(R.string.common_no_net_hint), GiftExtraInfoManager.INSTANCE.getSelectedUsers().size());
            }
        };
    }

    /**
     * Handles a send to a single user. On result code 0 it plays effects, updates the wallet,
     * reports success with a people count of 1 and notifies the panel. It then counts the receiver
     * toward the relation check.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGift>> createPartyGiveGiftObs(
            final PartyGiftProduct giftInfo, final PartyParcelProduct partyParcelProductParcel, User user) {
        return mPartyGiveGiftObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGift>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiveGift> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    ZYPartyBusinessPtlbuf.ResponsePartyGiveGift responsePartyGiveGift = sceneResult.getResp();
                    if (responsePartyGiveGift != null) {
                        if (responsePartyGiveGift.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(responsePartyGiveGift.getPrompt());
                        }
                        if (responsePartyGiveGift.getRcode() == 0) {

                            // A box effect is posted at once. If the reply also has a gift effect,
                            // an analytics event records the gift id, coin amount, receiver and
                            // party, and the gift effect is posted 6000 ms later. Without a box
                            // effect, the gift effect is posted at once.
                            if (responsePartyGiveGift.hasBoxGiftEffect()) {
                                ApplicationUtils.mMainHandler.post(new LocalGiftTask(mPartyId, 1, responsePartyGiveGift.getBoxGiftEffect(), 0, false));
                                if (responsePartyGiveGift.hasGiftEffect()) {
                                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPEN_TREASURE_CHEST_RESULT", "giftId", responsePartyGiveGift.getGiftEffect().getGiftId(),"money",responsePartyGiveGift.getGiftEffect().getCoinAmount(), "receiverId", user.getUserId(), "partyId", mPartyId);
                                    ApplicationUtils.mMainHandler.postDelayed(new LocalGiftTask(mPartyId, 1,
                                            responsePartyGiveGift.getGiftEffect(), 0, false), 6000);
                                }
                            } else {
                                ApplicationUtils.mMainHandler.post(new LocalGiftTask(mPartyId, 1, responsePartyGiveGift.getGiftEffect(), 0, false));
                            }
                            // In every successful case a type-3 task for the gift effect runs 2000
                            // ms after the send.
                            ApplicationUtils.mMainHandler.postDelayed(new LocalGiftTask(mPartyId, 3, responsePartyGiveGift.getGiftEffect(), 0), 2000);
                            if (responsePartyGiveGift.hasWallet()) {
                                updateWallet(responsePartyGiveGift.getWallet());
                            }
                            reportUseProduct(giftInfo, partyParcelProductParcel, user.getUserId() + "", 1, "", 1);
                            if (mICallback != null) {
                                if (partyParcelProductParcel != null) {
                                    // A single send uses up one parcel item. This decrement is not
                                    // clamped, unlike the batch path; for example, 1 becomes 0.
                                    partyParcelProductParcel.consumeNum--;
                                    mICallback.onGiveParcelSuccess(partyParcelProductParcel);
                                } else {
                                    mICallback.onGiveGiftSuccess();
                                }
                            }
                            // Gifts to the logged-in user are not counted. Counting needs a
                            // current session, because the session uid is what gets compared with
                            // the receiver id.
                            if(ZySessionDbHelper.getSession() != null && user.getUserId() != ZySessionDbHelper.getSession().getSessionUid()) {
                                handleSendGiftUser(user);
                            }
                        } else if (responsePartyGiveGift.getRcode() == 1) {
                            // For result code 1, both the report and onBalanceLack happen only
                            // when the callback is still set and the reply carries a wallet.
                            if (mICallback != null && responsePartyGiveGift.hasWallet() && responsePartyGiveGift.getWallet() != null) {
                                reportUseProduct(giftInfo, partyParcelProductParcel, user.getUserId() + "", 0, "余额不足", 1);
                                mICallback.onBalanceLack(new Wallet(responsePartyGiveGift.getWallet()));
                            }
                        } else if (responsePartyGiveGift.getRcode() == 2) {
                            // For result code 2, both the report and the failure callback need a
                            // live callback and a non-empty prompt message.
                            if (mICallback != null && responsePartyGiveGift.hasPrompt() && !TextUtils.isNullOrEmpty(responsePartyGiveGift.getPrompt().getMsg())) {
                                reportUseProduct(giftInfo, partyParcelProductParcel, user.getUserId() + "", 0, responsePartyGiveGift.getPrompt().getMsg(), 1);
                                mICallback.onGiveGiftFailed(responsePartyGiveGift.getPrompt().getMsg());
                            }
                        }

                    }
                }
            }

            // A transport failure is reported first, then shown to the panel as the no-network
            // hint.
            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                reportUseProduct(giftInfo, partyParcelProductParcel, user.getUserId() + "", 0, ResUtil.getString(R.string.common_no_net_hint), 1);
                if (mICallback != null) {
                    mICallback.onGiveGiftFailed(ResUtil.getString(R.string.common_no_net_hint));
                }
            }
        };
    }

    /**
     * Handles the gift-group reply. hasLocalGift records whether cached groups were already shown,
     * which decides what the panel sees when the network returns nothing. source selects which
     * stored performance id and which database partition are used: 0 for one, any other value for
     * the other.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup>> createSendPartyGiftGroupObs(final boolean hasLocalGift, final int source) {
        return mPartyGiftGroupObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup> sceneResult) {
                if (sceneResult != null && sceneResult.getResp() != null) {
                    ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup response = sceneResult.getResp();
                    // 增加礼包折扣配置
                    if(response.hasGiftDiscountConfig()){
                        GiftExtraInfoManager.INSTANCE.setPartyDiscountCfg(response.getGiftDiscountConfig());
                        if(!GiftExtraInfoManager.INSTANCE.isDisCountToastShow()) {
                            ShowUtils.toast(response.getGiftDiscountConfig().getDiscountTip());
                            GiftExtraInfoManager.INSTANCE.setDisCountToastShow(true);
                        }
                    }
                    if(response.getRcode() == 0) {
                        // The returned performance id is stored under the key for this source.
                        // Later group requests send it once the discount flag is set.
                        if (response.hasPerformanceId()) {
                            if (source == 0) {
                                SharedPreferencesLiveUtils.setGiftGroupPerformanceId(response.getPerformanceId());
                            } else {
                                SharedPreferencesLiveUtils.setGiftGroupGuestPerformanceId(response.getPerformanceId());
                            }
                        }
                        // Parsing runs on the computation scheduler, database writes on the io
                        // scheduler, and the callback on the main thread. This keeps protocol
                        // parsing and disk work off the UI thread.
                        Observable.just(response)
                                .subscribeOn(Schedulers.computation())
                                .map(new Function<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup, List<PartyGiftGroup>>() {
                                    @Override
                                    public List<PartyGiftGroup> apply(ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup responsePartyGiftGroup) throws Exception {
                                        String log = "Schedulers.computation() : " + Thread.currentThread().getName() + " 这里是解析协议数据";
                                        LogzTagUtils.i(log);
                                        return PartyGiftGroup.parseLiveGiftGroups(responsePartyGiftGroup, new ArrayList<>(), source);
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .map(new Function<List<PartyGiftGroup>, List<PartyGiftGroup>>() {
                                    @Override
                                    public List<PartyGiftGroup> apply(List<PartyGiftGroup> partyGiftGroups) throws Exception {
                                        // Locks on this model instance so that two overlapping
                                        // group replies cannot interleave their group and product
                                        // writes.
                                        synchronized (PartyGiftModel.this) {
                                            String log = "增加了同步锁 - Schedulers.io() : " + Thread.currentThread().getName() + " 这里入数据库-start";
                                            LogzTagUtils.i(log);
                                            //写入数据库
                                            if (partyGiftGroups != null && partyGiftGroups.size() > 0) {
                                                // Groups are written for the source first. Then the
                                                // products of each group are written under that
                                                // group's own source and id; groups with no gifts
                                                // are skipped.
                                                GiftGroupDao.getInstance().addNewGiftGroup(partyGiftGroups, source);
                                                for (PartyGiftGroup partyGiftGroup : partyGiftGroups) {
                                                    if (partyGiftGroup.gifts != null && partyGiftGroup.gifts.size() > 0) {
                                                        GiftProductDao.getInstance().addNewGiftProduct(partyGiftGroup.gifts, partyGiftGroup.mGroupSource, partyGiftGroup.getGroupId());
                                                    }
                                                }
                                            }
                                            String log_end = "增加了同步锁 - Schedulers.io() : " + Thread.currentThread().getName() + " 这里入数据库-end";
                                            LogzTagUtils.i(log_end);
                                            return partyGiftGroups;
                                        }
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MvpBaseObserver<List<PartyGiftGroup>>(PartyGiftModel.this) {
                                    @Override
                                    public void onSuccess(List<PartyGiftGroup> partyGiftGroups) {
                                        // A non-empty parse result replaces the panel's groups. An
                                        // empty one shows "no gift" if nothing was cached, or the
                                        // network-error state if cached groups are already on
                                        // screen.
                                        if (mICallback != null && partyGiftGroups != null && partyGiftGroups.size() > 0) {
                                            String log = "AndroidSchedulers.mainThread() : " + Thread.currentThread().getName() + " 这里回调到UI页面";
                                            LogzTagUtils.i(log);
                                            mICallback.onShowNetGift(partyGiftGroups);
                                        } else if (mICallback != null) {
                                            if (!hasLocalGift) {
                                                mICallback.onShowNetNoGift();
                                            } else {
                                                mICallback.onShowNetErrorGift();
                                            }
                                        }
                                    }
                                });
                    } else {
                        // For a non-zero result code, the local groups for this source are checked
                        // on the IO executor. If the database has none, the stored performance id
                        // for this source is cleared.
                        ThreadExecutor.IO.execute(() -> {
                            List<PartyGiftGroup> localGiftGroups = getLocalGiftGroups(source);
                            if (localGiftGroups == null || localGiftGroups.size() == 0) {
                                // 本地没有礼物组，清空 performanceId
                                if (source == 0) {
                                    SharedPreferencesLiveUtils.setGiftGroupPerformanceId("");
                                } else {
                                    SharedPreferencesLiveUtils.setGiftGroupGuestPerformanceId("");
                                }
                            }
                        });

                        // With cached groups already shown, a non-zero result code leaves the
                        // panel as it is. Only an empty panel is told there are no gifts.
                        if (mICallback != null && !hasLocalGift){
                            mICallback.onShowNetNoGift();
                        }
                    }
                }
            }

            // Stream errors and scene failures behave the same way: the "no gift" state appears
            // only if nothing local was shown.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (mICallback != null && !hasLocalGift) {
                    mICallback.onShowNetNoGift();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                //如果请求完，返回失败,并且本地没有拉取到资源
                if (mICallback != null && !hasLocalGift) {
                    mICallback.onShowNetNoGift();
                }
            }
        };
    }
    /**
     * Builds PartyGiftGroup objects from the database rows for this source, copying only id, title
     * and group source. The gifts are left unset for readLocalGiftGroup to fill. The method
     * returns an empty list, not null, when there are no rows.
     */
    final List<PartyGiftGroup> getLocalGiftGroups(int source) {
        List<PartyGiftGroup> partyGiftGroups = new ArrayList<>();
        List<GiftGroup> giftGroups = GiftGroupDao.getInstance().getGiftGroupBySource(source);
        if (giftGroups != null && giftGroups.size() > 0) {
            for (GiftGroup giftGroup : giftGroups) {
                PartyGiftGroup partyGiftGroup = new PartyGiftGroup();
                partyGiftGroup.setGroupId(giftGroup.groupId);
                partyGiftGroup.setTitle(giftGroup.title);
                partyGiftGroup.setGroupSource(giftGroup.groupSource);
                partyGiftGroups.add(partyGiftGroup);
            }
        }
        return partyGiftGroups;
    }
    /**
     * Copies every stored field of the group's products into PartyGiftProduct objects; the stored
     * groupSelect becomes isSelected. Products are looked up by the group's source and id. The
     * method returns an empty list when there are none.
     */
    private List<PartyGiftProduct> getLocalGiftProduct(PartyGiftGroup giftGroup) {
        List<PartyGiftProduct> partyGiftProducts = new ArrayList<>();
        List<GiftProduct> giftProducts = GiftProductDao.getInstance().getGiftProductByGroupId(giftGroup.mGroupSource, giftGroup.getGroupId());
        if (giftProducts != null && giftProducts.size() > 0) {
            for (GiftProduct giftProduct : giftProducts) {
                PartyGiftProduct partyGiftProduct = new PartyGiftProduct();
                partyGiftProduct.productId = giftProduct.productId;
                partyGiftProduct.type = giftProduct.type;
                partyGiftProduct.rawData = giftProduct.rawData;
                partyGiftProduct.name = giftProduct.name;
                partyGiftProduct.price = giftProduct.price;
                partyGiftProduct.giftCount = giftProduct.giftCount;
                partyGiftProduct.value = giftProduct.value;
                partyGiftProduct.cover = giftProduct.cover;
                partyGiftProduct.tag = giftProduct.tag;
                partyGiftProduct.multiple = giftProduct.multiple;
                partyGiftProduct.mGroupSource = giftProduct.groupSource;
                partyGiftProduct.mGroupId = giftProduct.groupID;
                partyGiftProduct.isSelected = giftProduct.groupSelect;
                partyGiftProducts.add(partyGiftProduct);
            }
        }
        return partyGiftProducts;
    }

    private List<PartyGiftGroup> getTestData() {
        List<PartyGiftGroup> data = new ArrayList<>();
        PartyGiftGroup partyGiftGroup = new PartyGiftGroup();
        partyGiftGroup.groupId = 1000;
        partyGiftGroup.title = "礼物";
        List<PartyGiftProduct> giftProducts = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            PartyGiftProduct partyGiftProduct = new PartyGiftProduct();
            partyGiftProduct.productId = i + 1000;
            partyGiftProduct.type = 1;
            partyGiftProduct.rawData = "abc";
            if (i % 2 == 0) {
                partyGiftProduct.name = "小熊";
                partyGiftProduct.price = 123;
                partyGiftProduct.giftCount = 5;
                partyGiftProduct.value = 6;
                partyGiftProduct.tag = "qwe";
                partyGiftProduct.cover = "";
            } else {
                partyGiftProduct.name = "鲜花";
                partyGiftProduct.price = 456;
                partyGiftProduct.giftCount = 7;
                partyGiftProduct.value = 8;
                partyGiftProduct.tag = "rty";
                partyGiftProduct.cover = "";
            }
            giftProducts.add(partyGiftProduct);

        }
        partyGiftGroup.gifts = giftProducts;
        data.add(partyGiftGroup);

        PartyGiftGroup partyGiftGroup1 = new PartyGiftGroup();
        partyGiftGroup1.groupId = 2000;
        partyGiftGroup1.title = "宝箱";
        List<PartyGiftProduct> giftProducts1 = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            PartyGiftProduct partyGiftProduct = new PartyGiftProduct();
            partyGiftProduct.productId = i + 1000;
            partyGiftProduct.type = 1;
            partyGiftProduct.rawData = "abc";
            if (i % 2 == 0) {
                partyGiftProduct.name = "小熊";
                partyGiftProduct.price = 123;
                partyGiftProduct.giftCount = 5;
                partyGiftProduct.value = 6;
                partyGiftProduct.tag = "qwe";
                partyGiftProduct.cover = "";
            } else {
                partyGiftProduct.name = "鲜花";
                partyGiftProduct.price = 456;
                partyGiftProduct.giftCount = 7;
                partyGiftProduct.value = 8;
                partyGiftProduct.tag = "rty";
                partyGiftProduct.cover = "";
            }
            giftProducts1.add(partyGiftProduct);

        }
        partyGiftGroup1.gifts = giftProducts1;
        data.add(partyGiftGroup1);

        PartyGiftGroup partyGiftGroup2 = new PartyGiftGroup();
        partyGiftGroup2.groupId = 3000;
        partyGiftGroup2.title = "钻石";
        List<PartyGiftProduct> giftProducts2 = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            PartyGiftProduct partyGiftProduct = new PartyGiftProduct();
            partyGiftProduct.productId = i + 1000;
            partyGiftProduct.type = 1;
            partyGiftProduct.rawData = "abc";
            if (i % 2 == 0) {
                partyGiftProduct.name = "小熊";
                partyGiftProduct.price = 123;
                partyGiftProduct.giftCount = 5;
                partyGiftProduct.value = 6;
                partyGiftProduct.tag = "qwe";
                partyGiftProduct.cover = "";
            } else {
                partyGiftProduct.name = "鲜花";
                partyGiftProduct.price = 456;
                partyGiftProduct.giftCount = 7;
                partyGiftProduct.value = 8;
                partyGiftProduct.tag = "rty";
                partyGiftProduct.cover = "";
            }
            giftProducts2.add(partyGiftProduct);

        }
        partyGiftGroup2.gifts = giftProducts2;
        data.add(partyGiftGroup2);
        return data;
    }

    private List<PartyParcelProduct> getTestParcelData() {
        List<PartyParcelProduct> data = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            PartyParcelProduct product = new PartyParcelProduct();
            product.itemId = i + 1000;
            // 商品类型 1装扮；2消耗品
            if (i % 2 == 0) {
                product.type = 1;
                product.itemName = "小熊";
                product.itemDesc = "2020年1月";
                product.imgUrl = "http://cdnoffice.example/studio/2019/12/07/2775541972736318518.png";
                product.expireType = 1;

                product.effectTime = new Random().nextInt(2) == 1
                        ? new Random().nextInt(22) * 2400000L
                        + 2400000L :
                        (new Random().nextInt(10) + 1) * 57600000L;
                product.wearType = new Random().nextInt(3) + 1;
                product.wearIsUsed = new Random().nextInt(2) == 1;
            } else {
                product.type = 2;
                product.itemName = "鲜花";
                product.itemDesc = "2020年2月";
                product.imgUrl = "http://cdnoffice.example/studio/2019/11/28/2773862846682016822.png";
                product.expireType = 0;
                product.effectTime = 0;
                product.consumeType = new Random().nextInt(2) + 1;
                //消耗品可使用次数
                product.consumeNum = new Random().nextInt(3) + 1;
            }
            data.add(product);
        }
        return data;
    }

    /**
     * Counts single-user sends per receiver and queries the follow relation exactly once, on the
     * second send. For example, for user 42 the first send stores 1, the second makes 2 and calls
     * requestUsersRelations, and the third makes 3 and does nothing. Null users and users with id
     * 0 are ignored.
     */
    private void handleSendGiftUser(User user) {
        if (user == null || user.getUserId() == 0){
            return;
        }
        if (mSendGiftUserMap == null){
            mSendGiftUserMap = new HashMap<>();
        }
        if (mSendGiftUserMap.containsKey(user.getUserId())){
            Integer count = mSendGiftUserMap.get(user.getUserId()) + 1;
            mSendGiftUserMap.put(user.getUserId(), count);
            if(count == B_LIKE_A){
                requestUsersRelations(user);
            }
        }else{
            mSendGiftUserMap.put(user.getUserId(), 1);
        }
    }

    /**
     * Shows cached groups before any network call. The database read runs on io and the result
     * arrives on the main thread. Every path, including an error in the read, then calls
     * doRequestLiveGiftGroup, passing whether local gifts were shown.
     */
    private void readLocalGiftGroup(final int source) {
        //先读取本地数据库，再请求网络
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<PartyGiftGroup>>() {
                    @Override
                    public List<PartyGiftGroup> apply(Integer integer) throws Exception {
                        String log = "Schedulers.io() : " + Thread.currentThread().getName() + " 这个是本地查询数据库";
                        LogzTagUtils.i(log);
                        // SystemClock.currentThreadTimeMillis counts the current thread's running
                        // time, so the logged duration is thread time, not wall-clock time.
                        long startTime = SystemClock.currentThreadTimeMillis();
                        List<PartyGiftGroup> partyGiftGroups = getLocalGiftGroups(source);
                        if (partyGiftGroups != null && partyGiftGroups.size() > 0) {
                            for (PartyGiftGroup partyGiftGroup : partyGiftGroups) {
                                // Fills each group's gift list from the database, one product
                                // query per group.
                                partyGiftGroup.gifts = getLocalGiftProduct(partyGiftGroup);
                            }

                            String timeLog = "本地数据库读取耗时：" + (SystemClock.currentThreadTimeMillis() - startTime);
                            LogzTagUtils.i(timeLog);
                            return partyGiftGroups;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpBaseObserver<List<PartyGiftGroup>>(PartyGiftModel.this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mICallback != null) {
                            mICallback.onShowLocalNoGift();
                        }
                        doRequestLiveGiftGroup(false, source);
                    }

                    @Override
                    public void onSuccess(List<PartyGiftGroup> partyGiftGroups) {
                        // hasLocalGift becomes true only when the callback is alive and at least
                        // one group was shown. So a destroyed panel leads to a network request
                        // that treats the cache as empty.
                        boolean hasLocalGift = false;
                        if (mICallback != null && partyGiftGroups != null && partyGiftGroups.size() > 0) {
                            String log = "AndroidSchedulers.mainThread() : " + Thread.currentThread().getName() + " 本地有礼物，返回刷新UI";
                            LogzTagUtils.i(log);
                            hasLocalGift = true;
                            long startTime = SystemClock.currentThreadTimeMillis();
                            mICallback.onShowLocalGift(partyGiftGroups);
                            String timeLog = "返回刷新UI耗时：" + (SystemClock.currentThreadTimeMillis() - startTime);
                            LogzTagUtils.i(timeLog);
                        } else {
                            if (mICallback != null) {
                                mICallback.onShowLocalNoGift();
                            }
                        }
                        doRequestLiveGiftGroup(hasLocalGift, source);
                    }
                });
    }

    /**
     * Picks the performance id to send. It is empty while the discount toast flag is false;
     * otherwise it is the stored id for source 0 or for the other source. The reply is handled by
     * a fresh observer from createSendPartyGiftGroupObs.
     */
    private void doRequestLiveGiftGroup(final boolean hasLocalGift, final int source) {
        String performanceId;
        if(!GiftExtraInfoManager.INSTANCE.isDisCountToastShow()) {
            performanceId = "";
        } else {
            if (source == 0) {
                performanceId = SharedPreferencesLiveUtils.getGiftGroupPerformanceId();
            } else {
                performanceId = SharedPreferencesLiveUtils.getGiftGroupGuestPerformanceId();
            }
        }
        // The argument to subscribe is evaluated before subscribe runs, so when the doOnSubscribe
        // consumer runs, mPartyGiftGroupObserver already holds the observer built for this call.
        GiftSceneWrapper.getInstance().sendITRequestPartyGiftGroup(performanceId, source).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mPartyGiftGroupObserver != null) {
                            mPartyGiftGroupObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createSendPartyGiftGroupObs(hasLocalGift, source));
    }

    /**
     * Sends one analytics event for a gift or parcel outcome. A gift wins when both are given. A
     * gift reports its price and a type of "bean" for type 3 or "coin" otherwise. A parcel item
     * reports money 0 and its reportType. When both are null nothing is sent; the wear observers
     * rely on this by passing a null gift.
     */
    private void reportUseProduct(PartyGiftProduct partyGiftProduct,
                                  PartyParcelProduct partyParcelProductParcel, String receiver, int res, String error, int count) {
        if (partyGiftProduct != null) {
            //id： 礼物的id
            //点击赠送的礼物类型（value：金币或金豆）
            //金币数量
            //赠送对象id
            //赠送是否成功（成功，失败）
            //失败类型
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIVE_SEND_RESULT", "giftId", partyGiftProduct.productId,
                    "money", partyGiftProduct.price, "type", partyGiftProduct.type == 3 ? "bean" : "coin",
                    "receiverId", receiver, "result", res, "errorType", error, "partyId", mPartyId,
                    "liveType", getLiveType(), "tab", PartyGiftPopup.mSelectGroupTitle,
                    "peopleNum",count,
                    "source", GiftExtraInfoManager.INSTANCE.getSource());
        } else if (partyParcelProductParcel != null) {
            //包裹物品类型
            //消耗价格
            //赠送对象id
            //赠送是否成功
            //失败类型
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIVE_SEND_RESULT", "giftId", partyParcelProductParcel.itemId,
                    "money", 0, "type", partyParcelProductParcel.reportType, "receiverId", receiver,
                    "result", res, "errorType", error, "partyId", mPartyId, "liveType", getLiveType(), "tab", PartyGiftPopup.mSelectGroupTitle,
                    "peopleNum",count,
                    "source", GiftExtraInfoManager.INSTANCE.getSource());
        }
    }

    /**
     * Asks the user service for the follow relation with this one user. The reply goes to a new
     * observer from createLikeUsersRelationsObs.
     */
    private void requestUsersRelations(User user) {
        //查询关注关系
        List<Long> userIds = new ArrayList<>();
        userIds.add(user.getUserId());
        ModuleServiceUtil.UserService.scene.sendITLikeUsersRelationsScene(userIds)
                .asObservable()
                .subscribe(createLikeUsersRelationsObs(user));
    }

    /**
     * Reads only the first relation in the reply, and needs a result code of 0 and a check flag.
     * The test (checkFlag & relationFlag) >= 0 fails only when both values have the sign bit set;
     * for example, checkFlag 3 with relationFlag 2 gives 2 and passes. The event is then posted
     * only for relationFlag 0 or 2, and only while the callback is alive.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>> createLikeUsersRelationsObs(User user) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sceneResult) {
                ZYUserBusinessPtlbuf.ResponseLikeUsersRelations responseLikeUsersRelations = sceneResult.getResp();
                if (responseLikeUsersRelations.hasRcode() && responseLikeUsersRelations.getRcode() == 0) {
                    if (responseLikeUsersRelations.getUsersRelationsList() != null && responseLikeUsersRelations.getUsersRelationsList().size() > 0) {
                        ZYComuserModelPtlbuf.usersRelation relation = responseLikeUsersRelations.getUsersRelationsList().get(0);
                        long relationFlag = relation.getRelationFlag();
                        long checkFlag = 0;
                        if (relation.hasCheckFlag()) {
                            checkFlag = relation.getCheckFlag();
                        }
                        if (relation.hasCheckFlag() && ((checkFlag & relationFlag) >= 0)) {
                            if (mICallback != null && (relationFlag == A_NO_LINK_B ||relationFlag == B_LIKE_A)){
                                EventBus.getDefault().post(new PartySendGiftNoAddFriendEvent(user));
                            }
                        }

                    }
                }
            }
        };
    }

    /**
     * Entry point for loading gift groups. It always shows local data before it asks the network.
     */
    @Override
    public void requestGiftGroup(final int source) {
        readLocalGiftGroup(source);
    }

    /**
     * Sends one gift or one parcel item to a single user. The call is dropped when there is no
     * party id, no user, a user id of 0, or neither a gift nor a parcel item. The gift becomes a
     * one-element list, or an empty list when absent. A missing parcel item is sent as item id -1.
     */
    @Override
    public void requestSendGift(PartyGiftProduct giftInfo, PartyParcelProduct partyParcelProductParcel, User user, int count) {
        if(mPartyId == 0) {
            return;
        }
        if(user == null || user.getUserId() == 0) {
            return;
        }
        if(giftInfo == null && partyParcelProductParcel == null) {
            return;
        }

        GiftSceneWrapper.getInstance().sendITRequestPartyGiveGift(mPartyId, user.getUserId(),
                giftInfo != null ? Collections.singletonList(giftInfo) : new ArrayList<PartyGiftProduct>(),
                count,
                partyParcelProductParcel != null ? partyParcelProductParcel.itemId : -1)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mPartyGiveGiftObserver != null) {
                            mPartyGiveGiftObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyGiveGiftObs(giftInfo, partyParcelProductParcel, user));
    }

    /**
     * Batch form of requestSendGift. User ids are collected in list order. The same gift-list and
     * -1 parcel conventions apply. The party id and non-empty list guards match the single-user
     * overload.
     */
    @Override
    public void requestSendGift(PartyGiftProduct giftInfo, final PartyParcelProduct partyParcelProductParcel, List<User> mSelectDataList, int count) {
        if(mPartyId == 0) {
            return;
        }
        if(mSelectDataList == null || mSelectDataList.size() == 0) {
            return;
        }
        if(giftInfo == null && partyParcelProductParcel == null) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (User user : mSelectDataList) {
            ids.add(user.getUserId());
        }
        GiftSceneWrapper.getInstance().sendITRequestPartyBatchGiveGift(
                mPartyId, ids,
                giftInfo != null ? Collections.singletonList(giftInfo) : new ArrayList<PartyGiftProduct>(),
                count,
                partyParcelProductParcel != null ? partyParcelProductParcel.itemId : -1)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mPartyBatchGiveGiftObserver != null) {
                            mPartyBatchGiveGiftObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyBatchGiveGiftObs(giftInfo, partyParcelProductParcel, mSelectDataList));
    }


    /**
     * Requests the parcel list with the last performance id from a parcel reply, or an empty
     * string before the first reply. The stream times out after 15 seconds.
     */
    @Override
    public void requestParcel() {
        PartySceneWrapper.getInstance().requestGetPackageInfo(mParcelPerformanceId)
                .asObservable()
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mPartyGetPackageObserver != null) {
                            mPartyGetPackageObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createGetPackageObs());
    }

    /**
     * Toggles the item's wear state: an item already worn gets a cancel request, and any other
     * item gets a wear request. mIsRequestParcelWearUse makes repeated taps no-ops until the
     * observer clears it. Both requests time out after 15 seconds.
     */
    @Override
    public void requestUseWear(PartyParcelProduct partyParcelProduct) {
        if (partyParcelProduct == null) {
            return;
        }
        if (mIsRequestParcelWearUse) {
            return;
        }
        mIsRequestParcelWearUse = true;
        if (partyParcelProduct.wearIsUsed) {
            PartySceneWrapper.getInstance().requestCancelWearItem(partyParcelProduct.itemId)
                    .asObservable()
                    .timeout(15, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (mPartyCancelWearObserver != null) {
                                mPartyCancelWearObserver.unSubscribe();
                            }
                        }
                    })
                    .subscribe(createCancelWearObs(partyParcelProduct));
        } else {
            PartySceneWrapper.getInstance().requestWearItem(partyParcelProduct.itemId)
                    .asObservable()
                    .timeout(15, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (mPartyUseWearObserver != null) {
                                mPartyUseWearObserver.unSubscribe();
                            }
                        }
                    })
                    .subscribe(createUseWearObs(partyParcelProduct));
        }
    }

    /**
     * Unregisters from EventBus, unsubscribes each stored observer that exists, and finally clears
     * the callback. Any reply that still arrives and checks mICallback then does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPartyBatchGiveGiftObserver != null) {
            mPartyBatchGiveGiftObserver.unSubscribe();
        }
        if (mPartyGetPackageObserver != null) {
            mPartyGetPackageObserver.unSubscribe();
        }
        if (mPartyUseWearObserver != null) {
            mPartyUseWearObserver.unSubscribe();
        }
        if (mPartyCancelWearObserver != null) {
            mPartyCancelWearObserver.unSubscribe();
        }
        if (mPartyGiveGiftObserver != null) {
            mPartyGiveGiftObserver.unSubscribe();
        }
        if (mPartyBatchGiveGiftObserver != null) {
            mPartyBatchGiveGiftObserver.unSubscribe();
        }
        mICallback = null;
    }

    /**
     * Maps the current room type to the analytics label used in send reports.
     */
    @Override
    public String getLiveType() {
        return RoomType.getRoomReport(mRoomType);
    }


    /**
     * Rebuilds the wallet from the event's coin and gold-bean values and passes it to the panel.
     * Null events are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyWallet(MyWalletEvent myWalletEvent) {
        if (myWalletEvent == null) {
            return;
        }
        mICallback.onUpdateWallet(new Wallet(myWalletEvent.coin, myWalletEvent.goldBean));
    }

    /**
     * The only place where mPartyId and mRoomType are set. Until this event arrives, sends are
     * skipped and reports carry party id 0.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent partyBaseInfoEvent) {
        if (partyBaseInfoEvent == null || partyBaseInfoEvent.data == null) {
            return;
        }
        mPartyId = partyBaseInfoEvent.data.getPartyId();
        mRoomType = partyBaseInfoEvent.data.getRoomType();
    }
    /**
     * Saves the new coin and gold-bean balance through MyWalletDao, then passes a Wallet built
     * from the protocol object to the panel if it is still attached.
     */
    private void updateWallet(ZYBasicModelPtlbuf.wallet protocolWallet) {
        MyWalletDao.getInstance().saveWallet(new Wallet(protocolWallet.getCoin(), protocolWallet.getGoldBeans()));
        if (mICallback != null) {
            Wallet wallet = new Wallet(protocolWallet);
            mICallback.onUpdateWallet(wallet);
        }
    }
    /**
     * A Runnable posted, directly or delayed, on the main handler. It converts one protocol gift
     * effect and posts it as a LiveLocalGiftEffectEvent with the given type and special-repeat
     * flag. The four-argument constructor sets isSpecialRepeat to false.
     */
    private static class LocalGiftTask implements Runnable {
        private long mPartyId;
        private int type;
        private ZYPartyModelPtlbuf.PartyGiftEffect effect;
        private int totalHitCount;
        public boolean isSpecialRepeat;

        public LocalGiftTask(long partyId, int type, ZYPartyModelPtlbuf.PartyGiftEffect effect, int totalHitCount) {
            this(partyId, type, effect, totalHitCount, false);
        }

        public LocalGiftTask(long partyId, int type, ZYPartyModelPtlbuf.PartyGiftEffect effect, int totalHitCount, boolean isSpecialRepeat) {
            this.mPartyId = partyId;
            this.type = type;
            this.effect = effect;
            this.totalHitCount = totalHitCount;
            this.isSpecialRepeat = isSpecialRepeat;
        }

        /**
         * Posts nothing when the effect is null. The repeat effect's sum is forced to 1, and the
         * event is built with a count of 1, so each task stands for one hit.
         */
        private void postLocalGiftEvent() {
            if (effect != null) {
                PartyGiftEffect liveGiftEffect = PartyGiftEffect.convertFromProtocol(effect);
                if(liveGiftEffect != null &&  liveGiftEffect.getLiveGiftRepeatEffect() != null) {
                    liveGiftEffect.getLiveGiftRepeatEffect().setSum(1);
                }

                String log = "LiveHitLayout-postLocalGiftEvent() -> EventBus.getDefault().post = ["
                        + type + "], sum = [" + 1 + "], liveGiftEffect = [" + liveGiftEffect.toString() + "]";
                LogzTagUtils.d(log);
                EventBus.getDefault().post(new LiveLocalGiftEffectEvent(type, 1, liveGiftEffect, isSpecialRepeat));
            }
        }

        @Override
        public void run() {
            postLocalGiftEvent();
        }

    }
}
