/*
 * Drives the party-room settings screen. It fetches the room's settings, sends single-setting
 * toggles, polls until the view has comment data before applying a setting, and builds a local
 * system comment that describes the join-mic toggle. Fetch and update both go through
 * PartySceneWrapper, time out after 30 seconds and deliver on the main thread to a SceneObserver
 * kept in a field. The update observer field also acts as an in-flight flag, so only one update
 * runs at a time. Results reach the view through mIView, which onDestroy nulls so that late
 * callbacks are dropped; onDestroy also stops the polling timer.
 */
package com.dorvinia.squeak.live.party.presenters;

import android.content.Context;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent;
import com.dorvinia.squeak.live.party.components.PartyRoomSettingBean;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PartySettingsPresenter implements IPartySettingsComopnent.IPresenter {

    private Context mContext;
    private IPartySettingsComopnent.IView mIView;
    /**
     * Observer for the latest settings fetch. It is kept so that the next fetch can unsubscribe it
     * before its response reaches the view. It is not cleared when a response arrives.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySetting>> mGetPartyRoomSettingsObserver;
    /**
     * Non-null only while an update is in flight. requestUpdatePartySetting returns at once while
     * it is set, and both of its callbacks clear it.
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>> mResponseUpdatePartySettingObserver;
    /**
     * Handle of the comment-data polling timer. It is disposed when the timer restarts, once the
     * view reports comment data, and in onDestroy.
     */
    private Disposable mPartySettingDisposable;

    public PartySettingsPresenter(IPartySettingsComopnent.IView view) {
        mIView = view;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroy() {
        if (mPartySettingDisposable != null && !mPartySettingDisposable.isDisposed()) {
            mPartySettingDisposable.dispose();
        }
        // Every callback in this class checks mIView before calling the view, so clearing it here
        // makes any late network or timer result a no-op.
        mIView = null;
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }


    @Override
    public IBaseModel getModel() {
        return null;
    }


    /**
     * The listener for get partyRoom settings
     *
     * @return SceneObserver
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySetting>> createPartyRoomSettingsObs() {
        // Assigning the field here, and not only returning the observer, is what lets the next
        // requestGetPartySetting cancel this one.
        mGetPartyRoomSettingsObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySetting>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogzTagUtils.d("配置信息 ResponseGetPartySetting onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                if (mIView != null) {
                    mIView.onGetPartySettingFail();
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseGetPartySetting> result) {
                handleSucceed(result.getResp());
            }

            // A reply with rcode 0 hands the room setting to the view. Any other rcode is reported
            // through the same failure callback as a network error in onFailed.
            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseGetPartySetting response) {
                if (mIView == null) {
                    return;
                }
                LogzTagUtils.d("配置信息 ResponseGetPartySetting onSucceed ");
                if (response.getRcode() == 0) {
                    mIView.onGetPartySettingSuccess(response.getRoomSetting());
                } else {
                    mIView.onGetPartySettingFail();
                }
            }
        };
        return mGetPartyRoomSettingsObserver;
    }

    @Override
    public void requestGetPartySetting(long partyId) {
        // Cancelling the earlier observer stops an older, slower response from reaching the view
        // after a newer fetch has started.
        if (mGetPartyRoomSettingsObserver != null) {
            mGetPartyRoomSettingsObserver.unSubscribe();
            mGetPartyRoomSettingsObserver = null;
        }
        LogzTagUtils.d("party配置信息:开始请求 %d", partyId);
        PartySceneWrapper.getInstance().requestPartySettings(partyId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (mGetPartyRoomSettingsObserver != null) {
                        mGetPartyRoomSettingsObserver.unSubscribe();
                    }
                })
                .subscribe(createPartyRoomSettingsObs());
    }


    /**
     * The listener for update single setting
     *
     * @return SceneObserver
     */
    private SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>> createResponseUpdatePartySettingObs(int type, int enable) {
        mResponseUpdatePartySettingObserver = new SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogzTagUtils.d("配置信息 createResponseUpdatePartySettingObs onFailed errType=%s,errCode=%s", e.errType, e.errCode);
                // Clearing the field before notifying the view reopens the in-flight guard in
                // requestUpdatePartySetting, so a retry started from the failure callback is
                // accepted.
                if (mResponseUpdatePartySettingObserver != null) {
                    mResponseUpdatePartySettingObserver.unSubscribe();
                    mResponseUpdatePartySettingObserver = null;
                }
                if (mIView != null) {
                    mIView.onHideLoading();
                    // type and enable are passed back unchanged so the view knows which toggle and
                    // value the result belongs to.
                    mIView.onUpdatePartySettingFail(type, enable);
                }
            }

            @Override
            public void onSucceed(SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting> result) {
                if (mResponseUpdatePartySettingObserver != null) {
                    mResponseUpdatePartySettingObserver.unSubscribe();
                    mResponseUpdatePartySettingObserver = null;
                }
                handleSucceed(result.getResp());
            }

            private void handleSucceed(ZYPartyBusinessPtlbuf.ResponseUpdatePartySetting response) {
                if (mIView == null) {
                    return;
                }

                if (mIView != null) {
                    mIView.onHideLoading();
                }

                LogzTagUtils.d("配置信息 createResponseUpdatePartySettingObs onSucceed ");
                // The loading indicator is hidden before either outcome. rcode 0 counts as success
                // and any other code as failure, both carrying the original type and enable.
                if (response.getRcode() == 0) {
                    mIView.onUpdatePartySettingSuccess(type, enable);
                } else {
                    mIView.onUpdatePartySettingFail(type, enable);
                }
            }
        };
        return mResponseUpdatePartySettingObserver;
    }

    @NotNull
    @Override
    public void requestUpdatePartySetting(long partyId, int type, int enable) {
        // A second update sent while one is pending is dropped silently, with no loading indicator
        // and no callback. For example, two quick taps send only the first toggle.
        if (mResponseUpdatePartySettingObserver != null) {
            return;
        }
        LogzTagUtils.d("party配置信息:update开始请求 %d %s", type, enable);
        if (mIView != null) {
            // Paired with onHideLoading, which both callbacks of the update observer call.
            mIView.onShowLoading();
        }
        PartySceneWrapper.getInstance().requestUpdatePartySettings(partyId, type, enable)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (mResponseUpdatePartySettingObserver != null) {
                        mResponseUpdatePartySettingObserver.unSubscribe();
                    }
                })
                .subscribe(createResponseUpdatePartySettingObs(type, enable));
    }

    @Override
    public void startWaitCommentTimer(PartyRoomSettingBean mBean) {
        LogzTagUtils.d("party配置信息:startTimer");
        // Restarting disposes any poll that is still running, so only one timer calls the view at
        // a time.
        if (mPartySettingDisposable != null && !mPartySettingDisposable.isDisposed()) {
            mPartySettingDisposable.dispose();
            mPartySettingDisposable = null;
        }
        // Poll until the view has comment data, then apply the setting once
        Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before the first tick, so the handle is stored before
                        // onNext needs to dispose it.
                        mPartySettingDisposable = d;
                    }

                    @Override
                    public void onNext(Long i) {
                        if (mIView == null) {
                            return;
                        }

                        // Ticks arrive at 0, 200, 400 ms and so on. If comment data appears at 450
                        // ms, this check first passes on the tick at 600 ms (i = 3).
                        if (mIView.hasCommentDatas()) {
                            // Disposing before calling the view stops the timer, so the setting is
                            // applied once and not every 200 ms.
                            if (mPartySettingDisposable != null) {
                                LogzTagUtils.d("party配置信息:取消轮询：%d", i);
                                mPartySettingDisposable.dispose();
                                mPartySettingDisposable = null;
                            }
                            LogzTagUtils.d("party配置信息:轮询：%d", i);
                            mIView.onHandleEnableAutoAcceptUpperSeat(mBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Nullable
    @Override
    public PartyCommentBean convertToPartyCommentBean(@Nullable PartyRoomSettingBean mBean, boolean isHost) {
        LogzTagUtils.d("party配置信息:配置信息转化为评论");
        // A null bean yields null, so callers must handle the case with no comment.
        if (mBean != null) {
            PartyCommentBean commentBean = new PartyCommentBean();
            // Both type codes and isFromLocal are the same fixed values for every comment this
            // method builds; only the text and the highlight vary.
            commentBean.type = 7;
            commentBean.systemSettingType = 100;
            commentBean.createTime = System.currentTimeMillis();
            String openAndClose;
            // Hosts get host wording plus a highlighted tap-to-set hint, and everyone else gets
            // audience wording with no highlight. A getToggle of true picks the allow text and
            // false picks the prohibit text.
            if (isHost) {
                openAndClose = mBean.getToggle() ? ResUtil.getString(R.string.tips_allow_join_mic) : ResUtil.getString(R.string.tips_prohibit_join_mic);
                commentBean.hightlightContent = ResUtil.getString(R.string.tips_tab_to_set);
            } else {
                openAndClose = mBean.getToggle() ? ResUtil.getString(R.string.tips_allow_join_mic_audient) : ResUtil.getString(R.string.tips_prohibit_join_mic_audient);
            }
            commentBean.content = openAndClose;
            commentBean.isFromLocal = true;
            return commentBean;
        }
        return null;
    }
}
