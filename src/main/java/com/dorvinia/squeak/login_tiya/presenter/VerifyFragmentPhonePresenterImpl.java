/*
 * Drives the phone-number verification screen: it looks up the default area code, optionally runs
 * a risk check, queries whether the number is registered, requests an SMS code, counts down before
 * a resend, then logs in with the code and sends the user to the main tabs or to profile setup.
 * The query must succeed before an SMS request, because its response supplies the key that the
 * Secret helper uses to build the encrypted SMS payload. State shared across these steps includes
 * mPhoneStatusFlag (registration status, reused for analytics and routing), isShowingLoading
 * (keeps show/hide calls on the view balanced), the observer fields and the countdown disposable.
 * Most requests are bound to the fragment's DESTROY event, time out after 30 seconds and deliver
 * results on the Android main thread.
 */
package com.dorvinia.squeak.login_tiya.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.secret.LizhiSecret;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.manager.im.ChatTopVisibleHelper;
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.ScenesHelper;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.UserLoginUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.contract.IFragmentVerifyPhoneComponent;
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker;
import com.dorvinia.squeak.login_tiya.model.utils.VerifyPBCodeTipsUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts both as the MVP presenter called by the view and as the model callback; every result is
 * pushed back through iView, and most steps check iView for null first.
 */
public class VerifyFragmentPhonePresenterImpl implements IFragmentVerifyPhoneComponent.IPresenter, IFragmentVerifyPhoneComponent.IModel.ICallback {

    /**
     * Logcat tag taken from the class's simple name.
     */
    private static final String TAG=VerifyFragmentPhonePresenterImpl.class.getSimpleName();
    /**
     * Intended SMS code length; no method in this class reads it.
     */
    private static final int SUPPORT_SMS_CODE_LEN = 6;

    /**
     * The view that receives every render and navigation call; set once in the constructor and
     * never cleared here, though most callbacks still guard against null.
     */
    private IFragmentVerifyPhoneComponent.IView iView = null;
    /**
     * Returned by getModel; nothing in this class assigns it, so it stays null.
     */
    private IFragmentVerifyPhoneComponent.IModel mModel = null;
    /**
     * Kept in a field, like the other observer fields, so onCancelDialog can unsubscribe it.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin>> bindPhoneAndLoginObserver;
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseBindPhone>> bindPhoneObserver;
    /**
     * Holds the observer of the latest SMS request; each sendSmsCodeScene call replaces it.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseSendSMSCode>> smsCodeObserver;
    /**
     * Holds the observer of the latest phone-login request, replaced on each sendPhoneLogin.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponsePhoneLogin>> phoneLoginObserver;
    /**
     * Shared by both status-query methods; whichever ran last owns it.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus>> queryPhoneStatusObserver;

    /**
     * Platform value given by the caller; 1 is the only value for which status queries go on to
     * the SMS request and for which sendVerifyPhoneSms logs in, and the risk check maps 1 to scene
     * 1 and anything else to scene 2.
     */
    private int mBindPlatform = 1;
    /**
     * Passed to LoginOrRegisterTracker with every verify result so the statistics can tell where
     * the login started.
     */
    public boolean isFromPhone; //统计登录来源标识

    /**
     * Set from outside through setIsAutoFill and forwarded to the tracker on each verify result.
     */
    public boolean isAutoFill; //验证码是否通过短信自动填充或读取的短信，便于做短信验证的统计

    /**
     * Subscription of the running countdown; non-null means startSmsTimer will not start another
     * one.
     */
    private Disposable mSmsTimerDisposable;
    /**
     * Created lazily by countSmsCodeTime and then reused.
     */
    private SimpleDateFormat smsReceiveFmt;
    /**
     * Registration status from the last successful status query; -1 means no query has succeeded
     * yet. 0 is logged as "register" and any other value as "login", and 0 also makes
     * startSetUserInfoActivity receive true for its last argument.
     */
    private int mPhoneStatusFlag = -1;
    /**
     * Tracks whether the view was told to show the loading state, so repeated showLoading or
     * hideLoading calls reach the view only once per change.
     */
    private boolean isShowingLoading = false;
    /**
     * Filled from the user-info response in handleLoginFlag and passed to
     * startSetUserInfoActivity; it stays false if that response has no user.
     */
    private boolean mIsDefaultPortrait = false;
    /**
     * Countdown length in seconds; the timer renders MAX_SECOND minus the tick count and stops on
     * tick MAX_SECOND + 1.
     */
    private static final int MAX_SECOND = 60;


    /**
     * isFrom is stored as isFromPhone; bindPlatform decides which branches the send and login
     * methods take.
     */
    public VerifyFragmentPhonePresenterImpl(IFragmentVerifyPhoneComponent.IView iView, int bindPlatform, boolean isFrom) {
        this.iView = iView;
        this.mBindPlatform = bindPlatform;
        this.isFromPhone = isFrom;
    }

