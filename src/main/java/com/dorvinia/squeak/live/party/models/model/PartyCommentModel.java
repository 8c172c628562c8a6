/*
 * Feeds a party room's comment list: it polls the server for the latest comments, queues them, and
 * releases them on the main thread to the ICallback with a delay that adapts to the backlog. It
 * also builds local entries from EventBus events and user actions: sent text, room-entry notices,
 * add-friend prompts, system messages and wealth-level upgrades. It sends the user's own comments
 * to the server. A CommentsPollingTask registered with LiveRepeatedTaskManager calls
 * requestCommentsPolling; each response is handed on 1200 ms later, filtered, appended to
 * mPartyCommentList and drained by mRunnable, while the server's interval flows back through
 * IntervalCallback into the task period. mPartyId, set by PartyBaseInfoEvent, gates both polling
 * and which comments are kept. The constructor registers with EventBus, so onDestroy is needed to
 * unregister and remove the task.
 */
package com.dorvinia.squeak.live.party.models.model;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.common.base.event.PartySysMsgEvent;
import com.dorvinia.squeak.common.base.event.PartyWealthLevelUpgradeCommentEvent;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.DisposableUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.BaseCallback;
import com.dorvinia.squeak.live.common.base.utils.BaseWeakCallback;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.common.network.scenes.ITPartyLatestCommentsPollingScene;
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager;
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent.IModel;
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent.IModel.ICallback;
import com.dorvinia.squeak.live.party.event.ChangeRelationEvent;
import com.dorvinia.squeak.live.party.event.MyRoleEvent;
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent;
import com.dorvinia.squeak.live.party.event.PartyEntryRoomCommentEvent;
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent;
import com.dorvinia.squeak.live.party.event.PartySendGiftNoAddFriendEvent;
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentsWrapper;
import com.dorvinia.squeak.live.party.models.bean.partyComments.ResponsePartCommentsDataBean;
import com.dorvinia.squeak.live.party.models.cache.PartyUserCache;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the comment component's model and reports every visible change through mICallback,
 * which may be null in most paths and is then skipped.
 */
public class PartyCommentModel implements IModel {
    //震动的最大延迟时间
    private static final int MAX_DELAY = 200;
    //震动的最小延迟时间
    private static final int MIN_DELAY = 100;
    private static final int UNREAD_THRESHOLD = 100;//阈值
    private static final int DEFAULT_DELAY = 200;//默认震动200
    /**
     * Batch size the drain step removes at once, used only when the backlog exceeds
     * POLLING_COMMENT_COUNT and the UI already shows at least this many items.
     */
    public static final int MAX_INSERT_COUNT = 8;
    /**
     * When more than this many comments are queued before a polled one is added, the queue is cut
     * from the front down to PARTY_COMMENTS_DEMOTION_CACHE_MAX: with 41 queued, 21 are removed, 20
     * remain and the new one makes 21.
     */
    public static int PARTY_COMMENTS_CACHE_MAX = 40;//轮询接口返回评论缓存最大值
    public static int PARTY_COMMENTS_DEMOTION_CACHE_MAX = 20;//轮询接口返回评论缓存

    /**
     * Created once in the constructor; its requesting flag is cleared on every success and failure
     * path of the polling observer so the task can become due again.
     */
    private CommentsPollingTask mRequestCommentsPollingTask;
    private BaseCallback<Integer> mIntervalCallback;
    /**
     * Listeners told the interval after each successful poll; the only entry is added in the
     * constructor, so after resetCommentsPolling or onDestroyCommentsPolling clears it, server
     * intervals no longer reach the task.
     */
    private List<BaseCallback<Integer>> mIntervalCallbacks;
    /**
     * True from the moment mRunnable is posted until it stops rescheduling; keeps
     * startHandlerCommentList from posting a second drain loop.
     */
    private boolean isHandlerRunning;
    /**
     * Set by onStopHandlerComment so the next mRunnable run exits; cleared on resume or when the
     * handler is recreated.
     */
    private boolean isHandlerActivityStop;
    /**
     * On the first poll result the whole queue goes to the UI at once instead of being dripped,
     * and type 6 comments do not get isPlayGameAnim.
     */
    private boolean mIsFirstPollingRequest;
    /**
     * Subscription of the poll in flight; each new poll disposes the previous one before replacing
     * it.
     */
    private Disposable mCommentsPollingDisposable = null;
    //轮询时间间隔
    private int mRequestCommentsPollingInterval = 10;
    private int mRFlag = 25;
    private static final int POLLING_COMMENT_COUNT = 20;
    /**
     * Returned by the server and echoed in the next poll request; set back to null by
     * resetCommentsPolling.
     */
    private String mPerformanceId;
    /**
     * Zero means no poll is sent; comments carrying a different non-zero partyId are dropped while
     * queuing or draining.
     */
    private long mPartyId;
    /**
     * The observer created for the most recent send; unsubscribed on reset and destroy.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSendPartyComment>> mSendPartyCommentObserver;
    /**
     * Queue size seen at the previous drain step, compared with the current size to tune
     * mDelayTime.
     */
    private int mDelaySize = 20;
    /**
     * Milliseconds between drain steps, kept within MIN_DELAY..MAX_DELAY.
     */
    private int mDelayTime = 200;
    /**
     * Ids of comments this client sent; polled comments with these ids are skipped so the user's
     * own text is not shown twice.
     */
    private HashSet<Long> localSendIds = new HashSet<>();
    /**
     * Once true, the local statement prompt is no longer appended to polled results; set after the
     * first poll or by setEnterGreenPrompt(false).
     */
    private boolean mIsShowEnterGreenPrompt = false;

