/*
 * Presents the liked-users list and the like and removal actions on it. sendLikeUsersScene loads
 * pages using a performanceId cursor, turns each returned user into a LikeUser marked for mutual
 * like and new-fan status, and passes the page with its last-page flag to the view.
 * requestRemoveFriend and sendLikeScene show loading, send a cancel-like or add-friend request,
 * hide loading on any outcome, and report success, failure or the server's prompt. isLoading,
 * performanceId and isLastPage persist across calls and are updated from the request callbacks.
 */
package com.dorvinia.squeak.usermodule.fans.presenter;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.common.base.bean.FreshType;
import com.dorvinia.squeak.common.base.bean.RelationType;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.usermodule.base.models.bean.LikeUser;
import com.dorvinia.squeak.usermodule.base.network.UserSceneWrapper;
import com.dorvinia.squeak.usermodule.fans.component.ILikeUsersComponent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LikeUsersPresenter implements ILikeUsersComponent.IPresenter {
    /**
     * True while a list request is pending. It is set before subscribing and cleared in
     * doOnTerminate, so a second list call made during that time is dropped.
     */
    private boolean isLoading;
    final ILikeUsersComponent.IView iView;
    /**
     * Holds the observer of the most recent removal request.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser>> mRemoveFriendObserver;
    /**
     * Paging cursor sent with each list request. An empty string asks for the first page, and each
     * successful page replaces it with the server's value.
     */
    String performanceId = "";
    /**
     * Last-page flag from the latest successful list response, passed on to the view with that
     * page.
     */
    boolean isLastPage;

    public LikeUsersPresenter(ILikeUsersComponent.IView iView) {
        this.iView = iView;
    }

    @Override
    public void requestRemoveFriend(long targetId) {
        if (iView != null) {
            iView.showLoading();
        }
        // Results are observed on the main thread. A reply slower than 30 seconds ends in onError,
        // which still hides the loading state.
        ModuleServiceUtil.UserService.scene.sendITCancelLikeUserScene(targetId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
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
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseCancelLikeUser> result) {
                        if (iView != null) {
                            iView.hideLoading();
                        }
                        ZYUserBusinessPtlbuf.ResponseCancelLikeUser response = result.getResp();
                        // A response with no rcode only hides loading, and the view gets neither
                        // success nor failure.
                        if (response.hasRcode()) {
                            if (response.getRcode() == 0) {
                                if (iView != null) {
                                    iView.onRemoveFriendSuccess(targetId);
                                }
                            } else {
                                // Any non-zero rcode counts as failure, and the server prompt is
                                // shown as well when it carries a message.
                                if (iView != null) {
                                    iView.onRemoveFriendFail(targetId);
                                }
                                if (response.getPrompt() != null && response.getPrompt().hasMsg()) {
                                    if (iView != null) {
                                        iView.showToast(response.getPrompt().getMsg());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (iView != null) {
                            iView.hideLoading();
                        }
                    }
                });
    }

    @Override
    public void sendLikeScene(long targetUserId) {
        if (iView != null) {
            iView.showLoading();
        }
        ModuleServiceUtil.UserService.scene.sendITAddFriendScene(targetUserId, 0)
                .asObservable()
                .subscribe(createAddFriendObs(targetUserId));
    }

    /**
     * Captures userId so that the success path can tell the view which user was liked.
     */
    private SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> createAddFriendObs(final long userId) {
        return new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {
            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend> responseAddFriendSceneResult) {
                if (iView != null) {
                    iView.hideLoading();
                }
                ZYUserBusinessPtlbuf.ResponseAddFriend responseAddFriend = responseAddFriendSceneResult.getResp();
                handleAddFriendSucceed(responseAddFriend, userId);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                if (iView != null) {
                    iView.hideLoading();
                }
            }
        };
    }

    final void handleAddFriendSucceed(ZYUserBusinessPtlbuf.ResponseAddFriend responseAddFriend, final long userId) {
        // Follows the same outcome rule as removal: rcode 0 reports likeSucceed, another rcode
        // shows the server prompt if it has a message, and a missing rcode reports nothing.
        if (responseAddFriend.hasRcode()) {
            if (responseAddFriend.getRcode() == 0) {
                if (iView != null) {
                    iView.likeSucceed(userId);
                }
            } else {
                if (responseAddFriend.getPrompt() != null && responseAddFriend.getPrompt().hasMsg()) {
                    if (iView != null) {
                        iView.showToast(responseAddFriend.getPrompt().getMsg());
                    }
                }
            }
        }
    }

    @Override
    public void sendLikeUsersScene(@RelationType int type, @FreshType int freshType) {
        // Drops the call while a page is loading. For example, a refresh issued during a load-more
        // is ignored rather than queued.
        if (isLoading) {
            return;
        }
        // Fresh type 1 restarts from the first page by clearing the cursor. Other types continue
        // from the cursor of the last successful page.
        if (freshType == 1) {
            performanceId = "";
        }
        isLoading = true;
        final int finalFreshType = freshType;
        final int finalRelationType = type;
        // Ties the request to the fragment's lifecycle, so its result is not delivered after the
        // DESTROY_VIEW event.
        UserSceneWrapper.getInstance().sendITLikeUsersScene(type, performanceId, freshType)
                .bindFragmentLife(iView, FragmentEvent.DESTROY_VIEW)
                .asObservable()
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnTerminate runs on both completion and error, so a failed page does
                        // not leave isLoading stuck at true.
                        isLoading = false;
                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsers>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsers> likeUsersSceneResult) {
                        // A null response returns without informing the view.
                        if (likeUsersSceneResult.getResp() == null) {
                            return;
                        }
                        ZYUserBusinessPtlbuf.ResponseLikeUsers responseLikeUsers = likeUsersSceneResult.getResp();
                        boolean isOK = false;
                        if (responseLikeUsers.hasRcode()) {
                            if (responseLikeUsers.getRcode() == 0) {
                                isOK = true;
                            }
                        }
                        // Both fields are updated before handleLikeUsers runs. The view therefore
                        // receives this page's last-page flag, and the next request continues
                        // after this page.
                        if (isOK) {
                            //成功了
                            performanceId = responseLikeUsers.getPerformanceId();
                            isLastPage = responseLikeUsers.getIsLast();
                            handleLikeUsers(responseLikeUsers, finalRelationType, finalFreshType);
                        } else {
                            // A missing or non-zero rcode takes the error path, so the view gets
                            // requestLikeUsersFailed with the same fresh type.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        iView.requestLikeUsersFailed(finalFreshType);
                    }
                });
    }

    /**
     * Converts the page's protobuf users into LikeUser rows in server order and hands them to the
     * view. If the users list is null, the view is not called.
     */
    final void handleLikeUsers(ZYUserBusinessPtlbuf.ResponseLikeUsers responseLikeUsers, int type, @FreshType int freshType) {
        List<ZYComuserModelPtlbuf.user> usersList = responseLikeUsers.getUsersList();
        List<Long> eachLikeUserIdsList = responseLikeUsers.getEachLikeUserIdsList();
        if (usersList != null) {
            //有数据
            List<Long> freshFansUserIdsList = null;
            // Only type 2 reads the new-fan ids, so other relation types never mark isNewFans. The
            // new-fan count is sent only on fresh type 1, which is the request that starts from
            // the first page.
            if (type == 2) {
                //是粉丝过来的
                freshFansUserIdsList = responseLikeUsers.getFreshFansUserIdsList();
                if (freshType == 1) {
                    iView.setNewFansCount((int) responseLikeUsers.getFreshFansCount());
                }
            }
            List<LikeUser> likeUsers = new ArrayList<>();
            for (ZYComuserModelPtlbuf.user userProto : usersList) {
                User user = new User(userProto);
                LikeUser likeUser = new LikeUser();
                likeUser.user = user;
                likeUsers.add(likeUser);
                if (eachLikeUserIdsList != null) {
                    // Uses a linear scan for each user. With users 5 and 7 and mutual ids [7],
                    // only user 7 gets isEachLike.
                    for (long useId : eachLikeUserIdsList) {
                        if (useId == userProto.getUserId()) {
                            //是互相喜欢
                            likeUser.isEachLike = true;
                            break;
                        }
                    }
                }
                if (freshFansUserIdsList != null && freshFansUserIdsList.contains(userProto.getUserId())) {
                    likeUser.isNewFans = true;
                }
            }
            // isLastPage is the field just set from this response in onSucceed.
            iView.setLikeUsersData(likeUsers, freshType, isLastPage);
        }
    }
}
