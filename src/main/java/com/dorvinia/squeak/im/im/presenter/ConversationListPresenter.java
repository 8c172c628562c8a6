/*
 * Drives the conversation list screen. It loads stored conversations from the local database into
 * the view, then fetches relation labels and refreshes risk data for their ids. It also fetches
 * the new-fans count, the entrance tag info and the blacklist through network scenes. Results
 * reach the view through iView, which destroyView sets to null, so each callback checks it first.
 * syncRongCloudConversationList reconciles the IM agent's remote conversation list with the local
 * table once per presenter: it caches local rows by id, inserts remote entries missing locally and
 * rewrites local rows whose unread count or preview text differs.
 */
package com.dorvinia.squeak.im.im.presenter;

import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.auth.OnConnectStatusListener;
import com.zentezo.im5.agent.common.IMResultCallback;
import com.zentezo.im5.agent.conversation.IMConversation;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.util.RxDB;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.manager.user.RiskUserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.database.db.UsersRelationLabel;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.base.utils.ConversationUtils;
import com.dorvinia.squeak.im.base.utils.RYMessageUtil;
import com.dorvinia.squeak.im.im.component.IConversationListComponent;
import com.dorvinia.squeak.im.im.helper.RYMessageHelper;
import com.dorvinia.squeak.im.network.IMSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds no threads of its own; scheduling comes from the main handler's delayed posts, RxDB and
 * the scene observables.
 */
public class ConversationListPresenter implements IConversationListComponent.IPresenter {
    IConversationListComponent.IView iView;
    /**
     * Sent with every blacklist request and replaced by the response's value when the response
     * carries one, so each request reuses the value from the last successful reply; it starts as
     * an empty string.
     */
    String performanceId;
    private long mLastFreshTime;
    /**
     * Maps a conversation id, as a decimal string, to its local ZYConversation row; filled during
     * sync so remote target ids, which are strings, can be matched by lookup.
     */
    HashMap<String, Object> conversationCache;
    /**
     * Keeps the user list from the latest successful blacklist response that had at least one
     * entry; an empty response clears the stored blacklist but leaves this field unchanged.
     */
    List<ZYIMModelPtlbuf.blacklistUser> usersList;
    /**
     * Set before the first sync starts and never reset here, so the reconciliation runs at most
     * once for each presenter instance.
     */
    private boolean isSyncRongCloudConversation;

    public ConversationListPresenter(IConversationListComponent.IView iView) {
        performanceId = "";
        mLastFreshTime = 0;
        conversationCache = new HashMap<>();
        isSyncRongCloudConversation = false;
        this.iView = iView;
    }

