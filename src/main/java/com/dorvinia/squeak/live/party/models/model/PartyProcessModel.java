/*
 * Sends the network requests a party screen makes (feedback menus, leaving, base info, main-data
 * polling, rematch and reporting) and reports each outcome to the ICallback given to the
 * constructor. Each request builds an Rx chain from a scene wrapper and delivers its result on the
 * Android main thread. Every observer except the feedback one is also kept in a field, so
 * onDestroy can cancel the most recent request of that kind. Two boolean flags make leave and
 * polling calls return early while a request is pending.
 */
package com.dorvinia.squeak.live.party.models.model;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.mvp.BaseModel;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.models.PartySceneWrapper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseHelperMenus;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseLeaveParty;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseReportParty;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * The only consumer of results is the callback passed in, so a caller sees no return values and
 * learns everything through the ICallback methods.
 */
public class PartyProcessModel extends BaseModel implements IPartyProcessComponent.IModel {

    /**
     * Set just before a poll is sent and cleared only by the polling observer on success or
     * failure. A call made while a poll is outstanding is dropped silently rather than queued.
     */
    private boolean isRequestPolling = false;//防止重复请求
    /**
     * Cleared only in the leave observer's onFailed. After any leave response arrives, later
     * requestLeaveParty calls on this instance return immediately.
     */
    private boolean mIsRequestLeaveParty = false;
    /**
     * Receives every result; onDestroy sets it to null, and each observer checks for null before
     * calling it.
     */
    private  ICallback mDataCallBack;

    /**
     * Each observer field holds the observer of the latest request of its kind. It is assigned
     * while the argument to subscribe is evaluated, that is, before the chain is subscribed.
     */
    private SceneObserver<SceneResult<ResponsePartyBaseInfo>>  partyBaseInfoObserver;
    private SceneObserver<SceneResult<ResponsePartyMainDataPolling>>  partyMainDataPollingObserver;
    private SceneObserver<SceneResult<ResponseMatchRandomChatRoom>>  rematchRoomObserver;
    private SceneObserver<SceneResult<ResponseLeaveParty>>  leavePartyObserver;
    private SceneObserver<SceneResult<ResponseReportParty>> reportPartyObserver;

    public PartyProcessModel(ICallback dataCallBack) {
        this.mDataCallBack = dataCallBack;
    }

    @Override
    public void onDestroy() {
        // Stored observers are cancelled before the callback is dropped. A response that still
        // arrives later finds the callback null and is ignored.
        super.onDestroy();
        if (reportPartyObserver != null) {
            reportPartyObserver.unSubscribe();
        }

        if (partyMainDataPollingObserver != null) {
            partyMainDataPollingObserver.unSubscribe();
        }
        if(partyBaseInfoObserver != null){
            partyBaseInfoObserver.unSubscribe();
        }
        if(rematchRoomObserver != null){
            rematchRoomObserver.unSubscribe();
        }
        mDataCallBack = null;
    }

    @Override
    public void requestFeedbackInfo() {
        // No guard and no stored observer, so repeated calls run in parallel and onDestroy does
        // not cancel them. The request times out after 30 seconds.
        CommonSceneWrapper.getInstance()
                .sendITRequestHelperMenus()
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ResponseHelperMenus>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }

