/*
 * Sends a single one-to-one chat match request while a loading view is shown, then routes the
 * reply back to a view held through a weak reference. A boolean flag blocks a second request until
 * the first one succeeds or fails. A reply with rcode 0 moves the view to the pair screen with the
 * remaining and total counts, and other outcomes hide loading and report failure. Each reply that
 * reaches onFailed, or that carries a response body, also logs a matchup analytics event.
 */
package com.dorvinia.squeak.pair.base.presenter;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.utils.DebugUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.squeak.pair.base.network.PairSceneWrapper;
import com.dorvinia.squeak.pair.base.presenter.component.IPair1v1LoadingComponent;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class Pair1v1LoadingPresenter implements IPair1v1LoadingComponent.IPresenter {
    /**
     * Weak so that a pending reply does not keep a closed view alive; a cleared reference makes
     * the callbacks skip the view.
     */
    private WeakReference<IPair1v1LoadingComponent.IView> mViewHolder;
    /**
     * Set before sending and cleared in both onFailed and onSucceed, so repeated taps during a
     * pending request are ignored.
     */
    private boolean isRequestingOneToOneChatMatch;

    public Pair1v1LoadingPresenter(IPair1v1LoadingComponent.IView iView) {
        mViewHolder = new WeakReference<>(iView);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void requestOneToOneChatMatch() {
        if (isRequestingOneToOneChatMatch) {
            return;
        }
        LogzTagUtils.setTag("com/yibasan/squeak/pair/base/presenter/Pair1v1LoadingPresenter");
        LogzTagUtils.d("1v1:requestOneToOneChatMatch");
        DebugUtil.toast("请求0x5522中");
        isRequestingOneToOneChatMatch = true;
        if (mViewHolder.get() != null) {
            mViewHolder.get().showLoadingView();
        }
        // Results are observed on the main thread, and the timeout bounds the wait at 30 seconds.
        PairSceneWrapper.getInstance().sendITRequestOneToOneChatMatch(0)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch>>() {
                    @Override
                    public void onFailed(final BaseSceneWrapper.SceneException exception) {
                        if (mViewHolder.get() != null) {
                            // The view updates and the failure event are posted to the main
                            // handler, so the flag reset below runs right away, before the posted
                            // work.
                            ApplicationUtils.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Failure event: result 0 and count 0, with errorType set to
                                    // the exception's errCode, or -1 when the exception is null.
                                    ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_LAB_ENTRANCE_RESULT",
                                            "entrancesName", "tiyateam",
                                            "result", 0,
                                            "errorType", (exception != null ? exception.errCode : -1),
                                            "count", 0);
                                    mViewHolder.get().hideLoadingView();
                                    ShowUtils.toast(ResUtil.getString(R.string.network_fail));
                                    mViewHolder.get().onLoadFail();
                                }
                            });
                        }
                        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/presenter/Pair1v1LoadingPresenter$1");
                        LogzTagUtils.d("1v1:requestOneToOneChatMatch onFailed");
                        isRequestingOneToOneChatMatch = false;
                        DebugUtil.toast("请求0x5522返回失败");
                        super.onFailed(exception);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch> result) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/presenter/Pair1v1LoadingPresenter$1");
                        LogzTagUtils.d("1v1:requestOneToOneChatMatch onSucceed");
                        DebugUtil.toast("请求0x5522返回成功");
                        if (mViewHolder.get() != null) {
                            mViewHolder.get().hideLoadingView();
                        }
                        isRequestingOneToOneChatMatch = false;
                        // Loading is hidden and the flag cleared before this check, so a success
                        // without a response body leaves the screen idle with no error shown.
                        if (result.getResp() == null) {
                            return;
                        }
                        ZYSoundpairBusinessPtlbuf.ResponseOneToOneChatMatch match = result.getResp();
                        // Any server prompt is handed to PromptUtil regardless of rcode.
                        if (match.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(match.getPrompt());
                        }
                        // The success event reports result 1 and the remaining count, which is
                        // also passed with the total count to the pair screen.
                        if (match.getRcode() == 0) {
                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_LAB_ENTRANCE_RESULT",
                                    "entrancesName", "tiyateam",
                                    "result", 1,
                                    "errorType", "",
                                    "count", match.getRemainCount());
                            if (mViewHolder.get() != null) {
                                mViewHolder.get().jump2PairActivity(match.getRemainCount(), match.getTotalCount());
                            }
                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_LAB_ENTRANCE_RESULT",
                                    "entrancesName", "tiyateam",
                                    "result", 0,
                                    "errorType", match.getRcode(),
                                    "count", 0);
                            // rcode 1 skips the network_fail toast but still calls onLoadFail;
                            // rcode 3, for example, shows the toast, calls onLoadFail and logs
                            // errorType 3.
                            if (match.getRcode() != 1) {
                                ShowUtils.toast(ResUtil.getString(R.string.network_fail));
                            }
                            if (mViewHolder.get() != null) {
                                mViewHolder.get().onLoadFail();
                            }
                        }
                    }
                });
    }

    @Override
    public IBaseModel getModel() {
        // No model backs this presenter, because the request goes straight through
        // PairSceneWrapper.
        return null;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    @Override
    public void onDestroy() {

    }
}