    /**
     * Comments waiting to be shown: polling and sendLocalNormalText append, mRunnable and the
     * first-poll path remove from the front or clear.
     */
    private volatile LinkedList<PartyCommentBean> mPartyCommentList = new LinkedList<>();
    /**
     * Set to null by onDestroyHandlerComment and rebuilt lazily by startHandlerCommentList.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    ICallback mICallback;
    private boolean mCanAddComment = true;
    private boolean mIsYouthMode = false;//是否为青少年模式
    private ILifecycleListener mLifecycleListener;//生命周期回调
    /**
     * Starts at -1 so the first upgrade event with any level of 0 or more is shown.
     */
    private int mCurrentWealthLevel = -1;//当前财富等级
    /**
     * With room type 2 the first poll shows only its last five comments.
     */
    private int mRoomType = 1;//房间类型

    /**
     * Replaced by MyRoleEvent and attached by reference to the user of every locally built
     * comment.
     */
    public List<Integer> mMyRolesList = new ArrayList<>();

    /**
     * One drain step: it stops when paused, idle or empty, retunes the delay from the backlog,
     * hands one comment or a batch to the UI, then reposts itself while comments remain.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            LogzTagUtils.w("mRunnable run .");
            //最小延时100ms,最大延时200ms
            if (isHandlerActivityStop || !isHandlerRunning || mPartyCommentList.isEmpty()) {
                isHandlerRunning = false;
                return;
            }
            // Example: previous size 20 and current size 25 lowers the delay from 200 to 150; a
            // later size of 23 raises it back to 200.
            int oldDelaySize = mDelaySize;//oldDelaySize--上一次循环后剩余的个数,根据此震动
            mDelaySize = mPartyCommentList.size();

            if (mDelaySize > oldDelaySize) {//数据个数比上一次的多
                mDelayTime = mDelayTime - 50;//震动50ms
            } else if (mDelaySize < oldDelaySize) {
                mDelayTime = mDelayTime + 50; //震动50ms
            }
            // Example: a delay of 100 lowered by 50 gives 50, which is raised back to 100; 200
            // plus 50 is capped at 200.
            if (mDelayTime < MIN_DELAY) {//最小100ms
                mDelayTime = MIN_DELAY;
            } else if (mDelayTime > MAX_DELAY) {
                mDelayTime = MAX_DELAY;
            }

            // When the UI refuses new items nothing is removed and the delay drops to the minimum
            // so the step retries soon.
            if (mICallback != null && mICallback.onCanAddComment()) {
                int count = getUpdateCount();
                if (count > 1) {
                    List<PartyCommentBean> temp = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // count is 8 only when more than 20 are queued, so removeFirst cannot run
                        // out here; beans with a foreign non-zero partyId are removed but not
                        // shown.
                        PartyCommentBean bean = mPartyCommentList.removeFirst();
                        if (bean != null && bean.partyId != 0) {
                            if (bean.partyId == mPartyId) {
                                temp.add(bean);
                            }
                        } else if (bean != null) {
                            temp.add(bean);
                        }
                    }
                    LogzTagUtils.w("mRunnable run addItemAndAutoRemoveAtFull call with  temp.size = %s", temp.size());
                    // The batch may be empty if every removed bean was filtered; it is still
                    // passed to the callback.
                    mICallback.onAddItemAndAutoRemoveAtFull(temp);
                } else {//一条跳一条
                    // The early exit guarantees the queue is not empty, so this removeFirst has an
                    // element.
                    PartyCommentBean bean = mPartyCommentList.removeFirst();
                    if (bean != null && bean.partyId != 0) {
                        if (bean.partyId == mPartyId) {
                            mICallback.onAddItemAndAutoRemoveAtFull(bean);
                            LogzTagUtils.d("PartyCommentModel msg 插入列表111  id = %s , content = %s", bean.id, bean.content);
                        }
                    } else if (bean != null) {
                        mICallback.onAddItemAndAutoRemoveAtFull(bean);
                        LogzTagUtils.d("PartyCommentModel msg 插入列表222  id = %s , content = %s", bean.id, bean.content);
                    }
                }
            } else {
                // The minimum delay makes a refused step retry after 100 ms.
                mDelayTime = MIN_DELAY;
            }

            // removeCallbacks first keeps a single pending post even if the runnable was also
            // posted elsewhere.
            if (mHandler != null && !mPartyCommentList.isEmpty()) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, mDelayTime);
                LogzTagUtils.w("mHandler.postDelayed(mRunnable, mDelayTime) mDelayTime = %s", mDelayTime);
            } else {
                isHandlerRunning = false;
            }
        }
    };

    /**
     * Blocks overlapping poll requests; cleared by the observer's success, failure and onComplete
     * and by doOnTerminate.
     */
    private boolean mIsRequestingComment = false;
    /**
     * onFirstPollingComments fires once per model; resetCommentsPolling does not set this back.
     */
    private boolean isFirstComment = true;