    private void showToast(final String msg) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ShowUtils.toast(msg);
            }
        });
    }

    @Override
    public void top(long id) {}

    @Override
    public void delete(long id) {
        // Removes only the local database row with this id; the IM agent's remote conversation is
        // not touched.
        ConversationDao.getInstance().delete(id);
    }

    @Override
    public void destroyView() {
        // After this, every pending callback that checks iView skips its view update, so late
        // network or database results are dropped.
        if (iView != null) {
            iView = null;
        }
    }

    @Override
    public void loadConversationListData() {
        // Runs 200 ms after the call on the main handler; repeated calls within that window each
        // schedule their own load.
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxDB.getDBData(new RxDB.RxGetDBDataListener<List<ZYConversation>>() {
                    @Override
                    public List<ZYConversation> getData() {
                        // The same three arguments are used by the sync path, so both read the
                        // same set of local conversations.
                        List<ZYConversation> tempList = ConversationDao.getInstance().getConversationsList(2, 1, 3);
                        // Collections.sort needs ZYConversation to be Comparable, so the displayed
                        // order is whatever its compareTo defines.
                        Collections.sort(tempList);
                        return tempList;
                    }

                    @Override
                    public void onSucceed(List<ZYConversation> data) {
                        // A null result shows nothing and starts no follow-up label or risk
                        // request.
                        if (data == null) {
                            return;
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$5$1");
                        LogzTagUtils.d("获取本地会话数据 - " + data.size());
                        // Null entries are skipped when collecting ids, but the view still
                        // receives the full list, nulls included.
                        List<Long> conversationList = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            ZYConversation conversation = data.get(i);
                            if (conversation != null) {
                                conversationList.add(conversation.id);
                            }
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$5$1");
                        LogzTagUtils.d("getConversationData  loadList success " + data.size());
                        if (iView != null) {
                            iView.setConversationListData(data);
                        }
                        // Called even when the view is gone, because the label query only needs
                        // the ids; an empty id list returns early inside it.
                        queryFriendRelationLabels(conversationList);

                        // 刷新风控用户
                        if (!CollectionUtils.isNullOrEmpty(conversationList)) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$5$1");
                            LogzTagUtils.d("ConversationListPresenter freshRisk request riskUserManager");
                            RiskUserManager.getInstance().forceUpdateRiskByIds(conversationList);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }, 200);
    }

    @Override
    public void queryFriendRelationLabels(List<Long> list) {
        // A null or empty id list sends no request and leaves the current labels on screen
        // unchanged.
        if (CollectionUtils.isNullOrEmpty(list)) {
            return;
        }
        // Results are moved to the Android main thread before the observer runs, so the view can
        // be updated directly.
        ModuleServiceUtil.UserService.scene.sendITRequestRelationsLabelsScene(list).asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseRelationsLabels>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseRelationsLabels> sceneResult) {
                        if (sceneResult == null || sceneResult.getResp() == null) {
                            return;
                        }
                        ZYUserBusinessPtlbuf.ResponseRelationsLabels response = sceneResult.getResp();
                        // A non-zero rcode or a reply with no labels ends processing quietly,
                        // without a re-render.
                        if (response.getRcode() != 0 || response.getUsersRelationLabelsCount() <= 0) {
                            return;
                        }
                        for (int i = 0; i < response.getUsersRelationLabelsCount(); i++) {
                            ZYComuserModelPtlbuf.UsersRelationLabel usersRelationLabel = response.getUsersRelationLabels(i);
                            new UsersRelationLabel(usersRelationLabel);
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$6");
                        LogzTagUtils.d("展示聊天用户标签");
                        // The view re-renders once, after every returned label has gone through
                        // the loop, rather than once per label.
                        if (iView != null) {
                            iView.renderMyFriendRelationLabel();
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        // Failure surfaces only through DebugUtil's toast; the view keeps whatever
                        // labels it already shows.
                        DebugUtil.toast("聊天列表，获取好友标签失败");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    public void requestGetEnjoyMeUserListEntranceTagInfo() {
        // The 30-second RxJava timeout turns a slow reply into an error, so onError runs instead
        // of onSucceed.
        ModuleServiceUtil.UserService.scene.sendITRequestGetEnjoyMeUserListEntranceTagInfo()
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo> sceneResult) {
                        if (sceneResult == null || sceneResult.getResp() == null) {
                            return;
                        }
                        ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo response = sceneResult.getResp();
                        // Only a zero rcode reaches the view; any other code, like an error or
                        // failure, leaves the entrance tag as it was.
                        if (response.getRcode() == 0 && iView != null) {
                            iView.getEnjoyMeUserListEntranceTagInfo(response);
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                    }
                });
    }

    @Override
    public void requestGetNewFansCount() {
        // Every failure path below renders a count of 0, so the badge falls back to zero rather
        // than keeping an old number.
        ModuleServiceUtil.UserService.scene.sendResponseGetNewFansCount().asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // This includes the timeout: after 30 seconds without a reply RxJava
                        // signals a TimeoutException here.
                        if (iView != null) {
                            iView.renderNewFriend(0L);
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseGetNewFansCount> sceneResult) {
                        if (sceneResult == null || sceneResult.getResp() == null) {
                            return;
                        }
                        ZYUserBusinessPtlbuf.ResponseGetNewFansCount response = sceneResult.getResp();
                        // A zero rcode without a count field is treated like an error and shows 0;
                        // for example, rcode 0 with count 5 shows 5.
                        if (response.getRcode() == 0 && response.hasCount()) {
                            long count = response.getCount();
                            if (iView != null) {
                                iView.renderNewFriend(count);
                            }
                        } else {
                            if (iView != null) {
                                iView.renderNewFriend(0L);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        if (iView != null) {
                            iView.renderNewFriend(0L);
                        }
                    }
                });
    }

    @Override
    public void sendITRequestGetBlackListScene() {
        // The subscription is bound to the fragment's DESTROY_VIEW event, and results are not
        // moved to the main thread before onSucceed runs.
        IMSceneWrapper.getInstance().sendITRequestGetBlackListScene(performanceId).bindFragmentLife(iView, FragmentEvent.DESTROY_VIEW).asObservable()
                .subscribe(new SceneObserver<SceneResult<ZYIMBusinessPtlbuf.ResponseGetBlacklist>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYIMBusinessPtlbuf.ResponseGetBlacklist> result) {
                        if (result != null && result.getResp() != null) {
                            ZYIMBusinessPtlbuf.ResponseGetBlacklist responses = result.getResp();
                            // Replies with no rcode or a non-zero rcode are ignored completely, so
                            // the stored blacklist and performanceId stay unchanged.
                            if (responses != null && responses.hasRcode()) {
                                int rCode = responses.getRcode();
                                if (rCode == 0) {
                                    if (responses.hasPerformanceId()) {
                                        // Updated before the list is stored, so setUserBlacklist
                                        // or clearUserBlacklist below receives the value from this
                                        // same reply.
                                        performanceId = responses.getPerformanceId();
                                    }
                                    int listcount = responses.getUsersCount();
                                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$1");
                                    LogzTagUtils.d("myUserId =" + ZySessionDbHelper.getSession().getSessionUid()
                                                    + ",获取我的黑名单数量=" + listcount);
                                    // A positive count replaces the stored blacklist with this
                                    // reply's users; a count of 0 clears it instead of leaving
                                    // older entries.
                                    if (listcount > 0) {
                                        usersList = responses.getUsersList();
                                        for (ZYIMModelPtlbuf.blacklistUser users : usersList) {
                                            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$1");
                                            LogzTagUtils.d(String.format("get Blacklist userId=%s", users.getUserId()));
                                        }
                                        IMSceneWrapper.getInstance().setUserBlacklist(usersList, performanceId);
                                    } else {
                                        IMSceneWrapper.getInstance().clearUserBlacklist(performanceId);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void syncRongCloudConversationList() {
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the agent is not connected when the 1-second delay ends, nothing happens and
                // no retry is scheduled; a later call must trigger the sync again.
                if (IMAgent.getInstance().getCurrentConnectionStatus() == OnConnectStatusListener.ConnectionStatus.CONNECTED) {
                    // The flag is set before the work starts, so a second call arriving while the
                    // first sync is still running does not start another one.
                    if (!isSyncRongCloudConversation) {
                        isSyncRongCloudConversation = true;
                        syncRongCloudMessageInternal();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Reads local rows first, then asks the IM agent for its list, so the cache is complete before
     * any remote entry is compared.
     */
    private void syncRongCloudMessageInternal() {
        RxDB.getDBData(new RxDB.RxGetDBDataListener<List<ZYConversation>>() {
            @Override
            public List<ZYConversation> getData() {
                // Unlike loadConversationListData, this list is not sorted, because the rows are
                // only used for lookup by id.
                return ConversationDao.getInstance().getConversationsList(2, 1, 3);
            }

            @Override
            public void onSucceed(List<ZYConversation> data) {
                // With no local rows the cache stays as it was, and every remote conversation not
                // already cached goes through the insert branch.
                if (data != null && data.size() != 0) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3");
                    LogzTagUtils.d("本地列表有数据");
                    for (int i = 0; i < data.size(); i++) {
                        ZYConversation conversations = data.get(i);
                        // Entries are added without removal, so rows cached by an earlier pass
                        // stay in the map for this presenter's lifetime.
                        conversationCache.put(String.valueOf(conversations.id), conversations);
                    }
                }

                IMAgent.getInstance().getConversationList(new IMResultCallback<List<IMConversation>>() {
                    @Override
                    public void onSuccess(List<IMConversation> imConversations) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                        LogzTagUtils.d("同步融云会话列表成功");
                        // An empty or null remote list ends the sync without any database write.
                        if (imConversations == null || imConversations.size() == 0) {
                            return;
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                        LogzTagUtils.d("同步融云会话列表存在数据");
                        // The session uid as a string is compared with each conversation's sender
                        // id to decide whether the latest message was sent by this user.
                        String myUserId = String.valueOf(ZySessionDbHelper.getSession().getSessionUid());
                        try {
                            for (int i = 0; i < imConversations.size(); i++) {
                                IMConversation remoteConv = imConversations.get(i);
                                // The cast holds because only ZYConversation values are put into
                                // the cache; lookup uses the target id string exactly as the agent
                                // returns it.
                                ZYConversation localConv = (ZYConversation) conversationCache.get(String.valueOf(remoteConv.getTargetId()));
                                if (localConv == null) {
                                    ZYConversation insertConv = new ZYConversation();
                                    insertConv.id = Long.valueOf(remoteConv.getTargetId());
                                    insertConv.unreadCount = remoteConv.getUnreadMessageCount();
                                    // Sent time is in milliseconds and time holds whole seconds,
                                    // so 5,250 ms is stored as 5.
                                    insertConv.time = (int) (remoteConv.getSentTime() / 1000);
                                    IMessage msg = remoteConv.getLatestMessage();

                                    // Insertion needs a latest message, at least one unread
                                    // message, and a content type other than 6 or 7. Type 8 passes
                                    // only when isSystemGeneralConversationVisual is true, and
                                    // hidden or party-invitation messages are excluded. Anything
                                    // that fails is skipped without writing.
                                    if (msg != null && remoteConv.getUnreadMessageCount() > 0
                                            && RYMessageUtil.getRyMsgContentType(msg) != 6
                                            && RYMessageUtil.getRyMsgContentType(msg) != 7
                                            && (RYMessageUtil.getRyMsgContentType(msg) != 8
                                            || (RYMessageHelper.isSystemGeneralConversationVisual(remoteConv)))
                                            && !RYMessageHelper.isHiddenMsg(remoteConv)
                                            && !RYMessageHelper.isPartyInvitationMsg(remoteConv)) {
                                        if (msg.getUserInfo() != null) {
                                            UserInfo info = msg.getUserInfo();
                                            if (!TextUtils.isEmpty(info.getPortraitURL())) {
                                                insertConv.portrait = info.getPortraitURL();
                                            }
                                            insertConv.title = info.getNickName();
                                        }
                                        // Both direction values come from the same sender test: 1
                                        // when this user sent the latest message, otherwise 2.
                                        insertConv.messageType = 3;
                                        insertConv.direction = myUserId.equals(remoteConv.getSenderUserId()) ? 1 : 2;
                                        insertConv.sendState = 0;
                                        String latestContent = "";
                                        if (remoteConv.getLatestMessage() != null) {
                                            MsgDirection direction = myUserId.equals(remoteConv.getSenderUserId()) ? MsgDirection.SEND : MsgDirection.RECEIVE;
                                            // A conversation whose latest message this user sent
                                            // is skipped entirely unless its content type is 24;
                                            // the continue moves on to the next remote entry.
                                            if (direction == MsgDirection.SEND && RYMessageUtil.getRyMsgContentType(remoteConv.getLatestMessage()) != 24) {
                                                continue;
                                            }
                                            latestContent = ConversationUtils.getConversationContent(remoteConv.getConvType(), remoteConv.getLatestMessage(), direction);
                                        }
                                        // A row is written only when ConversationUtils produced
                                        // non-empty preview text, so a message type it cannot
                                        // describe is never inserted.
                                        if (!TextUtils.isNullOrEmpty(latestContent)) {
                                            insertConv.content = latestContent;
                                            // The row is stamped with the current session uid
                                            // before the replace, tying it to the signed-in
                                            // account.
                                            insertConv.userId = ZySessionDbHelper.getSession().getSessionUid();
                                            ConversationDao.getInstance().replaceConversation(insertConv);
                                            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                                            LogzTagUtils.d("同步融云：会话列表存在不匹配数据，并且本地数据库没有");
                                        }
                                    }
                                } else {
                                    // For an existing row the sender test decides direction again;
                                    // messages sent by this user never update the local row in
                                    // this branch.
                                    MsgDirection direction = myUserId.equals(remoteConv.getSenderUserId()) ? MsgDirection.SEND : MsgDirection.RECEIVE;
                                    IMessage lastMsg = remoteConv.getLatestMessage();
                                    if (lastMsg != null) {
                                        String latestContent = ConversationUtils.getConversationContent(remoteConv.getConvType(), remoteConv.getLatestMessage(), direction);
                                        // Uses the same content-type, hidden and party-invitation
                                        // filters as the insert branch, without the unread-count
                                        // requirement, and also excludes sent messages.
                                        if (RYMessageUtil.getRyMsgContentType(lastMsg) != 6 && RYMessageUtil.getRyMsgContentType(lastMsg) != 7 && (RYMessageUtil.getRyMsgContentType(lastMsg) != 8 || (RYMessageHelper.isSystemGeneralConversationVisual(remoteConv)))
                                                && !RYMessageHelper.isHiddenMsg(remoteConv)
                                                && !RYMessageHelper.isPartyInvitationMsg(remoteConv)
                                                && direction != MsgDirection.SEND) {
                                            // A null preview becomes an empty string so the equals
                                            // call below cannot throw and compares like empty
                                            // text.
                                            if (TextUtils.isNullOrEmpty(latestContent)) {
                                                latestContent = "";
                                            }
                                            // Writes only on a real difference: for example, local
                                            // unread 2 with remote unread 3 updates the row, while
                                            // equal counts and equal text leave it untouched.
                                            if (remoteConv.getUnreadMessageCount() != localConv.unreadCount || !latestContent.equals(localConv.content)) {
                                                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                                                LogzTagUtils.d("同步融云：remoteConv unreadCount" + remoteConv.getUnreadMessageCount() + "  localConv unreadCount" + localConv.unreadCount);
                                                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                                                LogzTagUtils.d("同步融云：remoteConv content" + latestContent + "  localConv content" + localConv.content);
                                                // Only the unread count and preview text are copied;
                                                // time, title and portrait keep their local values.
                                                localConv.unreadCount = remoteConv.getUnreadMessageCount();
                                                localConv.content = latestContent;
                                                ConversationDao.getInstance().replaceConversation(localConv);
                                                LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                                                LogzTagUtils.d("同步融云：会话列表存在不匹配数据,本地数据有");
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                            LogzTagUtils.e("同步融云：消息失败异常，进入exception:");
                            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                            LogzTagUtils.e(e);
                        }
                    }

                    @Override
                    public void onError(int errorCode, int recallCode, String error) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/presenter/ConversationListPresenter$3$1");
                        LogzTagUtils.d("同步融云：会话列表获取失败");
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }
}
