/*
 * Drives the party listening-task countdown: it fetches the task from the server, keeps the
 * countdown in shared preferences keyed by the task cycle value, and reports the behaviour
 * duration once the countdown ends. getCountDownTime takes the first task and caches its listen
 * type, performance id and countdown for reportCountDownOver. It then either returns the stored
 * countdown when the cycle matches or saves a new one. Each request has an in-flight flag that
 * drops repeat calls until its observer succeeds or fails, plus a 30-second timeout. On a
 * successful report, the stored countdown is handed to the callback and then cleared.
 */
package com.dorvinia.squeak.live.party.models.model;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.party.components.IPartyCountDownComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.squeak.live.party.models.bean.PartyCountDownBean;
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PartyCountDownModel implements IPartyCountDownComponent.IModel {

    /**
     * Set while the task info request is in flight; requestCountDownTime returns at once while it
     * is true, and both observer outcomes reset it.
     */
    private boolean mIsRequestGetListenTaskInfo = false;
    /**
     * Set while the duration report is in flight; reportCountDownOver drops calls until the
     * observer succeeds or fails.
     */
    private boolean mIsRequestReportBehaviorDuration = false;

    /**
     * Task fields copied from the first task by getCountDownTime. mListenType, mDuration and
     * mPerformanceId become the arguments of the report request, so a report before any task fetch
     * sends 0, 0 and null.
     */
    private String mDescription;
    private int mListenType;
    private int mDuration;
    private String mPerformanceId;

    private long mPartyId;

    IPartyCountDownComponent.IModel.ICallback callback;

    private SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration>> mReportBehaviorDurationObs;
    private SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo>> mGetListenTaskInfoObs;

    public PartyCountDownModel(IPartyCountDownComponent.IModel.ICallback callback, long partyId) {
        this.callback = callback;
        this.mPartyId = partyId;
    }


    @Override
    public void setLifeCycleDestroy(boolean isDestroy) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestCountDownTime() {
        if (mIsRequestGetListenTaskInfo) {
            return;
        }
        mIsRequestGetListenTaskInfo = true;

        // The request times out after 30 seconds and is subscribed and observed on the main
        // thread, so the callback methods run there.
        PartySceneWrapper.getInstance().sendITRequestGetListenTaskInfo().asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mGetListenTaskInfoObs != null) {
                            mGetListenTaskInfoObs.unSubscribe();
                        }
                    }
                })
                .subscribe(mGetListenTaskInfoObs = new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo> sceneResult) {
                        // The flag is cleared before any check, so a null response or a missing
                        // callback still allows the next request.
                        mIsRequestGetListenTaskInfo = false;
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            if (callback == null) {
                                return;
                            }
                            ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo response = sceneResult.getResp();
                            // Rcode 0 resolves the countdown, and rcode 1 shows the no-countdown
                            // state; any other rcode produces no callback at all.
                            if (response.getRcode() == 0) {
                                // A null bean here means the task list or the cycle value was
                                // empty.
                                PartyCountDownBean partyCountDownBean = getCountDownTime(response);
                                if (partyCountDownBean != null) {
                                    partyCountDownBean.bonus = 30;//奖励固定为30
                                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel$1");
                                    LogzTagUtils.d("Party CountDown getCountDownTime %d %d %s %d", partyCountDownBean.countDownTime, partyCountDownBean.totalTime, partyCountDownBean.cycleValue, partyCountDownBean.bonus);
                                    callback.onShowCountDownTime(partyCountDownBean.totalTime, partyCountDownBean.countDownTime, partyCountDownBean.bonus);
                                } else {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel$1");
                                    LogzTagUtils.d("Party CountDown onShowNoCountDownTime partyCountDownBean is null");
                                    callback.onShowNoCountDownTime();
                                }
                            } else if (response.getRcode() == 1) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel$1");
                                LogzTagUtils.d("Party CountDown onShowNoCountDownTime resp.getRcode() is 1");
                                callback.onShowNoCountDownTime();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        // A failure clears the flag and falls back to the no-countdown state.
                        super.onFailed(e);
                        mIsRequestGetListenTaskInfo = false;
                        if (callback != null) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel$1");
                            LogzTagUtils.d("Party CountDown onShowNoCountDownTime onFailed");
                            callback.onShowNoCountDownTime();
                        }
                    }
                });
    }

    @Override
    public void reportCountDownOver() {
        if (mIsRequestReportBehaviorDuration) {
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel");
        LogzTagUtils.d("Party CountDown  reportCountDownOver");
        mIsRequestReportBehaviorDuration = true;
        // Sends the listen type, duration and performance id cached by the last getCountDownTime
        // call, with the same 30-second timeout and main-thread delivery.
        PartySceneWrapper.getInstance().sendITRequestReportBehaviorDuration(mPartyId, mListenType, mDuration, mPerformanceId).asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((Disposable disposable) -> {
                    if (mReportBehaviorDurationObs != null) {
                        mReportBehaviorDurationObs.unSubscribe();
                    }
                })
                .subscribe(mReportBehaviorDurationObs = new SceneObserver<SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration> sceneResult) {
                        mIsRequestReportBehaviorDuration = false;
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            ZYUserGrowingBusinessPtlbuf.ResponseReportBehaviorDuration response = sceneResult.getResp();
                            if (response.getRcode() == 0) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel$3");
                                LogzTagUtils.d("Party CountDown  reportCountDownOver success");

                                if (callback != null) {
                                    // The stored bean is read and passed to the callback before it
                                    // is cleared below, so the callback still receives the
                                    // finished countdown.
                                    PartyCountDownBean partyCountDownBean = getLocalCountDown();
                                    callback.onReportCountDownOverSuccess(partyCountDownBean);
                                }
                                //清空倒计时
                                SharedPreferencesLiveUtils.setPartyCountDown(null);
                            } else if (response.getRcode() == 1) {
                                // Rcode 1 is only logged; the stored countdown is kept and no
                                // callback runs.
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel$3");
                                LogzTagUtils.d("Party CountDown  reportCountDownOver rcode = 1");
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // On failure only the flag is reset, so the countdown stays stored and the
                        // report can be sent again.
                        mIsRequestReportBehaviorDuration = false;
                    }
                });
    }

    @Override
    public PartyCountDownBean getCountDownTime(ZYUserGrowingBusinessPtlbuf.ResponseGetListenTaskInfo response) {
        if (response == null) {
            return null;
        }
        // A null response or an empty task list returns null without touching the cached task
        // fields.
        if (CollectionUtils.isNullOrEmpty(response.getTaskList())) {
            return null;
        }

        // Only the first task is used. These fields are overwritten before the cycle value is
        // checked, so they update even when the method then returns null.
        mDescription = response.getTaskList().get(0).getDescription();
        mListenType = response.getTaskList().get(0).getListenType();
        mPerformanceId = response.getTaskList().get(0).getPerformanceId();
        mDuration = response.getTaskList().get(0).getCountDown();
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel");
        LogzTagUtils.d("Party CountDown  getCountDownTime %d %s %d", mListenType, mPerformanceId, mDuration);
        String cycleValue = response.getCycleValue();
        PartyCountDownBean partyCountDownBean = getLocalCountDown();
        // An empty cycle value yields null, which requestCountDownTime turns into the no-countdown
        // state.
        if (TextUtils.isEmpty(cycleValue)) {
            return null;
        }
        // If the stored bean's cycle value equals the server's, the stored bean is returned with
        // whatever remaining time was last saved. A missing stored bean or a different cycle value
        // leads to a new bean.
        if (partyCountDownBean != null && cycleValue.equals(partyCountDownBean.cycleValue)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel");
            LogzTagUtils.d("Party CountDown getCountDownTime 一致");
            //计时中
            return partyCountDownBean;
        } else {
            //不在计时
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel");
            LogzTagUtils.d("Party CountDown  getCountDownTime 重置本地的倒计时时间");
            // The task countdown fills both time arguments, so a new bean starts with its two
            // times equal. It is saved at once so that later calls in the same cycle return it;
            // its bonus amount is later replaced in requestCountDownTime.
            PartyCountDownBean mPartyCountDownBean = new PartyCountDownBean(cycleValue
                    , response.getTaskList().get(0).getCountDown()
                    , response.getTaskList().get(0).getCountDown()
                    , response.getTaskList().get(0).getDescription()
                    , response.getTaskList().get(0).getBonusInfo().getAmount());
            SharedPreferencesLiveUtils.setPartyCountDown(mPartyCountDownBean);
            return mPartyCountDownBean;
        }
    }

    @Override
    public PartyCountDownBean getLocalCountDown() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel");
        LogzTagUtils.d("Party CountDown  getLocalCountDown");
        // Reads the countdown last persisted by getCountDownTime or refreshCountDownInfo.
        return SharedPreferencesLiveUtils.getPartyCountDown();
    }

    @Override
    public void refreshCountDownInfo(PartyCountDownBean partyCountDownBean) {
        // A null bean is ignored, so this method cannot clear the stored countdown; within this
        // class, only a successful report does that.
        if (partyCountDownBean != null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyCountDownModel");
            LogzTagUtils.d("Party CountDown  refreshCountDownInfo");
            SharedPreferencesLiveUtils.setPartyCountDown(partyCountDownBean);
        }
    }


}