    /**
     * Builds the polling task with the default interval and the weak interval callback, then
     * registers for EventBus events only if not already registered.
     */
    public PartyCommentModel(ICallback callback, ILifecycleListener lifecycleListener) {
        mICallback = callback;
        mLifecycleListener = lifecycleListener;
        isHandlerActivityStop = false;
        mIsFirstPollingRequest = true;
        mRequestCommentsPollingTask = new CommentsPollingTask(this, mRequestCommentsPollingInterval);
        mIntervalCallback = new IntervalCallback(this);
        mIntervalCallbacks = new ArrayList<>();
        mIntervalCallbacks.add(mIntervalCallback);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null result or response is ignored; a SceneException shows the no-network hint, other
     * errors are silent, and a response goes to handleAddFriendSucceed.
     */
    private Observer<? super SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> createAddFriendObs(PartyCommentBean bean) {
        return new Observer<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend> value) {
                if (value == null || value.getResp() == null) {
                    return;
                }

                ZYUserBusinessPtlbuf.ResponseAddFriend responseAddFriend = value.getResp();
                handleAddFriendSucceed(responseAddFriend, bean);
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof BaseSceneWrapper.SceneException && mICallback != null) {
                    mICallback.onToastTip(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint));
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Also stores the observer in mSendPartyCommentObserver so reset and destroy can unsubscribe
     * it; a failed request marks the bean failed through onHandleSendFail.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSendPartyComment>> createSendPartyCommentObs(PartyCommentBean bean) {
        mSendPartyCommentObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSendPartyComment>>() {
            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseSendPartyComment> sceneResult) {
                LogzTagUtils.d("PartyCommentModel msg 评论请求成功 , content =" + bean.content);
                if (sceneResult != null) {
                    handleSendPartyCommentSucceed(sceneResult.getResp(), bean);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                if (mICallback != null) {
                    mICallback.onHandleSendFail(bean);
                }
                LogzTagUtils.d("PartyCommentModel msg 评论请求失败 id = %s , content = %s , e = %s", bean.id, bean.content, e.errMsg);
            }
        };
        return mSendPartyCommentObserver;

    }

    /**
     * Every outcome clears mIsRequestingComment and the task's requesting flag, which otherwise
     * would keep the task from ever becoming due.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>> createPartyCommentsObs() {
        return new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>>() {
            private Disposable mDisposable;

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                mIsRequestingComment = false;
                LogzTagUtils.d(" createPartyBaseInfoObs onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                if (mICallback != null) {
                    mICallback.onResponseCommentsPollingFail();
                }
                if (mRequestCommentsPollingTask != null) {
                    mRequestCommentsPollingTask.setRequesting(false);
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling> sceneResult) {
                mIsRequestingComment = false;
                try {
                    // A response for a party other than the current one is discarded; the finally
                    // block still clears the task's requesting flag.
                    ITPartyLatestCommentsPollingScene latestCommentsPollingScene = (ITPartyLatestCommentsPollingScene) sceneResult.scene;
                    if (latestCommentsPollingScene.partyId != mPartyId) {
                        return;
                    }
                    handleSucceed(sceneResult.getResp());
                } catch (Exception e) {
                    LogzTagUtils.d(" createPartyBaseInfoObs onFailed errType=%s,errCode=%s", e.getMessage());
                } finally {
                    if (mRequestCommentsPollingTask != null) {
                        mRequestCommentsPollingTask.setRequesting(false);
                    }
                }
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling response) {
                LogzTagUtils.d(" createPartyBaseInfoObs onSucceed ");
                // Only rcode 0 is processed; any other code leaves interval and performance id
                // unchanged.
                if (response != null && response.getRcode() == 0) {
                    if (response.hasWrapper()) {
                        PartyCommentsWrapper wrapper = new PartyCommentsWrapper(response.getWrapper());
                        ResponsePartCommentsDataBean responsePartCommentsDataBean = wrapper.getResponsePartCommentsDataBean(mPartyId);
                        // A missing entry for mPartyId becomes an empty list, which still passes
                        // through handlerPollingComments so the first-poll callback, prompt and
                        // end callback run.
                        List<PartyCommentBean> partCommentsFromProtocol = responsePartCommentsDataBean != null ? responsePartCommentsDataBean.partyComments : new ArrayList<>();
                        // The comments are handed to handlerPollingComments 1200 ms later on the
                        // main thread, using the list captured here.
                        Observable.timer(1200, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mDisposable = d;
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        handlerPollingComments(partCommentsFromProtocol);
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        if (mDisposable != null) {
                                            mDisposable.isDisposed();
                                        }
                                    }
                                });

                        // Saves the response timestamp under the same key requestCommentsPolling
                        // reads, so the next request carries it.
                        DataPollingManager.INSTANCE.onUpdateOpTimestamp(22278, response.getTimestamp());
                    }
                    if (response.hasPerformanceId()) {
                        mPerformanceId = response.getPerformanceId();
                    }

                    // The new value is pushed to every interval callback; IntervalCallback ignores
                    // values of zero or less.
                    if (response.hasRequestInterval()) {
                        mRequestCommentsPollingInterval = response.getRequestInterval();
                    }

                    for (BaseCallback<Integer> intervalCallback : mIntervalCallbacks) {
                        intervalCallback.onResponse(mRequestCommentsPollingInterval);
                    }
                }

            }

            @Override
            public void onComplete() {
                super.onComplete();
                mIsRequestingComment = false;
            }
        };
    }

    /**
     * Keeps non-null beans whose partyId is 0 or equals mPartyId, in their original order.
     */
    private List<PartyCommentBean> filterComment(List<PartyCommentBean> comments) {
        List<PartyCommentBean> filtered = new LinkedList<>();
        for (PartyCommentBean bean : comments) {
            if (bean != null) {
                if (bean.partyId != 0) {
                    if (bean.partyId == mPartyId) {
                        filtered.add(bean);
                    }
                    continue;
                }
                filtered.add(bean);
            }
        }
        return filtered;
    }

    /**
     * Runs on the main thread after the 1200 ms delay; it queues valid comments, then either shows
     * them all at once on the first poll or starts the drain loop, and always ends with
     * onCommentsRespEnd.
     */
    private void handlerPollingComments(List<PartyCommentBean> partCommentsFromProtocol) {
        if (isFirstComment) {
            isFirstComment = false;
            if (mICallback != null) {
                mICallback.onFirstPollingComments();
            }
        }

        // Adds the local statement prompt once per model unless suppressed, which also means the
        // first list is never empty here.
        if (!mIsShowEnterGreenPrompt) {
            if (partCommentsFromProtocol == null) {
                partCommentsFromProtocol = new ArrayList<>();
            }
            partCommentsFromProtocol.add(getLocalEnterPrompt());
            mIsShowEnterGreenPrompt = true;
        }

        // The list can only be empty here after the prompt has already been shown.
        if (partCommentsFromProtocol == null || partCommentsFromProtocol.isEmpty()) {
            if (mICallback != null) {
                mICallback.onCommentsRespEnd();
            }
            return;
        }

        for (int i = 0, partyCommentsSize = partCommentsFromProtocol.size(); i < partyCommentsSize; i++) {
            PartyCommentBean comment = partCommentsFromProtocol.get(i);
            // Skips null entries and type 0 comments that have no user.
            if (comment == null || comment.type == 0 && comment.commentUser == null) {
                continue;
            }
            LogzTagUtils.d("PartyCommentModel msg 轮询接口返回 id = %s , content = %s ", comment.id, comment.content);
            //本地发送的评论过滤
            if (localSendIds.contains(comment.id)) {//本地评论过滤
                LogzTagUtils.d("PartyCommentModel msg 轮询过滤 id = %s , content = %s ", comment.id, comment.content);
                continue;
            }
            // Comments already present on the first poll do not replay the game animation; only
            // later ones do.
            if (comment.type == 6 && !mIsFirstPollingRequest) {//轮询接口返回的消息播放动画
                comment.isPlayGameAnim = true;
            }
            // The trim runs before each add, so the queue never grows far past
            // PARTY_COMMENTS_CACHE_MAX during a large response.
            if (mPartyCommentList.size() > PARTY_COMMENTS_CACHE_MAX) {
                int removeCacheCount = mPartyCommentList.size() - PARTY_COMMENTS_DEMOTION_CACHE_MAX;
                for (int j = 0; j < removeCacheCount; j++) {
                    mPartyCommentList.removeFirst();
                }
            }
            // Caches the sender's wear items for avatar frames when the item type is 6 or 0.
            if (comment.commentUser != null && (comment.getItemType() == 6 || comment.getItemType() == 0)) {
                AvatarBoxManager.INSTANCE.put(comment.commentUser.id, comment.commentUser.wearItems);
            }
            mPartyCommentList.add(comment);
        }

        if (!mPartyCommentList.isEmpty()) {
            if (mIsFirstPollingRequest) {
                // Returning here leaves mIsFirstPollingRequest true, so the next poll result is
                // again handled as a first poll.
                if (handleFirstPollingFilter()) {
                    //过滤数据
                    if (mICallback != null) {
                        mICallback.onCommentsRespEnd();
                    }
                    return;
                }
                // The queue itself is passed and cleared right after, so the callback has to use
                // or copy the items during the call.
                mICallback.onAddItemAndAutoRemoveAtFull(mPartyCommentList);
                mPartyCommentList.clear();
            } else {
                startHandlerCommentList();
            }
        }
        mIsFirstPollingRequest = false;

        if (mICallback != null) {
            mICallback.onCommentsRespEnd();
        }
    }

    /**
     * For room type 2 with more than five queued comments, only the last five are shown: with 12
     * queued, items 8 to 12 are passed and the queue is cleared. The subList is a view of the
     * queue, so it is only valid during the callback.
     */
    private boolean handleFirstPollingFilter() {
        if (mPartyCommentList.size() > 5 && mRoomType == 2) {
            //只展示后5条消息
            List<PartyCommentBean> subList = mPartyCommentList.subList(mPartyCommentList.size() - 5, mPartyCommentList.size());
            mICallback.onAddItemAndAutoRemoveAtFull(subList);
            mPartyCommentList.clear();
            return true;
        }
        return false;
    }

    /**
     * Zero ids are ignored; duplicates are harmless because the set keeps one copy.
     */
    @Override
    public void addLocalSendId(long commentId) {
        if (commentId != 0 && !localSendIds.contains(commentId)) {
            localSendIds.add(commentId);
        }
    }

    /**
     * Unregisters first so no event can restart work, then pauses the task and tears down polling.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        onStopCommentsPolling();
        onDestroyCommentsPolling();
    }

    /**
     * Disposes the poll in flight, unsubscribes the send observer, clears interval listeners and
     * removes the task from the manager.
     */
    @Override
    public void onDestroyCommentsPolling() {
        DisposableUtil.safeDispose(mCommentsPollingDisposable);
        if (mSendPartyCommentObserver != null) {
            mSendPartyCommentObserver.unSubscribe();
        }
        if (mIntervalCallbacks != null) {
            mIntervalCallbacks.clear();
        }
        LiveRepeatedTaskManager.getInstance().removeTask(mRequestCommentsPollingTask);
    }

    /**
     * After the handler is nulled, startHandlerCommentList builds a new one and clears the stop
     * flag.
     */
    @Override
    public void onDestroyHandlerComment() {
        stopHandlerCommentList();
        mHandler = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventEnterRoomUser(PartyEntryRoomCommentEvent event) {
        // Ignores zero ids and the session user's own entry; the notice goes straight to the UI,
        // bypassing the queue and its delay.
        if (event != null && event.user != null && event.user.getUserId() != 0 && event.user.getUserId() != ZySessionDbHelper.getSession().getSessionUid()) {
            PartyCommentBean enterUserBean = new PartyCommentBean();
            enterUserBean.type = 7;
            enterUserBean.systemSettingType = 101;
            enterUserBean.createTime = System.currentTimeMillis();
            String systemMessage = ResUtil.getString(R.string.party_entered_the_room_comment, event.user.getUserName());
            enterUserBean.hightlightContent = event.user.getUserName();
            enterUserBean.content = systemMessage;
            enterUserBean.isFromLocal = true;
            enterUserBean.enterUser = User.transForPartyGeneralUser(event.user);
            if (mICallback != null) {
                mICallback.onAddItemAndAutoRemoveAtFull(enterUserBean);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMyRole(MyRoleEvent event) {
        // Null or empty role lists are ignored, so the previous roles stay.
        if (event != null && event.rolesListList != null && event.rolesListList.size() > 0) {
            mMyRolesList = event.rolesListList;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartyBaseInfoChanged(PartyBaseInfoEvent event) {
        if (event != null && event.data != null) {
            // Assumes event.data is a PartyBaseInfo; this id then gates polling and comment
            // filtering.
            mPartyId = ((PartyBaseInfo) event.data).getPartyId();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPartySendComment(PartySendCommentEvent event) {
        if (event != null) {
            // Recording the id first makes the poll skip the server's echo of this comment.
            if (event.commentId != null && event.commentId != 0)
                addLocalSendId(event.commentId);
            sendLocalNormalText(event.commentType, event.commentStr);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSendGiftNoAddFriendEvent(PartySendGiftNoAddFriendEvent event) {
        // Builds a type 8 add-friend entry whose content is the target's nickname and shows it at
        // once.
        if (event != null && event.targetUser != null && event.targetUser.getUserId() != 0) {
            PartyCommentBean bean = new PartyCommentBean();
            bean.type = 8;//标明此条信息是需要的加好友的。
            bean.partyId = mPartyId;
            bean.createTime = System.currentTimeMillis();
            bean.isFromLocal = true;
            bean.addFriendTargetId = event.targetUser.getUserId();
            bean.isAddFriend = false;//默认不是好友
            bean.content = event.targetUser.getNickname();

            if (mICallback != null) {
                mICallback.onAddItemAndAutoRemoveAtFull(bean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateCommentPolling(DataPollingManager.UpdateCommentPollingEvent event) {
        // Polls immediately when DataPollingManager asks for the current party.
        if (event.getPartyId() == mPartyId) {
            requestCommentsPolling();
        }
    }

    private void onIntervalUpdate(Integer interval) {
        // Values of zero or less are ignored so the task keeps its previous period.
        if (interval > 0) {
            mRequestCommentsPollingTask.setInterval(interval);
        }
    }

    @Override
    public void onResumeCommentsPolling() {
        setPollingTaskStop(false);
    }

    @Override
    public void onResumeHandlerComment() {
        // Restarts draining after 600 ms; with no handler it restarts at once, and
        // startHandlerCommentList then creates one.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isHandlerActivityStop = false;
                    startHandlerCommentList();
                }
            }, 600);
        } else {
            isHandlerActivityStop = false;
            startHandlerCommentList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPartySysMessage(PartySysMsgEvent event) {
        if (event == null || event.getBean().getPartySystemMsg() == null) {
            return;
        }
        // Shown only for the current party and only when the UI accepts items; each shown message
        // increments a stored counter.
        if (mPartyId == event.getBean().getPartySystemMsg().getPartyId()) {
            if (mICallback != null && mICallback.onCanAddComment()) {
                mICallback.onAddItemAndAutoRemoveAtFull(getPartyUserMsgShowCountBean(event.getBean()));
                SharedPreferencesLiveUtils.addPartyUserMsgShowCount();
            }
        }
    }

    /**
     * Always returns a type 17 bean; text, highlight and action are filled only when the message
     * carries a system message.
     */
    private PartyCommentBean getPartyUserMsgShowCountBean(ZYPartyBusinessPtlbuf.PushPartySystemMsg msg) {
        PartyCommentBean bean = new PartyCommentBean();
        bean.type = 17;
        if (msg != null && msg.getPartySystemMsg() != null) {
            bean.createTime = System.currentTimeMillis();
            bean.hightlightContent = msg.getPartySystemMsg().getStyleContent();
            bean.content = msg.getPartySystemMsg().getContent();
            bean.clickActionString = msg.getPartySystemMsg().getAction();
        }
        return bean;
    }

    @Override
    public void onStopCommentsPolling() {
        setPollingTaskStop(true);
    }

    @Override
    public void onStopHandlerComment() {
        // Setting the flag before removing callbacks makes any run already in progress exit at its
        // next check.
        isHandlerActivityStop = true;
        stopHandlerCommentList();
    }

    @Override
    public void requestAddFriend(PartyCommentBean bean) {
        // Only positive target ids are sent; the outcome is handled by createAddFriendObs.
        if (bean.addFriendTargetId > 0) {
            long targetId = bean.addFriendTargetId;
            ModuleServiceUtil.UserService.scene.sendITAddFriendScene(targetId, 0).asObservable()
                    .subscribe(createAddFriendObs(bean));
        }
    }

    @Override
    public void requestCommentsPolling() {
        // Skipped in youth mode, while a poll is in flight, or while no party id is known.
        if (mIsYouthMode) {
            return;
        }
        if (mIsRequestingComment) {
            return;
        }
        if (mPartyId != 0) {
            mIsRequestingComment = true;
            // Sends the party id, the last performance id (null after a reset), mRFlag and the
            // last stored timestamp.
            PartySceneWrapper.getInstance().sendITRequestCommentsPolling(mPartyId, mPerformanceId, mRFlag, DataPollingManager.INSTANCE.getUpdateOpTimeStamp(22278))
                    .asObservable()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Disposing the previous subscription keeps a single poll result
                            // stream alive.
                            DisposableUtil.safeDispose(mCommentsPollingDisposable);
                            mCommentsPollingDisposable = disposable;
                        }
                    }).doOnTerminate(() -> mIsRequestingComment = false)
                    .subscribe(createPartyCommentsObs());
        }
    }

    @Override
    public void resetCommentsPolling() {
        // Makes the next poll behave as a first poll and removes the task;
        // startRequestCommentsPolling must be called to poll again.
        mPerformanceId = null;
        mIsFirstPollingRequest = true;
        unReadCount = 0;
        if (mRequestCommentsPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestCommentsPollingTask);
        }
        DisposableUtil.safeDispose(mCommentsPollingDisposable);
        if (mSendPartyCommentObserver != null) {
            mSendPartyCommentObserver.unSubscribe();
        }
        if (mIntervalCallbacks != null) {
            mIntervalCallbacks.clear();
        }

    }

    @Override
    public void resetHandlerComment() {
        // Stops the drain loop, drops queued comments and forgets locally sent ids.
        stopHandlerCommentList();
        if (mPartyCommentList != null) {
            mPartyCommentList.clear();
        }
        if (localSendIds != null) {
            localSendIds.clear();
        }

    }

    /**
     * Example: 25 queued and 10 shown gives 8; 25 queued and 3 shown gives 1; 20 or fewer queued
     * always gives 1.
     */
    private int getUpdateCount() {
        if (mPartyCommentList.size() > POLLING_COMMENT_COUNT) {
            if (mICallback != null && mICallback.onGetShowPartyListSize() < MAX_INSERT_COUNT) {
                return 1;
            }
            return MAX_INSERT_COUNT;
        }
        return 1;
    }

    @Override
    public void sendLocalNormalText(int type, String msg) {
        // Null or empty text is ignored and nothing is queued or sent.
        if (TextUtils.isNullOrEmpty(msg)) {
            return;
        }
        PartyCommentBean localComment = getLocalPartyCommentUserInfo(type);
        localComment.content = msg;
        // Appended at the tail, so the user's comment appears after any backlog already queued.
        mPartyCommentList.addLast(localComment);
        LogzTagUtils.d("PartyCommentModel msg 开始发送 sendLocalNormalText id = %s , content = %s", localComment.id, localComment.content);
        if (mICallback != null) {
            mICallback.onPreHandleSendLocalNormalText(localComment);
        }
        refreshMyWearItems();
        startHandlerCommentList();
        // Types 11 and 12 are only shown locally and are never sent to the server.
        if (type != 11 && type != 12) {
            sendServerNormalText(type, localComment);
        } else {
            LogzTagUtils.d("PartyCommentModel,不需要发送重置评论消息");
        }

    }

    /**
     * Fetches the session user's wear items of types 6 and 5 with a 20 s timeout; wear types 3 and
     * 6 update the room avatar box, type 5 updates the comment bubble, then the UI is told.
     */
    private void refreshMyWearItems() {
        List<Integer> itemTypes = new ArrayList<>();
        itemTypes.add(6);
        itemTypes.add(5);
        PartySceneWrapper.getInstance()
                .requestListWearItem(ZySessionDbHelper.getSession().getSessionUid(), itemTypes)
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseListWearItem> result) {
                        if (result.getResp() != null && result.getResp().getRcode() == 0) {
                            for (ZYCommonModelPtlbuf.UserWearItem userWearItem : result.getResp().getWearItemListList()) {
                                if (userWearItem.getWearType() == 3 || userWearItem.getWearType() == 6) {
                                    AvatarBoxManager.INSTANCE.updateAvatarBoxForRoom(userWearItem.getEffectImg());
                                }
                                if (userWearItem.getWearType() == 5) {
                                    CommentBubbleManager.INSTANCE.put(ZySessionDbHelper.getSession().getSessionUid(), userWearItem);
                                }
                            }
                            if (mICallback != null) {
                                mICallback.onWearItemUpdate();
                            }
                        }
                    }
                });
    }

    @Override
    public void sendServerNormalText(int type, PartyCommentBean bean) {
        // The result updates the bean through handleSendPartyCommentSucceed or marks it failed.
        PartySceneWrapper.getInstance()
                .sendITRequestSendNormalComments(mPartyId, type, bean.content)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mSendPartyCommentObserver != null) {
                            mSendPartyCommentObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createSendPartyCommentObs(bean));
    }

    @Override
    public void setEnterGreenPrompt(boolean showEnterGreenPrompt) {
        // Only false has an effect: it suppresses the statement prompt; passing true does not
        // re-enable it.
        if (!showEnterGreenPrompt) {
            mIsShowEnterGreenPrompt = true;
        }
    }

    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {
    }

    @Override
    public void setRoomType(int roomType) {
        this.mRoomType = roomType;
    }

    /**
     * Stored by setUnReadCount and set back to 0 by resetCommentsPolling.
     */
    private int unReadCount;

    @Override
    public void setUnReadCount(int i) {
        unReadCount = i;
    }

    @Override
    public void setYouthMode(boolean isYouthMode) {
        mIsYouthMode = isYouthMode;
    }

    @Override
    public void startRequestCommentsPolling() {
        // Removes every CommentsPollingTask in the manager, not just this model's, before adding
        // this one, so only one polls at a time.
        LiveRepeatedTaskManager.getInstance().removeTask(new LiveRepeatedTaskManager.RemoveTask() {
            @Override
            public boolean canRemove(LiveRepeatedTaskManager.RepeatTask task) {
                return task instanceof CommentsPollingTask;
            }
        }); //先移除，再add,防止task重复
        LiveRepeatedTaskManager.getInstance().addTask(mRequestCommentsPollingTask);
    }

    private void startHandlerCommentList() {
        // A recreated handler also clears the stop flag so the new loop is not told to exit at
        // once.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            isHandlerActivityStop = false;
        }
        if (!isHandlerRunning) {
            isHandlerRunning = true;
            mHandler.post(mRunnable);
            LogzTagUtils.w("mHandler.post(mRunnable);");
        }
    }

    @Override
    public void stopRequestCommentsPolling() {
        if (mRequestCommentsPollingTask != null) {
            LiveRepeatedTaskManager.getInstance().removeTask(mRequestCommentsPollingTask);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PushUserWearItemList(ZYPartyBusinessPtlbuf.PushUserWearItemList pushUserWearItemList) {
        // Unlike refreshMyWearItems, only wear type 6 updates the avatar box here; type 5 updates
        // the session user's comment bubble.
        if (pushUserWearItemList.getRcode() == 0) {
            for (ZYCommonModelPtlbuf.UserWearItem userWearItem : pushUserWearItemList.getWearItemListList()) {
                if (userWearItem.getWearType() == 6) {
                    AvatarBoxManager.INSTANCE.updateAvatarBoxForRoom(userWearItem.getEffectImg());
                }
                if (userWearItem.getWearType() == 5) {
                    CommentBubbleManager.INSTANCE.put(ZySessionDbHelper.getSession().getSessionUid(), userWearItem);
                }
            }
            if (mICallback != null) {
                mICallback.onWearItemUpdate();
            }
        }
    }

    private void stopHandlerCommentList() {
        if (mHandler != null) {
            LogzTagUtils.w("mHandler.removeCallbacks(mRunnable); ");
            mHandler.removeCallbacks(mRunnable);
        }
        isHandlerRunning = false;
    }

    /**
     * Parses any prompt, records the server comment id on the bean and in localSendIds so the poll
     * does not show it again, then maps rcode 0 to success and 1, 3, 4 and 5 to failure; other
     * codes notify nothing.
     */
    private void handleSendPartyCommentSucceed(ZYPartyBusinessPtlbuf.ResponseSendPartyComment response, PartyCommentBean bean) {
        if (response == null) {
            return;
        }
        if (response.hasRcode()) {
            LogzTagUtils.d("PartyCommentModel msg 评论请求成功处理 code = %s , content = %s", response.getRcode(), bean.content);
            PromptUtil.getInstance().parsePrompt(response.getPrompt());//解析提示
            if (response.hasCommentId()) {
                // The id is taken only for beans with a user, which every bean built by
                // getLocalPartyCommentUserInfo has.
                if (bean.commentUser != null) {
                    bean.id = response.getCommentId();
                    addLocalSendId(response.getCommentId());
                    LogzTagUtils.d("PartyCommentModel msg 成功处理 id = %s , content = %s ", bean.id, bean.content);
                }
            }

            switch (response.getRcode()) {
                case 0://--0表示成功
                    if (mICallback != null) {
                        mICallback.onHandleSendSuccess(bean);
                    }
                    break;
                case 3:
                    if (mICallback != null) {
                        mICallback.onHandleSendFail(bean);
                    }
                    break;
                case 1:
                    if (mICallback != null) {
                        mICallback.onHandleSendFail(bean);
                    }
                    break;
                case 4:
                    if (mICallback != null) {
                        mICallback.onHandleSendFail(bean);
                    }
                    break;
                case 5:
                    if (mICallback != null) {
                        mICallback.onHandleSendFail(bean);
                    }
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Without a session the user id is 0; the user comes from PartyUserCache or, failing that,
     * from the session database.
     */
    private PartyCommentBean getLocalPartyCommentUserInfo(int type) {
        PartyCommentBean commentBean = new PartyCommentBean();
        commentBean.partyId = mPartyId;
        commentBean.isFromLocal = true;
        commentBean.type = type;
        // The user's own type 6 comment always plays the game animation.
        if (type == 6) {
            commentBean.isPlayGameAnim = true;
        }

        long selfUserId = 0L;
        if (ZySessionDbHelper.getSession() != null && ZySessionDbHelper.getSession().hasSession()) {
            selfUserId = ZySessionDbHelper.getSession().getSessionUid();
        }
        commentBean.commentUser = PartyUserCache.getInstance().getCommentUser(selfUserId);
        if (commentBean.commentUser == null) {//缓存中没有时从本地会话取用户信息
            commentBean.commentUser = getUserInfoFromSession(selfUserId);
        }


        // The roles list is shared by reference, not copied.
        commentBean.commentUser.roles = mMyRolesList;

        return commentBean;
    }

    /**
     * Builds the type 2 statement prompt that handlerPollingComments adds once.
     */
    private PartyCommentBean getLocalEnterPrompt() {
        PartyCommentBean bean = new PartyCommentBean();
        bean.type = 2;
        bean.partyId = mPartyId;
        bean.createTime = System.currentTimeMillis();
        bean.content = ResUtil.getString(R.string.string_statement);
        bean.isFromLocal = true;
        return bean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wealthLevelUpgrade(PartyWealthLevelUpgradeCommentEvent event) {
        // Only strictly higher levels are shown: at level 3, an event for 3 is ignored and one for
        // 4 is shown.
        if (event != null && !TextUtils.isEmpty(event.getBean().getSystemMsg())) {
            if (mCurrentWealthLevel >= event.getBean().getWealthLevel()) {
                return;
            }
            mCurrentWealthLevel = event.getBean().getWealthLevel();
            PartyCommentBean commentBean = getLocalWealthLevelUpgradeBean(event.getBean().getSystemMsg());
            if (mICallback != null) {
                mICallback.onAddItemAndAutoRemoveAtFull(commentBean);
            }
        }
    }

    private PartyCommentBean getLocalWealthLevelUpgradeBean(String msg) {
        PartyCommentBean commentBean = new PartyCommentBean();
        commentBean.type = 2;
        commentBean.partyId = mPartyId;
        commentBean.createTime = System.currentTimeMillis();
        commentBean.content = msg;
        commentBean.isFromLocal = true;
        return commentBean;
    }

    /**
     * Builds the same type 2 local bean as getLocalWealthLevelUpgradeBean from protocol upgrade
     * info.
     */
    private PartyCommentBean getWealthLevelUpgradePrompt(ZYPartyModelPtlbuf.WealthLevelUpgradeInfo wealthLevelUpgradeInfo) {
        PartyCommentBean bean = new PartyCommentBean();
        bean.type = 2;
        bean.partyId = mPartyId;
        bean.createTime = System.currentTimeMillis();
        bean.content = wealthLevelUpgradeInfo.getSystemMsg();
        bean.isFromLocal = true;
        return bean;
    }

    /**
     * Pausing keeps the task registered; onResumeCommentsPolling unpauses it.
     */
    private void setPollingTaskStop(boolean isStop) {
        if (mRequestCommentsPollingTask != null) {
            mRequestCommentsPollingTask.setPause(isStop);
        }
    }

    /**
     * Routes interval updates to onIntervalUpdate; BaseWeakCallback supplies the model as the
     * first argument of onResponse.
     */
    private static class IntervalCallback extends BaseWeakCallback<PartyCommentModel, Integer> {

        IntervalCallback(PartyCommentModel partyCommentModel) {
            super(partyCommentModel);
        }

        @Override
        public void onResponse(PartyCommentModel partyCommentModel, Integer interval) {
            partyCommentModel.onIntervalUpdate(interval);
        }
    }

    /**
     * The passed id only seeds the CommentUser; name, gender, age, portrait and wear items come
     * from the stored record of the session user.
     */
    private CommentUser getUserInfoFromSession(long userId) {
        CommentUser commentUser = new CommentUser(userId);
        if (ZySessionDbHelper.getSession().hasSession()) {
            long selfUserId = ZySessionDbHelper.getSession().getSessionUid();
            com.dorvinia.squeak.common.base.utils.database.db.User userInfo = UserManager.INSTANCE.getUserByUid(selfUserId);
            commentUser.name = userInfo.nickname;
            commentUser.gender = userInfo.gender;
            commentUser.age = userInfo.age;
            commentUser.portrait = userInfo.cardImage;
            commentUser.wearItems = userInfo.wearItems;
        }

        return commentUser;
    }

    /**
     * Responses without rcode are ignored; rcode 0 notifies success, shows a toast and posts
     * ChangeRelationEvent; otherwise the server prompt or the no-network hint is shown.
     */
    final void handleAddFriendSucceed(ZYUserBusinessPtlbuf.ResponseAddFriend responseAddFriend, PartyCommentBean bean) {
        if (responseAddFriend.hasRcode()) {
            if (responseAddFriend.getRcode() == 0) {
                //关系type发生改变--- 动态设置成好友
                if (mICallback != null) {
                    mICallback.onAddFriendSuccess(bean);
                    mICallback.onToastTip(ApplicationContext.getContext().getString(R.string.live_party_user_info_model_has_been_added_as_friend));
                }
                EventBus.getDefault().post(new ChangeRelationEvent(bean.addFriendTargetId));
            } else if (responseAddFriend.getPrompt() != null && responseAddFriend.getPrompt().hasMsg()) {
                if (mICallback != null) {
                    mICallback.onToastTip(responseAddFriend.getPrompt().getMsg());
                }
            } else {
                if (mICallback != null) {
                    mICallback.onToastTip(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint));
                }
            }
        }
    }


    /**
     * Repeating task that polls through the IModel it is given, skipping runs while a previous
     * request is unanswered.
     */
    private static class CommentsPollingTask extends LiveRepeatedTaskManager.WeakRepeatTask<IModel> {
        /**
         * Volatile because it is set from the task run and cleared from the network observer.
         */
        private volatile boolean isRequesting = false;
        private static int TIME_OUT = 8;

        void setRequesting(boolean requesting) {
            this.isRequesting = requesting;
        }

        CommentsPollingTask(IModel iModel, long repeatPeriod) {
            super(iModel, repeatPeriod, false, true);
        }


        @Override
        protected boolean isDue(long now) {
            LogzTagUtils.d("LiveJobManager1 " + super.isDue(now) + " isRequesting " + !this.isRequesting);
            // Even when the period has elapsed the task is not due while a request is still in
            // flight.
            return super.isDue(now) && !this.isRequesting;
        }


        @Override
        public void run(IModel iModel) {
            LogzTagUtils.d("running task:" + CommentsPollingTask.class.getCanonicalName());
            // Marked before the call so isDue stays false until the polling observer clears the
            // flag.
            setRequesting(true);
            iModel.requestCommentsPolling();
        }

        @Override
        protected boolean isOverdue() {
            LogzTagUtils.d("LiveJobManager1 " + (getRepeatPeriod() - getLastRunAt() > TIME_OUT));
            return getRepeatPeriod() - getLastRunAt() > TIME_OUT;
        }
    }
}
