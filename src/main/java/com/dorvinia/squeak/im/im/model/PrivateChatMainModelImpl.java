/*
 * Fetches one target user's profile and the like relation between that user and the current one,
 * and relays results to ICallback. The constructor registers the object on the default EventBus.
 * Profile and relation events posted anywhere, including by getUserInfo itself, reach its
 * subscriber methods, which forward only those about mTargetUserId. Relation answers, whether
 * fetched by getRelations or pushed as events, go through handleUsersRelation, which decodes the
 * flags into toasts, a saved relation code and onMutualConcern. onDestroy unregisters and stops
 * late profile responses from being applied.
 */
package com.dorvinia.squeak.im.im.model;

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.event.ConversationInfoReplaceEvent;
import com.dorvinia.squeak.common.base.event.UpdateUserInfoEvent;
import com.dorvinia.squeak.common.base.event.UpdateUserMessageEvent;
import com.dorvinia.squeak.common.base.event.UserCancelionEvent;
import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.contract.IPrivateChatMainComponent;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateChatMainModelImpl implements IPrivateChatMainComponent.IModel {
    /**
     * A 不喜欢B
     */
    public static final int A_NO_LINK_B = 0;
    /**
     * A 喜欢B ，B 不喜欢A
     */
    public static final int A_LIKE_B = 1;
    /**
     * B 喜欢A，A 不喜欢B
     */
    public static final int B_LIKE_A = 2;
    /**
     * A ，B相互喜欢
     */
    public static final int A_LINK_B = 3;

    ICallback mCallback = null;
    /**
     * Event subscribers drop updates whose user id does not match this one.
     */
    private long mTargetUserId = 0;


    public PrivateChatMainModelImpl(ICallback mCallback, long mTargetUserId) {
        this.mTargetUserId = mTargetUserId;
        this.mCallback = mCallback;
        // Guarded because EventBus throws if the same object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

     /**
      * Set only by onDestroy and read in getUserInfo's response handler.
      */
     boolean isDestroy = false;

    final void handleUsersRelation(long targetUserId, ZYComuserModelPtlbuf.usersRelation usersRelation, boolean isClick) {
        long relation = usersRelation.getRelationFlag();
        long checkType = usersRelation.getCheckFlag();
        // The result keeps only the relation bits selected by checkFlag, e.g. relationFlag 3 with
        // checkFlag 1 gives 1, A_LIKE_B.
        long option = relation & checkType;
        if (usersRelation.hasCheckFlag()) {
            // option is already masked, so this is true only when its sign bit is set, and such
            // values are skipped.
            if ((option & checkType) < 0) {
                return;
            }
            // Each branch saves a relation code for targetUserId and reports two booleans to
            // onMutualConcern: 0 saves 2 with (false,false), 2 saves 2 with (true,false), 3 saves
            // 0 with (true,true), 1 saves 1 with (false,true). Toasts appear only when isClick is
            // true, and B_LIKE_A never shows one.
            if (option == A_NO_LINK_B) {
                if (isClick) {
                    ShowUtils.toast(ResUtil.getString(R.string.删除成功));
                }
                mCallback.onMutualConcern(false,false);
                FriendRelationStateManager.saveRelation(targetUserId, 2);
            } else if (option == B_LIKE_A) {
                mCallback.onMutualConcern(true,false);
                FriendRelationStateManager.saveRelation(targetUserId, 2);
            } else if (option == A_LINK_B) {
                FriendRelationStateManager.saveRelation(targetUserId, 0);
                if (isClick) {
                    ShowUtils.toast(ResUtil.getString(R.string.你们已经成为好友啦));
                }
                mCallback.onMutualConcern(true,true);
            } else if (option == A_LIKE_B) {
                FriendRelationStateManager.saveRelation(targetUserId, 1);
                if (isClick) {
                    ShowUtils.toast(ResUtil.getString(R.string.好友请求已发送));
                }
                mCallback.onMutualConcern(false,true);
            }
        }
    }

    @Override
    public void addFriendGetRelations(final long targetUserId) {
        List<Long> targetUserIds = new ArrayList<>();
        targetUserIds.add(targetUserId);
        ModuleServiceUtil.UserService.scene.sendITLikeUsersRelationsScene(targetUserIds).asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> result) {
                        ZYUserBusinessPtlbuf.ResponseLikeUsersRelations response = result.getResp();
                        if (null == response) {
                            return;
                        }
                        // Needs an explicit rcode of 0 and a non-empty list; only the first entry
                        // is read, since one id was requested.
                        if (response.hasRcode() && response.getRcode() == 0 && response.getUsersRelationsList() != null && response.getUsersRelationsList().size() > 0) {
                            ZYComuserModelPtlbuf.usersRelation usersRelation = response.getUsersRelationsList().get(0);
                            long relation = usersRelation.getRelationFlag();
                            long checkType = usersRelation.getCheckFlag();
                            long option = relation & checkType;
                            if (usersRelation.hasCheckFlag()) {
                                if ((option & checkType) < 0) {
                                    return;
                                }
                                if (option == A_LINK_B) {
                                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_CALL_ADDFRIEND_CALLPROMPT_EXPOSURE", "fromUserId", ZySessionDbHelper.getSession().getSessionUid(), "toUserId", targetUserId);
                                }

                            }
                        }
                    }
                });
    }

    @Override
    public void getRelations(final long targetUserId, final boolean isClick) {
        List<Long> targetUserIds = new ArrayList<>();
        targetUserIds.add(targetUserId);
        ModuleServiceUtil.UserService.scene.sendITLikeUsersRelationsScene(targetUserIds).asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations> responseLikeUsersRelationsSceneResult) {
                        ZYUserBusinessPtlbuf.ResponseLikeUsersRelations response = responseLikeUsersRelationsSceneResult.getResp();
                        LogzTagUtils.d("获取喜欢关系了");
                        if (null == response) {
                            return;
                        }
                        // A missing or non-zero rcode, or an empty list, ends here with no
                        // callback.
                        if (response.hasRcode() && response.getRcode() == 0) {
                            if (response == null || response.getUsersRelationsList() == null || response.getUsersRelationsList().size() <= 0) {
                                return;
                            }
                            handleUsersRelation(targetUserId, response.getUsersRelationsList().get(0), isClick);
                        }
                    }

                });
    }

    @Override
    public void getUserInfo(final long targetUserId) {
        IMSceneWrapper.getInstance().sendITRequestUserMessageScene(targetUserId).asObservable().subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage>>() {
            @Override
            public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseUserMessage> sceneResult) {
                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/model/PrivateChatMainModelImpl$1");
                LogzTagUtils.d("createUserVoiceCardObs onSucceed");
                // Responses arriving after onDestroy are dropped before any prompt, cache or event
                // work.
                if (sceneResult == null || null == sceneResult.getResp() || isDestroy) {
                    return;
                }
                // A prompt is parsed before the rcode is checked, whatever its value.
                if (sceneResult.getResp().hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(sceneResult.getResp().getPrompt());
                }
                if (null == sceneResult.getResp()) {
                    return;
                }
                ZYIMBusinessPtlbuf.ResponseUserMessage resp = sceneResult.getResp();
                if (resp.getRcode() == 0) {
                    UserManager.INSTANCE.saveUser(new User(resp.getUser()));
                    EventBus.getDefault().post(new UpdateUserMessageEvent(resp.getUser(),
                    resp.getTrackUrl(), resp.getTone(), resp.getTag()));
                    EventBus.getDefault().post(new ConversationInfoReplaceEvent(resp.getUser()));
                } else if (resp.getRcode() == 5) {
                    EventBus.getDefault().post(new UserCancelionEvent());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The subscription is not disposed here, so this flag is what stops a pending getUserInfo
        // response.
        isDestroy = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean isLifeCycleDestroy) {
        // Unregisters whatever the argument is; unlike onDestroy it leaves isDestroy false, so
        // getUserInfo responses are still applied.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUserInfo(UpdateUserInfoEvent event) {
        // Runs on the main thread; events for other users are ignored.
        if (null == event || event.getUser() == null) {
            return;
        }
        long userId = event.getUser().getUserId();
        if (mTargetUserId == userId) {
            mCallback.onUpdateUserInfo(event.getUser());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUserMessage(UpdateUserMessageEvent event) {
        if (null == event || event.getUser() == null) {
            return;
        }
        long userId = event.getUser().getUserId();
        if (mTargetUserId == userId) {
            mCallback.onUpdateUserMessage(event.getUser(), event.getTrackUrl(), event.getTone(), event.getTag());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUsersRelation(ZYComuserModelPtlbuf.usersRelation usersRelation) {
        // Accepts the event when the target is on either side, A or B.
        if (null == usersRelation) {
            return;
        } else if (usersRelation.getBUserId() != mTargetUserId && usersRelation.getAUserId() != mTargetUserId) {
            return;
        }

        // With isClick false, pushed updates never toast, and the relation is saved under
        // mTargetUserId.
        handleUsersRelation(mTargetUserId, usersRelation, false);

        long relation = usersRelation.getRelationFlag();
        long checkType = usersRelation.getCheckFlag();
        long option = relation & checkType;
        if (usersRelation.hasCheckFlag() ) {
            if ((option & checkType) < 0) {
                return;
            }
            // Passes true for every decoded value except A_LINK_B, e.g. option 1 gives true and 3
            // gives false.
            mCallback.onUpdateAddFriendEntranceState(!(option == A_LINK_B));
        }
    }
}