    /**
     * These lifecycle hooks have empty bodies; setup is done in the constructor and work starts
     * only when the view calls the request methods.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }

    /**
     * Stops the countdown and resets the loading state so the view is not left showing a spinner
     * after teardown.
     */
    @Override
    public void onDestroy() {
        // Disposing here stops onNext from calling renderSmsCodeView after destruction, since this
        // timer is not bound to the fragment's lifecycle.
        closeSmsTimer();
        hideLoading();
    }

    /**
     * Asks the server for the caller's area, derived from the IP address, together with the full
     * area list; this request is not bound to the fragment lifecycle and has no timeout.
     */
    @Override
    public void getMineDefaultArea() {
        CommonSceneWrapper.getInstance().sendITRequestIpAreaList().asObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList>>() {
                    // Network failure logs the area-code event with result "0" and the exception's
                    // code, but only while a view is attached.
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        if (iView != null) {
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT", "result", "0", "errorType", sceneException.errCode, "areaCode", "");
                        }
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList> result) {
                        // An empty result is ignored without any analytics event.
                        if (ScenesHelper.isEmpty(result)) return;
                        // On rcode 0 the view shows the area and AreaCodeManager stores both the
                        // local area and the list; the same event name is logged with result "1"
                        // for success and "0" for a nonzero rcode, so the result field is what
                        // tells them apart.
                        if (result.getResp().getRcode() == 0) {
                            if (iView != null) {
                                iView.renderMineArea(result.getResp().getArea());
                            }
                            Logz.tag(TAG).d("获取默认的地区码：%s 地区名字是 %s", result.getResp().getArea().getCode(), result.getResp().getArea().getTitle());
                            AreaCodeManager.getInstance().setLocalArea(result.getResp().getArea());
                            AreaCodeManager.getInstance().setNewData(result.getResp().getAreaListList());
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT", "result", "1", "errorType", result.getResp().getRcode(), "areaCode", result.getResp().getArea().getCode());

                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_AREACODE_FAILURE_RESULT", "result", "0", "errorType", result.getResp().getRcode(), "areaCode", "");
                        }


                    }
                });
    }

    /**
     * Lighter variant of the status query that only records the flag; it shows no loading, sends
     * no SMS and does nothing on failure beyond the base handling.
     */
    public void sendQueryPhoneStatus(String phoneNumber, String phonePrefix) {
        queryPhoneStatusObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus>>() {
            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus> result) {
                if (result == null) {
                    return;
                }
                ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus responseQueryStatus = result.getResp();
                if (responseQueryStatus.getRcode() == 0) {
                    mPhoneStatusFlag = responseQueryStatus.getFlag();
                }

            }
        };

        // The number is sent as "+" + prefix + "-" + number; for example prefix "1" and number
        // "5550100" give "+1-5550100", the same format every request here uses.
        CommonSceneWrapper.getInstance().sendITRequestQueryPhoneStatus("+" + phonePrefix + "-" + phoneNumber, mBindPlatform)
                .bindFragmentLife(iView, FragmentEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryPhoneStatusObserver);

    }

    /**
     * Only platform 1 leads to a login request; for any other platform the call does nothing.
     */
    @Override
    public void sendVerifyPhoneSms(String mineVerifyPhone, String mineVerifyCountryCode, String inputSmsCode) {
        if (mBindPlatform == 1) {
            Logz.tag(TAG).d("sendPhoneLogin success");
            sendPhoneLogin(mineVerifyPhone, mineVerifyCountryCode, inputSmsCode);
        }

    }


    /**
     * Returns false for every input; neither argument is read.
     */
    @Override
    public boolean checkPhoneAndSmsCode(String phone, String smsCode) {
        return false;
    }


    /**
     * Entry point before an SMS request: when the stored "isEnableBehaveCheck" preference is 1,
     * the server first rates the number's risk and may ask for a behaviour test; otherwise the
     * status query starts directly.
     */
    @Override
    public void sendCheckRiskLevelBeforeSms(final String mineVerifyPhone, final String mineVerifyCountryCode, final int responseType, @SendSMSWayType final int sendSMSWay) {
        // Loading is shown first so the user sees progress during the risk check as well as the
        // later status query.
        if (iView != null) {
            showLoading();
        }
        // The preference defaults to 0, so the risk check runs only once it has been stored as
        // exactly 1.
        int isEnable = SharedPreferencesUtils.getInt("isEnableBehaveCheck", 0);
        if (isEnable == 1) {
            int scene;
            if (mBindPlatform == 1) {
                scene = 1;
            } else {
                scene = 2;
            }
            // Platform 1 is sent as scene 1 and every other platform as scene 2.
            CommonSceneWrapper.getInstance().sendITRequestCheckPhoneRiskLevel("+" + mineVerifyCountryCode + "-" + mineVerifyPhone, scene)
                    .bindFragmentLife(iView, FragmentEvent.DESTROY)
                    .asObservable()
                    .timeout(30, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel>>() {

                        // Network failure only shows the no-network toast.
                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                            super.onFailed(sceneException);
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        }

                        @Override
                        public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel> result) {
                            // A null result or response returns before hideLoading, so the loading
                            // state set above stays on.
                            if (result == null || result.getResp() == null) {
                                return;
                            }
                            // Loading is hidden before rcode is checked; when the status query
                            // follows, it turns loading back on through showLoading.
                            hideLoading();
                            if (result.getResp().getRcode() == 0) {
                                // Flag 1 goes straight on to the status query and SMS request;
                                // flag 0 and any other value show the behaviour test with the
                                // domain from the response, so an unknown flag is treated as
                                // needing the test.
                                if (result.getResp().getFlag() == 0) {//需要进行行为验证
                                    iView.renderShowBehaveTest(result.getResp().getCheckDomain());
                                } else if (result.getResp().getFlag() == 1) {//直接请求发送验证码
                                    sendQueryPhoneStatusInternal(mineVerifyPhone, mineVerifyCountryCode, responseType, sendSMSWay, false);
                                } else {//其余情况同样进行行为验证
                                    iView.renderShowBehaveTest(result.getResp().getCheckDomain());
                                }
                            }
                        }
                    });
        } else {
            // With the check disabled this goes straight to the status query as a first send, not
            // a resend.
            sendQueryPhoneStatusInternal(mineVerifyPhone, mineVerifyCountryCode, responseType, sendSMSWay, false);
        }

    }

    /**
     * Public form used for resends and other direct calls; isSecondCallSend picks which loading
     * indicator is used.
     */
    @Override
    public void sendQueryPhoneStatus(String mineVerifyPhone, String mineVerifyCountryCode, int responseType, @SendSMSWayType final int sendSMSWay, boolean isSecondCallSend) {
        sendQueryPhoneStatusInternal(mineVerifyPhone, mineVerifyCountryCode, responseType, sendSMSWay, isSecondCallSend);
    }

    @Override
    public IBaseModel getModel() {
        return mModel;
    }

    /**
     * True only while a countdown subscription exists and has not been disposed.
     */
    public boolean isSmsTimerRunning() {
        return null != mSmsTimerDisposable && !mSmsTimerDisposable.isDisposed();
    }



    /**
     * Clears the field only after disposing it, which lets startSmsTimer's null check start a new
     * countdown.
     */
    public void closeSmsTimer() {
        if (null != mSmsTimerDisposable && !mSmsTimerDisposable.isDisposed()) {
            mSmsTimerDisposable.dispose();
            mSmsTimerDisposable = null;
        }
    }


    /**
     * Formats a count of seconds as minutes and seconds; the value is multiplied by 1000 because
     * Date takes milliseconds since the epoch.
     */
    public String countSmsCodeTime(long time) {
        if (null == smsReceiveFmt) {
            smsReceiveFmt = new SimpleDateFormat("mm:ss", Locale.getDefault());
        }
        // The formatter uses the default time zone and locale, and the same formatter instance is
        // reused across calls.
        return smsReceiveFmt.format(new Date(time*1000));
    }

    /**
     * Starts a countdown that ticks every second after delaySecond seconds; a call while a
     * countdown is already held returns at once, so a resend cannot stack two timers.
     */
    public void startSmsTimer(final int delaySecond) {
        if (mSmsTimerDisposable != null) {
            return;
        }
        closeSmsTimer();
        // interval emits 0, 1, 2 and so on, and results are moved to the main thread because they
        // update the view.
        Observable.interval(delaySecond, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is stored as soon as the subscription starts, so
                        // isSmsTimerRunning turns true before the first tick.
                        mSmsTimerDisposable = d;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error ends the stream, so the stored disposable is released the same
                        // way as when the countdown finishes.
                        closeSmsTimer();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Long second) {
                        // Tick 0 renders 60, tick 60 renders 0, and tick 61 (MAX_SECOND + 1)
                        // reaches the else branch and disposes the timer; a missing view also
                        // stops it.
                        if (iView != null && second != (MAX_SECOND + 1)) {
                            Logz.tag(TAG).d("onNext timer %s", second);
                            iView.renderSmsCodeView(MAX_SECOND - second);
                        } else {
                            closeSmsTimer();
                        }
                    }
                });
    }

    /**
     * Shared body of the status query: on rcode 0 it records mPhoneStatusFlag and, for platform 1,
     * passes the response key on to sendSmsCodeScene, which then owns hiding the loading state.
     */
    private void sendQueryPhoneStatusInternal(final String mineVerifyPhone, final String mineVerifyCountryCode, final int responseType, @SendSMSWayType final int sendSMSWay, final boolean isSecondCallSend) {
        // Without a view no request is sent and no loading state is touched.
        if (iView == null) {
            return;
        }
        // A resend shows the view's resend indicator; a first send uses the shared loading state,
        // and the success and failure paths below undo whichever one was chosen.
        if (isSecondCallSend) {
            iView.onResendSmsCodeRequestLoading(true);
        } else {
            showLoading();
        }

        queryPhoneStatusObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus>>() {


            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus> result) {
                if (result == null) {
                    return;
                }
                ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus responseQueryStatus = result.getResp();
                // Any server prompt is handed to PromptUtil before rcode is checked, so it is
                // processed on success and on failure alike.
                if (responseQueryStatus.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseQueryStatus.getPrompt());

                }

                // Loading is not hidden on rcode 0, because the SMS request that follows keeps it
                // running until its own response arrives.
                if (responseQueryStatus.getRcode() == 0) {
                    Logz.tag(TAG).d("sendQueryPhoneStatus success");
                    mPhoneStatusFlag = responseQueryStatus.getFlag();
                    // Flag 0 is logged as "register" and any other flag as "login", together with
                    // the phone number.
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ACCOUNT_NEXT_CLICK", "type", mPhoneStatusFlag == 0 ? "register" : "login", "registerType", "phone", "phoneNumber", mineVerifyPhone);

                    // For any platform other than 1, a successful query only records the flag, and
                    // the loading state set above is left as it is.
                    if (mBindPlatform == 1) {
                        final String key = responseQueryStatus.getKey();
                        sendSmsCodeScene(mineVerifyPhone, mineVerifyCountryCode, key, responseType, sendSMSWay, isSecondCallSend);
                    }
                } else {
                    // A nonzero rcode logs a failure event tagged "0x5015" with the prompt text,
                    // then ends whichever loading indicator was started.
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                            "errType", "0x5015",
                            "errorCode", result.getResp().getRcode(),
                            "content", PromptUtil.getInstance().getPromptMsg(result.getResp().getPrompt()));
                    if (isSecondCallSend) {
                        iView.onResendSmsCodeRequestLoading(false);
                    } else {
                        hideLoading();
                    }
                }

            }

            // Network failure or timeout logs the same event with error code -520 and empty
            // content, shows the no-network toast, and ends the loading indicator that was
            // started.
            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                        "errType", "0x5015",
                        "errorCode", -520,
                        "content", "");
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$5");
                LogzTagUtils.d("BindPhone", new Object[]{"sendQueryPhoneStatus failed"});
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                if (iView != null) {
                    if (isSecondCallSend) {
                        iView.onResendSmsCodeRequestLoading(false);
                    } else {
                        hideLoading();
                    }
                }
            }
        };

        CommonSceneWrapper.getInstance().sendITRequestQueryPhoneStatus("+" + mineVerifyCountryCode + "-" + mineVerifyPhone, mBindPlatform)
                .bindFragmentLife(iView, FragmentEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryPhoneStatusObserver);
    }

    /**
     * Calls the view only on a change from hidden to shown; with no view the flag stays false, so
     * a later call can still show it.
     */
    private void showLoading() {
        if (!isShowingLoading) {
            if (null != iView) {
                iView.onNextStepRequestLoading(true);
                isShowingLoading = true;
            }
        }
    }

    /**
     * Mirror of showLoading: calls the view only when loading was shown, and leaves the flag set
     * if the view is missing.
     */
    private void hideLoading() {
        if (isShowingLoading) {
            if (null != iView) {
                iView.onNextStepRequestLoading(false);
                isShowingLoading = false;
            }
        }
    }


    /**
     * Lets the view report whether the code was filled in automatically before it submits the
     * login.
     */
    public void setIsAutoFill(boolean isAutoFill) {
        this.isAutoFill = isAutoFill;
    }


    /**
     * Unsubscribes every stored request observer and clears its field, then resets the loading
     * flag without calling the view.
     */
    private void onCancelDialog() {
        if (null != smsCodeObserver) {
            smsCodeObserver.unSubscribe();
            smsCodeObserver = null;
        }
        if (null != bindPhoneObserver) {
            bindPhoneObserver.unSubscribe();
            bindPhoneObserver = null;
        }
        if (null != bindPhoneAndLoginObserver) {
            bindPhoneAndLoginObserver.unSubscribe();
            bindPhoneAndLoginObserver = null;
        }
        if (null != phoneLoginObserver) {
            phoneLoginObserver.unSubscribe();
            phoneLoginObserver = null;
        }
        if (null != queryPhoneStatusObserver) {
            queryPhoneStatusObserver.unSubscribe();
            queryPhoneStatusObserver = null;
        }
        isShowingLoading = false;
    }


    /**
     * Read by the SMS and login callbacks: 0 means register, and any other value, including -1
     * before a query succeeds, counts as login.
     */
    public int getmPhoneStatusFlag() {
        return mPhoneStatusFlag;
    }


    /**
     * Before routing, the user's profile is fetched; success reads the default-portrait flag and
     * the server's user id, and failure or a nonzero rcode still goes on to route with the id from
     * login.
     */
    private void handleLoginFlag(final long userId, final int flag) {
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl");
        LogzTagUtils.d("sendITUserInfoScene userId= %s", new Object[]{String.valueOf(userId)});
        // Loading goes back on here because sendPhoneLogin hid it when its response arrived.
        showLoading();
        // Unlike the other requests, this chain has no subscribeOn or observeOn.
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(userId, "")
                .bindFragmentLife(iView, FragmentEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$7");
                        LogzTagUtils.d("sendITUserInfoScene onFailed userId= %s", new Object[]{String.valueOf(userId)});
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                                "errType", "0x5301",
                                "errorCode", -520,
                                "content", "");
                        super.onFailed(sceneException);
                        // A failed profile request still continues the login, just without
                        // updating mIsDefaultPortrait.
                        handleLoginFlagInternal(userId, flag);
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo> sceneResult) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$7");
                        LogzTagUtils.d("sendITUserInfoScene onSucceed result=%s,userId= %s", new Object[]{sceneResult, String.valueOf(userId)});
                        // A null result or response is the only case that stops here without
                        // routing, and the loading state is hidden.
                        if (null == sceneResult) {
                            hideLoading();
                            return;
                        }
                        ZYUserBusinessPtlbuf.ResponseUserInfo responseUserInfo = sceneResult.getResp();
                        if (null == responseUserInfo) {
                            hideLoading();
                            return;
                        }
                        if (responseUserInfo.getRcode() == 0) {
                            // The user id from the profile response is preferred over the one from
                            // login; with no user in the response the login id is used.
                            if (sceneResult.getResp().getUser() != null) {
                                mIsDefaultPortrait = sceneResult.getResp().getUser().getIsDefaultPortrait();
                                handleLoginFlagInternal(sceneResult.getResp().getUser().getUserId(), flag);
                            } else {
                                handleLoginFlagInternal(userId, flag);
                            }
                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                                    "errType", "0x5301",
                                    "errorCode", sceneResult.getResp().getRcode(),
                                    "content", PromptUtil.getInstance().getPromptMsg(sceneResult.getResp().getPrompt()));
                            // A nonzero rcode is logged as a "0x5301" failure but still routes
                            // with the login's user id.
                            handleLoginFlagInternal(userId, flag);

                        }

                    }
                });

    }


    /**
     * Final routing step: it makes the session's user id match userId, then sends a user who has
     * finished the login process to the main tabs and anyone else to profile setup.
     */
    private void handleLoginFlagInternal(long userId, int flag) {
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl");
        LogzTagUtils.d("handleLoginFlag flag=%s userId=%s", new Object[]{String.valueOf(flag), String.valueOf(userId)});
        // A user id of 0 is treated as invalid and stops the flow after hiding loading, before the
        // session is touched.
        if (userId == 0) {
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl");
            LogzTagUtils.e("handleLoginFlag userId = 0");
            hideLoading();
            return;
        }
        // The session uid is written only when it differs, so a repeated call leaves it unchanged.
        if (ZySessionDbHelper.getSession().getSessionUid() != userId) {
            ZySessionDbHelper.getSession().setSessionUid(userId);
        }
        // With no view left there is nowhere to navigate, so only loading is cleared.
        if (iView == null) {
            hideLoading();
            return;
        }
        // UserLoginUtil decides from the server flag whether login is complete; the flag, user id,
        // portrait state and register flag (mPhoneStatusFlag == 0) go to the setup screen.
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            iView.LoginSuccess();
            iView.startMainTabActivity();
        } else {
            iView.registerSuccess();
            // Loading is not hidden on either branch here; both branches hand the user to another
            // screen.
            iView.startSetUserInfoActivity(mBindPlatform, flag, userId, mIsDefaultPortrait, mPhoneStatusFlag == 0);
        }

    }

    /**
     * Sends the phone number and the entered SMS code; on success it fills the session store and
     * hands off to handleLoginFlag, and on failure it shows the mapped error text.
     */
    private void sendPhoneLogin(final String phone, final String areaCode, final String smsCode) {
        if (iView == null) {
            return;
        }
        // Loading shown here is hidden on both the failure and the success path of the response.
        showLoading();
        // Analytics on both paths depend on mPhoneStatusFlag: -1 is logged as type "other", 0 as
        // "register", and anything else as "login".
        phoneLoginObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponsePhoneLogin>>() {

            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                hideLoading();
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5013", "errorCode", -520, "content", "");
                // Failure events include the exception's code and message joined by a space, with
                // result "0".
                if (mPhoneStatusFlag == -1) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "other", "registerType", "phone", "areaCode", areaCode, "errorType", sceneException.errCode + " " + sceneException.errMsg, "result", "0", true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phone, "errorType", sceneException.errCode + " " + sceneException.errMsg, "type", "login", "result", "0", true);
                } else if (mPhoneStatusFlag == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "phone", "areaCode", areaCode, "errorType", sceneException.errCode + " " + sceneException.errMsg, "result", "0", true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phone, "errorType", sceneException.errCode + " " + sceneException.errMsg, "type", "login", "result", "0", true);
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "login", "registerType", "phone", "areaCode", areaCode, "errorType", sceneException.errCode + " " + sceneException.errMsg, "result", "0", true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phone, "errorType", sceneException.errCode + " " + sceneException.errMsg, "type", "login", "result", "0", true);
                }

            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponsePhoneLogin> result) {
                // Loading is hidden before the null checks, so an empty response still clears it.
                hideLoading();
                if (result == null) {
                    return;
                }
                ZYCommonBusinessPtlbuf.ResponsePhoneLogin responsePhoneLogin = result.getResp();
                if (responsePhoneLogin == null) {
                    return;
                }
                // A prompt in the response is handled before any branching on rcode.
                if (responsePhoneLogin.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responsePhoneLogin.getPrompt());
                }
                // This JSON object is filled with the status but not used anywhere after that.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", responsePhoneLogin.getRcode() == 0 ? 1 : 0);
                } catch (Exception ex) {
                    LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$8");
                    LogzTagUtils.e(ex);
                }

                // Rcode 0 gives result "1" and an empty error type; any other rcode gives "0" and
                // its number as text, for example rcode 3 gives "3".
                String statusStr = responsePhoneLogin.getRcode() == 0 ? "1" : "0";
                String errorTypeStr = "";
                if (responsePhoneLogin.getRcode() == 0) {
                    errorTypeStr = "";
                } else {
                    errorTypeStr += responsePhoneLogin.getRcode();
                }
                // For the register case the code-entry event omits the "type" field and the
                // trailing true argument that the other branches pass.
                if (mPhoneStatusFlag == -1) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "other", "registerType", "phone", "areaCode", areaCode, "errorType", errorTypeStr, "result", statusStr, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phone, "errorType", errorTypeStr, "type", "login", "result", statusStr, true);
                } else if (mPhoneStatusFlag == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "phone", "areaCode", areaCode, "errorType", errorTypeStr, "result", statusStr, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phone, "errorType", errorTypeStr, "result", statusStr);
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "login", "registerType", "phone", "areaCode", areaCode, "errorType", errorTypeStr, "result", statusStr, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phone, "errorType", errorTypeStr, "type", "login", "result", statusStr, true);
                }

                // Success path: the session store must be created for the new user id before the
                // following setValue calls write into it.
                if (responsePhoneLogin.getRcode() == 0) {
                    ZySessionDbHelper.init(responsePhoneLogin.getUserId());
                    ZySessionDao session = ZySessionDbHelper.getSession();
                    // The session key and the flag are stored only when the response carries them;
                    // the numbers passed to setValue select the entry in the session store.
                    if (responsePhoneLogin.hasSessionKey()) {
                        session.setValue(3, responsePhoneLogin.getSessionKey());
                    }
                    if (responsePhoneLogin.hasFlag()) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$8");
                        LogzTagUtils.d("onResponse flag=%s", new Object[]{responsePhoneLogin.getFlag()});
                        session.setValue(12, responsePhoneLogin.getFlag());
                    }

                    // The user id is also written to the device-level session, apart from the
                    // per-user session created above.
                    if (responsePhoneLogin.hasUserId()) {
                        ZySessionDbHelper.getDevicesSession().setValue(4, responsePhoneLogin.getUserId());
                    }

                    // An app config in the response is parsed by the navigation-tab, chat-top and
                    // match-tab managers before any navigation happens.
                    if (responsePhoneLogin.hasAppConfig()) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$8");
                        LogzTagUtils.d("绑定并且登录成功 手机登录 %s", new Object[]{responsePhoneLogin.getAppConfig()});
                        Logz.tag("updateAppConfig").d("parse from VerifyFragmentPhone");
                        //导航tab
                        NavTabPageManager.parseLoginAppConfig(responsePhoneLogin.getAppConfig());
                        ChatTopVisibleHelper.INSTANCE.parseConfigAndStore(responsePhoneLogin.getAppConfig());
                        MatchTabControlManager.INSTANCE.parseLoginAppConfig(responsePhoneLogin.getAppConfig());
                    }
                    if (iView != null) {
                        iView.renderVerifyErrorTips("");
                    }

                    // Routing runs only when both user id and flag are present; without either,
                    // the user stays on this screen with no error shown.
                    if (responsePhoneLogin.hasUserId() && responsePhoneLogin.hasFlag()) {
                        handleLoginFlag(responsePhoneLogin.getUserId(), responsePhoneLogin.getFlag());
                    }

                    // Every value other than 0 counts as login here, including -1 when no status
                    // query has succeeded.
                    boolean isLoginType = getmPhoneStatusFlag() != 0;
                    LoginOrRegisterTracker.onPhoneOrCodeVerifyResult(isLoginType, isFromPhone, smsCode, isAutoFill, true, "", "");

                } else {
                    // The rcode is mapped to a tip through VerifyPBCodeTipsUtils with the
                    // identifier 20499; a non-empty tip is shown and the input is marked wrong,
                    // while an empty tip falls back to a generic error string and the error type
                    // "network error".
                    String codeTips = VerifyPBCodeTipsUtils.getCodeTip(20499, responsePhoneLogin.getRcode());
                    Logz.tag(TAG).d("0x5013验证结果 codeTips %s", codeTips);
                    String errorType;
                    if (!TextUtils.isNullOrEmpty(codeTips)) {
                        iView.renderVerifyErrorTips(codeTips);
                        iView.showInputCodeError(true);
                        errorType = String.valueOf(responsePhoneLogin.getRcode());
                    } else {
                        iView.renderVerifyErrorTips(ResUtil.getString(R.string.chat_room_connect_error_content));
                        errorType = "network error";
                    }
                    boolean isLoginType = getmPhoneStatusFlag() != 0;
                    LoginOrRegisterTracker.onPhoneOrCodeVerifyResult(isLoginType, isFromPhone, smsCode, isAutoFill, false, codeTips, errorType);
                    // Codes that VerifyPBCodeTipsUtils marks as expired also tell the view the
                    // code has expired, on top of the error text.
                    if (VerifyPBCodeTipsUtils.isExpired(20499, responsePhoneLogin.getRcode())) {
                        iView.onExpireSmsVerifyCode();
                    }
                    // For analytics the mapped tip is preferred, and the server prompt is used
                    // only when the tip is empty.
                    String prompt = PromptUtil.getInstance().getPromptMsg(result.getResp().getPrompt());
                    String smsError = !android.text.TextUtils.isEmpty(codeTips) ? codeTips : prompt;
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5013", "errorCode", responsePhoneLogin.getRcode(), "content", smsError);


                }
            }
        };

        // The doOnSubscribe consumer has an empty body, so it has no effect on the request.
        CommonSceneWrapper.getInstance()
                .sendITRequestPhoneLogin("+" + areaCode + "-" + phone, smsCode, mBindPlatform)
                .bindFragmentLife(iView, FragmentEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(phoneLoginObserver);
    }

    /**
     * Builds the two strings sent with an SMS request from the phone number and the key returned
     * by the status query; invoke must run before the getters, which return empty strings until it
     * does.
     */
    private class Secret {
        private final String phoneNumber; //手机号
        private String secretKey; //密钥

        private String extraText = ""; //随加密文本一起上报的设备信息与盐值
        private String secretText = ""; //加密后的文本

        public Secret(String phoneNumber, String secretKey) {
            this.phoneNumber = phoneNumber;
            this.secretKey = secretKey;
        }

        public String getExtraText() {
            return extraText;
        }

        public String getSecretText() {
            return secretText;
        }

        /**
         * If anything here throws, the exception is printed and both texts keep their values as
         * they were, so the request still goes out, possibly with empty strings.
         */
        public Secret invoke() {
            try {
                StringBuilder extraBuilder = new StringBuilder();
                String deviceInfo = MobileUtils.getDeviceId();
                String modelInfo = MobileUtils.getPhoneModel();
                long pid = LizhiSecret.getEncryptPid();
                Random random = new Random();
                // The generator is seeded with the current time in milliseconds, so two calls in
                // the same millisecond produce the same salts.
                random.setSeed(System.currentTimeMillis());

                // Each salt is ten characters: a fixed first letter ("A" or "B") followed by nine
                // random letters.
                StringBuilder saltA = new StringBuilder("A");
                for (int i = 0; i < 9; i++) {
                    // nextInt(25) returns 0 to 24, so each random letter falls between 'A' and
                    // 'Y'.
                    char temp = (char) ('A' + random.nextInt(25));
                    saltA.append(temp);
                }

                StringBuilder saltB = new StringBuilder("B");
                for (int i = 0; i < 9; i++) {
                    char temp = (char) ('A' + random.nextInt(25));
                    saltB.append(temp);
                }
                // The plain text sent with the request is device id, model, pid and the two salts
                // joined by commas, in that order.
                extraText = extraBuilder.append(deviceInfo)
                        .append(",")
                        .append(modelInfo)
                        .append(",")
                        .append(pid)
                        .append(",")
                        .append(saltA)
                        .append(",")
                        .append(saltB)
                        .toString();

                // The same salts, model and device id are passed to the encryption call, so the
                // plain text and the encrypted text describe the same inputs.
                secretText = LizhiSecret.encryptPhone(secretKey, saltA.toString(), saltB.toString(), phoneNumber, modelInfo, deviceInfo);
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/presenter/VerifyFragmentPhonePresenterImpl$Secret");
                LogzTagUtils.e("secretText=%s", new Object[]{secretText});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Requests the SMS code with the Secret payload; on success it clears the error tip and starts
     * the countdown, and on failure it shows the mapped tip or a generic error.
     */
    private void sendSmsCodeScene(final String phone, final String countryCode, final String key, final int responseDeviceType, @SendSMSWayType final int sendSMSWay, final boolean isSecondCallSend) {
        Logz.tag(TAG).d("sendSmsCodeScene");
        // The key comes from the status query response, which is why this runs only after that
        // query succeeds.
        Secret secret = new Secret(phone, key).invoke();
        if (null != iView) {
            // Any earlier error tip is cleared before the new request goes out.
            iView.renderVerifyErrorTips("");
        }
        // On network failure only the shared loading state is hidden, even when this was a resend.
        smsCodeObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseSendSMSCode>>() {


            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5002", "errorCode", -520, "content", "");
                hideLoading();
                LoginOrRegisterTracker.onSmsCodeRiskExposure(-1, "", isFromPhone);
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            }

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseSendSMSCode> result) {
                // The indicator chosen in sendQueryPhoneStatusInternal is ended first, before the
                // null check, so an empty result still clears it.
                if (iView != null) {
                    if (isSecondCallSend) {
                        iView.onResendSmsCodeRequestLoading(false);
                    } else {
                        hideLoading();
                    }
                }

                if (null == result) {
                    return;
                }
                // The phone number with country code, not the SMS code, is what gets reported to
                // the tracker on both paths of this response.
                ZYCommonBusinessPtlbuf.ResponseSendSMSCode responseSendSMSCode = result.getResp();
                if (responseSendSMSCode.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseSendSMSCode.getPrompt());
                }
                String phoneNumberWithCountryCode = "+" + countryCode + "-" + phone;
                if (responseSendSMSCode.getRcode() == 0) {
                    iView.renderVerifyErrorTips("");
                    // A zero delay starts the display at 60 right away; if a countdown is still
                    // held from an earlier send, no new one is started.
                    startSmsTimer(0);
                    Logz.tag(TAG).d("smsCodeObserver start");
                    LoginOrRegisterTracker.onSmsCodeRiskExposure(responseSendSMSCode.getRcode(), "", isFromPhone);
                    boolean isLoginType = getmPhoneStatusFlag() != 0;
                    LoginOrRegisterTracker.onPhoneOrCodeVerifyResult(isLoginType, isFromPhone, phoneNumberWithCountryCode, isAutoFill, true, "", "");

                } else {
                    // This call has no effect on a first send, since loading was already hidden
                    // above, and for a resend it leaves the resend indicator alone.
                    hideLoading();
                    // The rcode is mapped to a tip through VerifyPBCodeTipsUtils with the
                    // identifier 20482; a non-empty tip is shown with the rcode as error type,
                    // otherwise a generic message is shown with "network error".
                    String codeTips = VerifyPBCodeTipsUtils.getCodeTip(20482, responseSendSMSCode.getRcode());
                    Logz.tag(TAG).d("0x5002验证结果 codeTips %s", codeTips);
                    String prompt = PromptUtil.getInstance().getPromptMsg(result.getResp().getPrompt());
                    String smsError = !android.text.TextUtils.isEmpty(codeTips) ? codeTips : prompt;
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5002", "errorCode", result.getResp().getRcode(), "content", smsError);

                    LoginOrRegisterTracker.onSmsCodeRiskExposure(responseSendSMSCode.getRcode(), codeTips, isFromPhone);
                    String errorType;
                    if (!TextUtils.isNullOrEmpty(codeTips)) {
                        iView.renderVerifyErrorTips(codeTips);
                        errorType = String.valueOf(responseSendSMSCode.getRcode());
                    } else {
                        iView.renderVerifyErrorTips(ResUtil.getString(R.string.chat_room_connect_error_content));
                        errorType = "network error";
                    }

                    boolean isLoginType = getmPhoneStatusFlag() != 0;
                    LoginOrRegisterTracker.onPhoneOrCodeVerifyResult(isLoginType, isFromPhone, phoneNumberWithCountryCode, isAutoFill, false, codeTips, errorType);
                }
            }
        };

        CommonSceneWrapper
                .getInstance()
                .sendITSendSMSCodeScene("+" + countryCode + "-" + phone, secret.getExtraText(), secret.getSecretText(), responseDeviceType, sendSMSWay)
                .bindFragmentLife(iView, FragmentEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smsCodeObserver);

    }

    /**
     * Input-state constants with incomplete as 1 and error as 2, so their values do not follow the
     * order in which they are declared.
     */
    public @interface VerifyInputStatus {
        int inputComplete = 0;
        int inputError = 2;
        int inputNotComplete = 1;
    }

}