                    @Override
                    public void onSucceed(SceneResult<ResponseHelperMenus> sceneObserver) {
                        // A missing response or a non-zero rcode ends here with no callback and
                        // nothing persisted.
                        if (sceneObserver != null && sceneObserver.getResp() != null) {
                            ResponseHelperMenus response = sceneObserver.getResp();
                            if (response.getRcode() == 0) {
                                try {
                                    String menusStr = response.getMenus();
                                    // The menu string is persisted before the callback is checked,
                                    // so it is saved even after onDestroy has cleared the
                                    // callback.
                                    SharedPreferencesUtils.setMenusStr(menusStr);
                                    if (mDataCallBack != null) {
                                        mDataCallBack.onResponseFeedbackInfo(menusStr);
                                    }
                                } catch (Exception e) {
                                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel$8");
                                    LogzTagUtils.e(e);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void requestLeaveParty(long partyId) {
        // Second and later calls while the flag is set return without sending anything, whatever
        // partyId they pass.
        if(mIsRequestLeaveParty){
            return;
        }
        mIsRequestLeaveParty = true;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel");
        LogzTagUtils.d(" requestLeaveParty");
        // Like the feedback request, this one times out after 30 seconds; the base info, polling,
        // rematch and report requests set no timeout.
        PartySceneWrapper.getInstance()
                .sendITRequestLeaveParty(partyId)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (leavePartyObserver != null) {
                            leavePartyObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createLeavePartyObs());
    }

    @Override
    public void requestPartyBaseInfo(long partyId) {
        // The request is bound to the fragment lifecycle until DESTROY through the callback's
        // view. The callback must be non-null here, so this must not be called after onDestroy.
        PartySceneWrapper.getInstance()
                .sendITRequestPartyBaseInfo(partyId)
                .bindFragmentLife(mDataCallBack.getBindLifeView(), FragmentEvent.DESTROY)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (partyBaseInfoObserver!= null) {
                            partyBaseInfoObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyBaseInfoObs(partyId));
    }

    @Override
    public void requestPartyMainDataPolling(long partyId,String signal,long lastCompareTimeStamp) {

        // The polling guard comes before the callback is used. A dropped call therefore does
        // nothing at all, even after onDestroy.
        if (isRequestPolling) {
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel");
        LogzTagUtils.d("chen requestPartyMainDataPolling");
        // The flag is raised before the chain is built. A poll that never reaches onSucceed or
        // onFailed keeps later polls blocked.
        isRequestPolling = true;

        // signal and lastCompareTimeStamp are passed to the wrapper unchanged; this class does not
        // read or update them.
        PartySceneWrapper.getInstance()
                .sendITRequestPartyMainDataPolling(partyId,signal,lastCompareTimeStamp)
                .bindFragmentLife(mDataCallBack.getBindLifeView(), FragmentEvent.DESTROY)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (partyMainDataPollingObserver!= null) {
                            partyMainDataPollingObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(createPartyMainDataPollingObs(partyId));
    }

    @Override
    public void requestRematchRoom(long partyId) {
        // The request takes an empty KeyWord and the constant 3, both passed as they are. Unlike
        // the other requests, the work is subscribed on the io scheduler, and results still come
        // back on the main thread.
        PartySceneWrapper.getInstance()
                .requestRematchRoom(partyId, KeyWord.newBuilder().build(), 3)
                .bindFragmentLife(mDataCallBack.getBindLifeView(), FragmentEvent.DESTROY)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (rematchRoomObserver != null) {
                        rematchRoomObserver.unSubscribe();
                    }
                })
                .subscribe(createReMatchRoomObs(partyId));
    }

    @Override
    public void requestReportParty(long partyId, String reportType, String reportDesc) {
        // No timeout and no lifecycle binding here. The result becomes a boolean: true only for
        // rcode 0, false for a failure or any other rcode.
        CommonSceneWrapper.getInstance()
                .sendITRequestReportParty(partyId, reportType, reportDesc)
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (reportPartyObserver != null) {
                            reportPartyObserver.unSubscribe();
                        }
                    }
                })
                .subscribe(reportPartyObserver = new SceneObserver<SceneResult<ResponseReportParty>>() {
                    @Override
                    public void onComplete(QuasaFenSceneBase quasaFenSceneBase) {
                        super.onComplete(quasaFenSceneBase);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        if (mDataCallBack != null) {
                            mDataCallBack.onReportPartyResult(false);
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ResponseReportParty> sceneResult) {
                        // A null result or null response produces no callback at all, unlike a
                        // non-zero rcode, which reports false.
                        if (sceneResult != null && sceneResult.getResp() != null) {
                            ResponseReportParty response = sceneResult.getResp();
                            if (response.getRcode() == 0) {
                                if (mDataCallBack != null) {
                                    mDataCallBack.onReportPartyResult(true);
                                }
                            } else {
                                if (mDataCallBack != null) {
                                    mDataCallBack.onReportPartyResult(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The new observer is stored in leavePartyObserver in the same expression that returns it.
     */
    private  SceneObserver<SceneResult<ResponseLeaveParty>> createLeavePartyObs () {
        return  leavePartyObserver = new SceneObserver<SceneResult<ResponseLeaveParty>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                super.onFailed(exception);
                // Clearing the flag only on failure lets the user retry after an error or timeout.
                mIsRequestLeaveParty = false;
            }

            @Override
            public void onSucceed(SceneResult<ResponseLeaveParty> sceneResult) {
                // A missing response returns without clearing mIsRequestLeaveParty, so later leave
                // calls stay blocked.
                if (sceneResult == null || sceneResult.getResp() == null) {
                    // 响应异常
                    return;
                }

                ResponseLeaveParty response = sceneResult.getResp();
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel$9");
                LogzTagUtils.d(" createLeavePartyObs resp code:%d", response.getRcode());
                // The prompt goes to PromptUtil before the rcode is checked. A server message on a
                // failed leave is therefore still handled.
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }

                if (response.getRcode() != 0) {
                    //失败
                    return;
                }
                if(mDataCallBack != null){
                    // Only the action type is passed on, and only for rcode 0; the caller decides
                    // what to do from it.
                    mDataCallBack.onResponseLeaveAction(response.getActionType());
                }
            }
        };
    }

    /**
     * The observer closes over partyId so that onResponsePartyBaseInfo can tell the caller which
     * party this answer belongs to.
     */
    private  SceneObserver<SceneResult<ResponsePartyBaseInfo>> createPartyBaseInfoObs(long partyId) {
        return partyBaseInfoObserver = new SceneObserver<SceneResult<ResponsePartyBaseInfo>>() {

            private void handleSucceed(ResponsePartyBaseInfo response) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel$4");
                LogzTagUtils.d("chen createPartyBaseInfoObs onSucceed ");
                if(mDataCallBack != null){
                    mDataCallBack.onResponsePartyBaseInfo(partyId,response);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel$4");
                LogzTagUtils.d("chen createPartyBaseInfoObs onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
                if(mDataCallBack != null){
                    mDataCallBack.onResponsePartyBaseInfoFail();
                }
            }

            @Override
            public void onSucceed(SceneResult<ResponsePartyBaseInfo> sceneResult) {
                // The rcode is not checked here. The callback receives the response as it is and
                // must inspect its result code itself.
                handleSucceed(sceneResult.getResp());
            }
        };
    }

    /**
     * Both handlers clear isRequestPolling, so the next poll can go out after either outcome.
     */
    private  SceneObserver<SceneResult<ResponsePartyMainDataPolling>> createPartyMainDataPollingObs(long partyId) {
        return partyMainDataPollingObserver = new SceneObserver<SceneResult<ResponsePartyMainDataPolling>>() {
            private void handleSucceed(ResponsePartyMainDataPolling response) {
                // The flag is cleared before the callback runs. A callback that schedules the next
                // poll at once is then not rejected by the guard.
                isRequestPolling = false;
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel$6");
                LogzTagUtils.d("chen createPartyMainDataPollingObs onSucceed ");
                if(mDataCallBack != null){
                    mDataCallBack.onResponsePartyMainDataPolling(partyId,response);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                // Failure also clears the flag first, so a retry started from
                // onResponsePartyMainDataPollingFail goes through.
                isRequestPolling = false;
                LogzTagUtils.setTag("com/dorvinia/squeak/live/party/models/model/PartyProcessModel$6");
                LogzTagUtils.d("chen createPartyMainDataPollingObs onFailed errType=%s,errCode=%s", exception.errType, exception.errCode);
                if(mDataCallBack != null){
                    mDataCallBack.onResponsePartyMainDataPollingFail();
                }
            }

            @Override
            public void onSucceed(SceneResult<ResponsePartyMainDataPolling> sceneResult) {
                handleSucceed(sceneResult.getResp());
            }
        };
    }


    /**
     * The rematch observer passes the captured partyId with the response on success and reports
     * failure with no details. Neither path checks rcode.
     */
    private  SceneObserver<SceneResult<ResponseMatchRandomChatRoom>> createReMatchRoomObs(long partyId) {
        return rematchRoomObserver = new SceneObserver<SceneResult<ResponseMatchRandomChatRoom>>() {
            private void handleSucceed(ResponseMatchRandomChatRoom response) {
                if(mDataCallBack != null){
                    mDataCallBack.onResponseRematchSuccess(partyId,response);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                if(mDataCallBack != null){
                    mDataCallBack.onResponseRematchFailed();
                }
            }

            @Override
            public void onSucceed(SceneResult<ResponseMatchRandomChatRoom> sceneResult) {
                // The response goes to the callback without a null or rcode check;
                // onResponseRematchSuccess receives whatever getResp returned.
                handleSucceed(sceneResult.getResp());
            }
        };
    }
}
