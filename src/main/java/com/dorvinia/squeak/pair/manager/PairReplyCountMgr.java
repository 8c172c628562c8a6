/*
 * Keeps one process-wide cached count of remaining voice-bottle replies. The count is filled from
 * a server fetch and lowered by one after each successful consume request. requestReplyCount sends
 * the fetch, and its observer stores the returned remaining count and posts it as a
 * ReplyCountEvent on the default EventBus. requestConsumeReplyCount sends a consume request, and
 * its observer calls consumeReplyCount when the response code is 0. Both requests time out after
 * 20 seconds and deliver results on the Android main thread. Until the first successful fetch, or
 * after resetReplyCount, the count holds a sentinel and consume does nothing.
 */
package com.dorvinia.squeak.pair.manager;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.event.ReplyCountEvent;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PairReplyCountMgr {
    /**
     * Sent as the type argument of both the fetch request and the consume request.
     */
    private static final int ALL_TYPE = -1;

    /**
     * Sentinel meaning no count has been fetched yet; hadInitReplyCount compares against it, so a
     * server count of exactly -99 would also read as not initialised.
     */
    private static final int INIT_COUNT = -99;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PairReplyCountMgr sInstance;

    /**
     * Written by the fetch observer and by consumeReplyCount, both of which run on the main thread
     * because of observeOn.
     */
    private int mReplyCount = INIT_COUNT;

    /**
     * Guards requestReplyCount against overlapping fetches; the fetch observer clears it in
     * onSucceed, onFailed and onComplete.
     */
    private boolean mIsRequestReplyCount = false;

    private SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount>> mReplyCountObserver;

    private SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle>> mConsumeReplyCountObserver;

    private PairReplyCountMgr() {

    }

    public static PairReplyCountMgr getInstance() {
        if (sInstance == null) {
            synchronized (PairReplyCountMgr.class) {
                if (sInstance == null) {
                    sInstance = new PairReplyCountMgr();
                }
            }
        }
        return sInstance;
    }

    public int getReplyCount() {
        return mReplyCount;
    }

    public boolean hadInitReplyCount() {
        return mReplyCount != INIT_COUNT;
    }

    /**
     * Lowers the local count only after the server answers with rcode 0, so a timeout or failure
     * leaves it unchanged; unlike requestReplyCount there is no in-flight flag, so several consume
     * requests can overlap.
     */
    public void requestConsumeReplyCount(long voiceId) {
        PairSceneWrapper.getInstance().sendITRequestConsumeReplyCount(voiceId, ALL_TYPE).asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mConsumeReplyCountObserver != null) {
                            mConsumeReplyCountObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createConsumeReplyCountObs());
    }

    /**
     * Decrements only when a count has been fetched and is above zero, so the cached value never
     * goes below 0 and the sentinel is never altered; for example 3 becomes 2, while 0 or -99 stay
     * as they are.
     */
    final void consumeReplyCount() {
        if (hadInitReplyCount() && mReplyCount > 0) {
            mReplyCount = mReplyCount - 1;
            String message = "PairReplyCountMgr replyCount " + mReplyCount;
            LogzTagUtils.setTag("com/dorvinia/squeak/pair/manager/PairReplyCountMgr");
            LogzTagUtils.d(message);
        }
    }

    /**
     * Returns at once while a fetch is in flight; the flag is set before sending and is cleared by
     * the observer on success, failure or completion.
     */
    public void requestReplyCount() {
        if (mIsRequestReplyCount) {
            return;
        }
        mIsRequestReplyCount = true;
        PairSceneWrapper.getInstance().sendITRequestReplyCount(ALL_TYPE).asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mReplyCountObserver != null) {
                            mReplyCountObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createReplyCountObs());
    }

    /**
     * Builds the consume observer and stores it in mConsumeReplyCountObserver in the same
     * expression that returns it.
     */
    private SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle>> createConsumeReplyCountObs() {
        return mConsumeReplyCountObserver = new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle>>() {

            @Override
            public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle> sceneResult) {
                LogzTagUtils.setTag("com/dorvinia/squeak/pair/manager/PairReplyCountMgr$4");
                LogzTagUtils.d(" createConsumeReplyCountObs onSucceed");
                ZYSoundpairBusinessPtlbuf.ResponseReplyVoiceBottle response = sceneResult.getResp();
                // A missing response body ends handling without touching the count.
                if (response == null) {
                    return;
                }
                // The prompt is handled before the rcode check, so it is processed even when the
                // consume was refused.
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                // Only an rcode that is present and equal to 0 counts as success here.
                if (response.hasRcode() && response.getRcode() == 0) {
                    consumeReplyCount();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                LogzTagUtils.setTag("com/dorvinia/squeak/pair/manager/PairReplyCountMgr$4");
                LogzTagUtils.d("createConsumeReplyCountObs onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
            }
        };
    }

    private SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount>> createReplyCountObs() {
        mReplyCountObserver = new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount>>() {

            @Override
            public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount> sceneResult) {
                LogzTagUtils.setTag("com/dorvinia/squeak/pair/manager/PairReplyCountMgr$2");
                LogzTagUtils.d(" createReplyCountObs onSucceed");
                // Cleared before handling, so a later fetch can start even when the response body
                // is missing.
                mIsRequestReplyCount = false;
                handleSucceed(sceneResult.getResp());
            }

            private void handleSucceed(ZYSoundpairBusinessPtlbuf.ResponseGetVoiceBottleRemainReplyCount responseGetVoiceBottleRemainReplyCount) {
                if (responseGetVoiceBottleRemainReplyCount == null) {
                    return;
                }
                if (responseGetVoiceBottleRemainReplyCount.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseGetVoiceBottleRemainReplyCount.getPrompt());
                }
                // On rcode 0 the cached count is replaced outright by the server value, and the
                // same value is broadcast to subscribers in a ReplyCountEvent.
                if (responseGetVoiceBottleRemainReplyCount.getRcode() == 0) {
                    mReplyCount = responseGetVoiceBottleRemainReplyCount.getRemainCount();
                    EventBus.getDefault().post(new ReplyCountEvent(responseGetVoiceBottleRemainReplyCount.getRemainCount()));
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                LogzTagUtils.setTag("com/dorvinia/squeak/pair/manager/PairReplyCountMgr$2");
                LogzTagUtils.d("createReplyCountObs onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
                mIsRequestReplyCount = false;
                // Every fetch failure shows the common no-network hint as a toast.
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mIsRequestReplyCount = false;
            }
        };
        return mReplyCountObserver;
    }

    /**
     * Puts the count back to the sentinel, so hadInitReplyCount returns false and
     * consumeReplyCount does nothing until the next successful fetch.
     */
    public void resetReplyCount() {
        mReplyCount = INIT_COUNT;
    }
}
