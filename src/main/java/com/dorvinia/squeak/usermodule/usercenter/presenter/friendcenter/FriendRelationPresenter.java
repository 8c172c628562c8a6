/*
 * Drives the relationship actions on another user's page: fetching the friend relation, adding and
 * removing a friend, blacklisting and un-blacklisting, reporting the user, reading whether the
 * target allows chats from fans, and loading extra home-page buttons. Each public request method
 * applies a 30-second timeout, observes on the main thread and routes a zero rcode to a success
 * callback on the view; the two package-private helpers do not switch threads. Most requests keep
 * their observer in a per-kind field, while getUserSetting keeps its Disposable so that onDestroy
 * can cancel it. onDestroy also clears the view, which is why most callbacks check it for null. A
 * successful add-friend chains into requestRelations, so the view receives the updated relation.
 */
package com.dorvinia.squeak.usermodule.usercenter.presenter.friendcenter;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.usercenter.component.friendCenter.IFriendRelationComponent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRelationPresenter implements IFriendRelationComponent.IPresenter {

    /**
     * Relation values as read from a relation flag: A_LINK_B (3) equals A_LIKE_B | B_LIKE_A (1 |
     * 2), so it is the value with both bits set, and A_NO_LINK_B (0) has neither bit.
     */
    public static final int A_NO_LINK_B = 0;
    public static final int A_LIKE_B = 1;
    public static final int B_LIKE_A = 2;
    public static final int A_LINK_B = 3;

    /**
     * Receives all view callbacks; onDestroy sets it to null, so responses arriving later must
     * check it before use.
     */
    IFriendRelationComponent.IView mIView;
    /**
     * User whose chat setting getUserSetting fetches; fixed at construction.
     */
    long mTargetId;
    private int mAddTag;
    /**
     * Each observer field holds the observer passed to the most recent request of its kind and is
     * replaced on every new call of that request.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>> mRelationsObserver;
    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseAddBlacklist>> mAddUserBlackObserver;
    private SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist>> mRemoveUserBlackObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser>> mRemoveFriendObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> mAddFriendObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>> mReportObserver;
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton>> mResponseGetUserHomePageExtendButtonObserver;
    /**
     * Subscription of the latest getUserSetting call; replaced on each call and disposed by
     * onDestroy.
     */
    private Disposable mGetSettingDisposable;

    public FriendRelationPresenter(IFriendRelationComponent.IView view, int addTag, long targetId) {
        this.mIView = view;
        this.mAddTag = addTag;
        this.mTargetId = targetId;
    }

    /**
     * Fetches the relation with one target only to log an exposure event when the masked relation
     * equals A_LINK_B; it calls nothing on the view and applies no timeout or thread switch.
     */
    final void addFriendGetRelations(long targetId) {
        List<Long> uidList = new ArrayList<>();
        uidList.add(targetId);
        ModuleServiceUtil.UserService.scene
                .sendITLikeUsersRelationsScene(uidList)
                .asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sceneResult) {
                        // A reply without a response body is ignored.
                        ZYUserBusinessPtlbuf.ResponseLikeUsersRelations response = sceneResult.getResp();
                        if(response == null){
                            return;
                        }
                        // Requires rcode 0 and at least one relation; only the first entry is
                        // read, since the list was built from the single targetId.
                        if(response.hasRcode() && response.getRcode() == 0 && response.getUsersRelationsList()!=null && response.getUsersRelationsList().size() > 0){
                            ZYComuserModelPtlbuf.usersRelation usersRelation = response.getUsersRelationsList().get(0);
                            // Masks the relation by the check flag: relation 3 with check 3 gives
                            // 3 and logs the event, while relation 3 with check 1 gives 1 and logs
                            // nothing.
                            long relationFlag = usersRelation.getRelationFlag() & usersRelation.getCheckFlag();
                            if(usersRelation.hasCheckFlag() && (usersRelation.getCheckFlag() & relationFlag) >= 0){
                                if(relationFlag == A_LINK_B){
                                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_ADDFRIEND_CALLPROMPT_EXPOSURE", "fromUserId", ZySessionDbHelper.getSession().getSessionUid(), "toUserId", targetId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Asks for mTargetId's user setting with a 20-second timeout and hands allowChattedByFans to
     * the view; failures reach only the base observer.
     */
    final void getUserSetting() {
        CommonSceneWrapper.getInstance()
                .sendITRequestGetUserSetting(mTargetId)
                .asObservable()
                .timeout(20L, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Disposes a still-running earlier call before storing this one, so calls
                        // made through this method leave one settings request live, which
                        // onDestroy can cancel.
                        if (mGetSettingDisposable != null && !mGetSettingDisposable.isDisposed()) {
                            mGetSettingDisposable.dispose();
                        }
                        mGetSettingDisposable = disposable;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserSetting> sceneResult) {
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            // The view is called only when rcode is 0 and a setting is present;
                            // any other reply produces no view call.
                            if (sceneResult.getResp().getRcode() == 0) {
                                ZYComuserModelPtlbuf.userSetting setting = sceneResult.getResp().getUserSetting();
                                if (setting != null) {
                                    mIView.renderAllowChattedByFans(setting.getAllowChattedByFans());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the pending settings request and drops the view; the observer-field requests are not
     * cancelled here, so their callbacks rely on the null checks on mIView.
     */
    @Override
    public void onDestroy() {
        if (mGetSettingDisposable != null && !mGetSettingDisposable.isDisposed()) {
            mGetSettingDisposable.dispose();
        }
        mIView = null;
    }

    @Override
    public void init(Context t) {

    }

    /**
     * No model backs this presenter; callers get null.
     */
    @Override
    public IBaseModel getModel() {
        return null;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void requestAccusation(long userId, long groupId, String type, String reason) {
        // Builds the report's scene data: "homePage" by default, replaced by "groupInfo" with an
        // extraData object when a group is given.
        JSONObject json = new JSONObject();
        try {
            json.put("scene", "homePage");
            // Example: groupId 42 gives {"scene":"groupInfo","extraData":{"groupId":42}}, while
            // groupId 0 or below leaves {"scene":"homePage"}.
            if (groupId > 0) {
                json.put("scene", "groupInfo");
                JSONObject ext = new JSONObject();
                ext.put("groupId", groupId);
                json.put("extraData", ext);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the report is still sent with whatever fields were
            // already put.
            e.printStackTrace();
        }
        //上报0x5302协议
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/presenter/friendcenter/FriendRelationPresenter");
        // Logs the scene JSON under this class's tag before sending it.
        LogzTagUtils.d("0x5302举报参数：%s", json);
        // Sends the type, the reason and the JSON string with a 30-second timeout, delivering
        // results on the main thread.
        UserSceneWrapper.getInstance()
                .sendITReportUserScene(userId, type, reason, json.toString())
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                                   @Override
                                   public void accept(Disposable disposable) throws Exception {
                                       if (mReportObserver != null) {
                                           mReportObserver.unSubscribe();
                                       }
                                   }
                               }
                )
                .subscribe(mReportObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // A transport failure reports failure to the view but logs no analytics
                        // event, unlike a non-zero rcode.
                        if (mIView != null) {
                            mIView.onAccusationFail();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseReportUser> sceneResult) {
                        handleSucceed(sceneResult.getResp());
                    }

                    private void handleSucceed(ZYUserBusinessPtlbuf.ResponseReportUser response) {
                        // rcode 0 logs the report result event with result 1 and tells the view of
                        // success; a null response, a missing rcode or any other code logs result
                        // 0 and reports failure.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_REPORT_RESULT", "targetId", userId, "type", type, "result", 1);
                            if (mIView != null) {
                                mIView.onAccusationSuccess();
                            }
                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_FRIENDHOME_REPORT_RESULT", "targetId", userId, "type", type, "result", 0);
                            if (mIView != null) {
                                mIView.onAccusationFail();
                            }
                        }
                    }
                });
    }

    @Override
    public void requestAddFriend(long userId, AddFriendPBHelper.AddFriendState addFriendState) {
        // Forwards the add-friend state's source type, scene type, reason type and JSON unchanged;
        // a failure reaches only the base observer, and the view hears nothing.
        ModuleServiceUtil.UserService.scene.sendITAddFriendScene(userId, addFriendState.getFromType(), addFriendState.getSceneType(), addFriendState.getReasonType(), addFriendState.getJson())
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mAddFriendObserver != null) {
                            mAddFriendObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mAddFriendObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend> sceneResult) {
                        handleAddFriendResult(sceneResult.getResp());
                    }

                    private void handleAddFriendResult(ZYUserBusinessPtlbuf.ResponseAddFriend response) {
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            // On rcode 0 the relation is fetched again, so the view learns the new
                            // state through onShowRelationsSuccess rather than through a dedicated
                            // add-friend callback.
                            requestRelations(userId, true);
                        }
                    }
                });
    }

    @Override
    public void requestAddUserBlack(long userId) {
        // Adds the user to the blacklist through the IM service; only rcode 0 with a live view
        // produces onAddUserToBlackSuccess, and errors or other codes produce no view callback.
        ModuleServiceUtil.IMService.scene.sendITRequestAddBlackListScene(userId)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mAddUserBlackObserver != null) {
                            mAddUserBlackObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mAddUserBlackObserver = new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseAddBlacklist>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseAddBlacklist> sceneResult) {
                        handleResponseAddBlackList(sceneResult.getResp());
                    }

                    private void handleResponseAddBlackList(ZYIMBusinessPtlbuf.ResponseAddBlacklist response) {
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            if (mIView != null) {
                                mIView.onAddUserToBlackSuccess();
                            }
                        }
                    }
                });
    }

    @Override
    public void requestRelations(long userId, boolean showCallDialog) {
        List<Long> uidList = new ArrayList<>();
        uidList.add(userId);
        ModuleServiceUtil.UserService.scene
                .sendITLikeUsersRelationsScene(uidList)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mRelationsObserver != null) {
                            mRelationsObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mRelationsObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> sceneResult) {
                        handleGetLikeUsersRelationsSucceed(sceneResult.getResp());
                    }

                    private void handleGetLikeUsersRelationsSucceed(ZYUserBusinessPtlbuf.ResponseLikeUsersRelations response) {
                        // Only rcode 0 reaches the view, together with the single requested user's
                        // relation: bit 1 of its flag is my friend request, the flag the bitmap.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            if (mIView != null) {
                                // Example: flag 3 gives true and 3, while flag 2 gives false and
                                // 2.
                                long relationFlag = response.getUsersRelationsList().get(0).getRelationFlag();
                                mIView.onShowRelationsSuccess((relationFlag & 1) == 1, relationFlag);
                            }
                        }
                    }
                });
    }

    /**
     * Cancels the like on the user through the user service; only rcode 0 with a live view calls
     * onRemoveFriendSuccess(true), and other outcomes stay silent.
     */
    @Override
    public void requestRemoveFriend(long userId) {
        ModuleServiceUtil.UserService.scene.sendITCancelLikeUserScene(userId)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mRemoveFriendObserver != null) {
                            mRemoveFriendObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mRemoveFriendObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> sceneResult) {
                        handleResponseCancelLikeUser(sceneResult.getResp());
                    }

                    private void handleResponseCancelLikeUser(ZYUserBusinessPtlbuf.ResponseCancelLikeUser response) {
                        // The view shows the removal with its toast.
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            if (mIView != null) {
                                mIView.onRemoveFriendSuccess(true);
                            }
                        }
                    }
                });
    }

    /**
     * Removes the user from the blacklist; as with requestAddUserBlack, only rcode 0 with a live
     * view reaches the view.
     */
    @Override
    public void requestRemoveUserBlack(long userId) {
        ModuleServiceUtil.IMService.scene.sendITRequestRemoveBlackListScene(userId)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mRemoveUserBlackObserver != null) {
                            mRemoveUserBlackObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mRemoveUserBlackObserver = new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist> sceneResult) {
                        handleResponseRemoveBlacklist(sceneResult.getResp());
                    }

                    private void handleResponseRemoveBlacklist(ZYIMBusinessPtlbuf.ResponseRemoveBlacklist response) {
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            if (mIView != null) {
                                mIView.onRemoveUserToBlackSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Loads extra home-page buttons for a target token; unlike the other requests, both onError
     * and onFailed notify the view, so the view hears of errors whichever observer path they take.
     */
    @Override
    public void requestRequestGetUserHomePageExtendButton(long targetToken) {
        ModuleServiceUtil.UserService.scene
                .sendRequestGetUserHomePageExtendButton(targetToken)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mResponseGetUserHomePageExtendButtonObserver != null) {
                            mResponseGetUserHomePageExtendButtonObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(mResponseGetUserHomePageExtendButtonObserver = new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton>>() {
                    // Reports to the view with the same error callback that onFailed uses.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mIView != null) {
                            mIView.onResponseGetUserHomePageExtendButtonError();
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        if (mIView != null) {
                            mIView.onResponseGetUserHomePageExtendButtonError();
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton> sceneResult) {
                        handleGetLikeUsersRelationsSucceed(sceneResult.getResp());
                    }

                    // Passes the button list only on rcode 0; a null response or any other code
                    // gives no view callback at all, neither success nor error.
                    private void handleGetLikeUsersRelationsSucceed(ZYUserBusinessPtlbuf.ResponseGetUserHomePageExtendButton response) {
                        if (response != null && response.hasRcode() && response.getRcode() == 0) {
                            if (mIView != null) {
                                mIView.onResponseGetUserHomePageExtendButtonSuccess(response.getButtonsList());
                            }
                        }
                    }
                });
    }
}
