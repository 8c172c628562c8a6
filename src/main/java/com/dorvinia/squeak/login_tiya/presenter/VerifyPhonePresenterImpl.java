/*
 * Runs the phone verification screen. It requests SMS or voice codes, counts down until a code can
 * be asked for again, and then either logs in by phone or binds a phone number. A request normally
 * goes from sendCheckRiskLevelBeforeSms, through an optional server risk check, to
 * sendQueryPhoneStatusInternal. That step records mPhoneStatusFlag and asks for a code via
 * sendSmsCodeScene. When the user submits the code, sendVerifyPhoneSms chooses phone login, plain
 * binding or bind-and-login from mBindPlatform and that flag. A successful login writes session
 * values and fetches user info in handleLoginFlag, which leads to navigation in
 * handleLoginFlagInternal. The resend deadlines are static fields, so a new presenter can resume a
 * countdown. Pending request observers are kept in fields so that cancelling the progress dialog
 * can unsubscribe them.
 */
package com.dorvinia.squeak.login_tiya.presenter;

import android.content.Context;
import android.util.Log;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.secret.LizhiSecret;
import com.dorvinia.squeak.base.base.utils.MatchUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBaseModel;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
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
import com.dorvinia.squeak.login_tiya.contract.IVerifyPhoneComponent;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 短信验证界面逻辑处理
 */
public class VerifyPhonePresenterImpl implements IVerifyPhoneComponent.IPresenter, IVerifyPhoneComponent.IModel.ICallback {

	/**
	 * View that every render, dialog and navigation call goes to; set once in the constructor.
	 */
	IVerifyPhoneComponent.IView iView = null;
	private IVerifyPhoneComponent.IModel mModel = null;
	/**
	 * Minimum code length; in checkPhoneAndSmsCode a shorter code marks the input as not complete
	 * rather than as an error.
	 */
	private static final int SUPPORT_SMS_CODE_LEN = 6;
	/**
	 * Wall-clock time in milliseconds until which a new SMS code cannot be requested. Because it
	 * is static it outlives this presenter, and the constructor resumes the countdown from it.
	 */
	private static long mEnableSmsCodeTime;
	/**
	 * Same deadline for voice codes; set only when a code is sent with a non-zero receiveType.
	 */
	private static long mEnableVoiceSmsCodeTime;
	/**
	 * 1 selects the phone-login flow; any other value selects the binding flow. The value is also
	 * sent to the server in the status query, phone login and bind-and-login requests.
	 */
	private int mBindPlatform = 1;
	/**
	 * Handle of the running countdown. While it is non-null, startSmsTimer returns early, so only
	 * one ticker runs at a time.
	 */
	private Disposable mSmsTimerDisposable;
	long mUserId = 0;
	/**
	 * Phone status from the server; it stays -1 until a status query succeeds. A value of 0 routes
	 * binding to sendNormalBindPhoneScene, and it picks the analytics "type" label: -1 gives
	 * "other", 0 gives "register" and anything else gives "login".
	 */
	int mPhoneStatusFlag = -1;
    /**
     * The request observers are held in fields so onCancelDialog can unsubscribe whichever request
     * is still pending when the user cancels the progress dialog.
     */
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseSendSMSCode>> smsCodeObserver;
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus>> queryPhoneStatusObserver;
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseBindPhone>> bindPhoneObserver;
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin>> bindPhoneAndLoginObserver;
    private SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponsePhoneLogin>> phoneLoginObserver;
    /**
     * Whether the progress dialog is showing; it makes showProgressDialog and hideProgressDialog
     * safe to call more than once in nested request chains.
     */
    private boolean isShowingLoading = false;
    /**
     * Filled from the user-info response in handleLoginFlag and passed on to the profile setup
     * screen.
     */
    private boolean mIsDefaultPortrait = false;

	/**
	 * In login mode (platform 1) the current login is cleared with logout(false) before the login
	 * text is rendered; any other platform renders the binding text.
	 */
	public VerifyPhonePresenterImpl(IVerifyPhoneComponent.IView iView, int platform, long userId) {
		this.iView = iView;
		mBindPlatform = platform;
		mUserId = userId;
		if (mBindPlatform == 1) {
			CylaVikCore.logout(false);
			iView.renderPhoneLoginDesc();
		} else {
			iView.renderBindPhoneDesc();
		}

		// Remaining seconds come from the static deadline. For example, a deadline 45,500 ms ahead
		// gives 45, so the view shows 45 and the timer resumes. A deadline already passed gives
		// zero or less, and no timer starts.
		long currentTimeMillis = ( mEnableSmsCodeTime - System.currentTimeMillis() ) / 1000;
		if (currentTimeMillis > 0) {
			iView.renderSmsCodeView(currentTimeMillis);
			startSmsTimer();
		}
	}

	/**
	 * Ticks every 200 ms on the main thread and recomputes both countdowns from the static
	 * deadlines on each tick instead of decrementing a counter, so the shown value follows the
	 * clock. The ticker never completes by itself and runs until closeSmsTimer disposes it.
	 */
	private void startSmsTimer() {
		if (mSmsTimerDisposable != null) {
			return;
		}
		closeSmsTimer();
		Observable.interval(200, TimeUnit.MILLISECONDS)
				  .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Observer<Long>() {

					  @Override
					  public void onSubscribe(Disposable disposable) {
						  // The disposable is stored as soon as the subscription starts, so the
						  // guard in startSmsTimer and closeSmsTimer can see the running ticker.
						  mSmsTimerDisposable = disposable;
					  }

					  @Override
					  public void onNext(Long aLong) {
						  // Integer division truncates. With 59,999 ms left the view shows 59, and
						  // once the deadline passes the SMS value is clamped to 0.
						  long sms = ( mEnableSmsCodeTime - System.currentTimeMillis() ) / 1000;
						  iView.renderSmsCodeView(sms < 0 ? 0 : sms);
						  // Java division truncates toward zero, so from -999 ms up to 0 the
						  // result is 0 and still renders. From -1000 ms on the voice view is no
						  // longer updated.
						  long voiceSms = ( mEnableVoiceSmsCodeTime - System.currentTimeMillis() ) / 1000;
						  if (voiceSms >= 0)
							  iView.renderVoiceSmsCodeView(voiceSms);
					  }

					  @Override
					  public void onError(Throwable throwable) {
						  closeSmsTimer();
					  }

					  @Override
					  public void onComplete() {

					  }
				  });
	}

	/**
	 * Stops the countdown; called from onDestroy and when the ticker errors.
	 */
	private void closeSmsTimer() {
		if (mSmsTimerDisposable != null) {
			if (!mSmsTimerDisposable.isDisposed()) {
				mSmsTimerDisposable.dispose();
				mSmsTimerDisposable = null;
			}
		}
	}

    /**
     * Shows the dialog with a cancel callback that routes to onCancelDialog. The flag turns
     * repeated calls into no-ops, for example the explicit call in sendVerifyPhoneSms followed by
     * doOnSubscribe in the request it starts.
     */
    private void showProgressDialog() {
        if (isShowingLoading) {
            return;
        }
        iView.showProgressDialog(new Runnable() {
            @Override
            public void run() {
                onCancelDialog();
            }
        });
        isShowingLoading = true;
    }

	/**
	 * Runs when the user cancels the dialog. It unsubscribes each request observer that is still
	 * held, so a cancelled request delivers no result, and then clears the loading flag. The
	 * risk-level and user-info requests are not held in fields and are not affected.
	 */
	private void onCancelDialog() {

        if (smsCodeObserver != null) {
            smsCodeObserver.unSubscribe();
            smsCodeObserver = null;
        }
        if (bindPhoneObserver != null) {
            bindPhoneObserver.unSubscribe();
            bindPhoneObserver = null;
        }
        if (bindPhoneAndLoginObserver != null) {
            bindPhoneAndLoginObserver.unSubscribe();
            bindPhoneAndLoginObserver = null;
        }
        if (phoneLoginObserver != null) {
            phoneLoginObserver.unSubscribe();
            phoneLoginObserver = null;
        }
        if (queryPhoneStatusObserver != null) {
            queryPhoneStatusObserver.unSubscribe();
            queryPhoneStatusObserver = null;
        }
        isShowingLoading = false;
	}

    /**
     * Dismisses only when the flag says the dialog is up, so the several failure and success paths
     * that call it cannot dismiss twice.
     */
    final void hideProgressDialog() {
        if (!isShowingLoading) {
            return;
        }
        iView.dismissProgressDialog();
        isShowingLoading = false;
    }

    /**
     * Encrypts the phone number with Secret using the given key, then sends the code request to
     * the address "+" + areaCode + "-" + phoneNumber, for example "+86-13800000000". The request
     * is tied to the view's DESTROY event and times out after 30 seconds. A zero rcode starts the
     * matching countdown; a non-zero rcode or a failure reports an analytics event and closes the
     * dialog.
     */
    private void sendSmsCodeScene(String phoneNumber, String areaCode, String publicKey, final int sendSMSType, final int receiveType) {

        Log.d("BindPhone", "sendSmsCodeScene");
        Secret secret = new Secret(phoneNumber, publicKey).invoke();
        Log.d("BindPhone", "get Secret");
        smsCodeObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseSendSMSCode>>() {

                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseSendSMSCode> result) {
                        hideProgressDialog();
                        if (result == null) {
                            return;
                        }
                        ZYCommonBusinessPtlbuf.ResponseSendSMSCode responseSendSMSCode = result.getResp();
                        // The server prompt is parsed before rcode is checked, so its message is
                        // handled on both success and error responses.
                        if (responseSendSMSCode.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(responseSendSMSCode.getPrompt());
                        }
                        if (responseSendSMSCode.getRcode() == 0) {

                            Log.d("BindPhone", "smsCodeObserver start");
                            long currentTimeMillis = 0;
                            if (receiveType == 0) {
                                // 1 * 60 * 1000 = 60,000 ms, so the render right after shows 60.
                                // receiveType 0 sets the SMS deadline and any other value sets the
                                // voice deadline.
                                mEnableSmsCodeTime = System.currentTimeMillis() + 1 * 60 * 1000;
                                currentTimeMillis = ( mEnableSmsCodeTime - System.currentTimeMillis() ) / 1000;
                                iView.renderSmsCodeView(currentTimeMillis);
                            } else {
                                mEnableVoiceSmsCodeTime = System.currentTimeMillis() + 1 * 60 * 1000;
                                currentTimeMillis = ( mEnableVoiceSmsCodeTime - System.currentTimeMillis() ) / 1000;
                                iView.renderVoiceSmsCodeView(currentTimeMillis);
                            }
                            // If a ticker is already running this returns early; the running
                            // ticker picks up the new deadline on its next tick because it reads
                            // the static fields.
                            startSmsTimer();

                            iView.showSendCodeKeyboard();

                            Log.d("BindPhone", "smsCodeObserver start");
                        } else {
                            String prompt = "";
                            if (responseSendSMSCode.getPrompt() != null && responseSendSMSCode.getPrompt().getMsg() != null) {
                                prompt = TextUtils.getValibText(responseSendSMSCode.getPrompt().getMsg());
                            }
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5002", "errorCode", responseSendSMSCode.getRcode(), "content", prompt);
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException ex) {
                        super.onFailed(ex);

                        // Network failures are reported with the error code "-520" and empty
                        // content, while rcode failures carry the server's code and prompt text.
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5002", "errorCode", "-520", "content", "");
                        hideProgressDialog();
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        iView.showNetCheckDialog();
                    }
                };
        CommonSceneWrapper.getInstance().sendITSendSMSCodeScene("+" + areaCode + "-" + phoneNumber,
                secret.getExtraText(), secret.getSecretText(), sendSMSType, receiveType).bindActivityLife(
                iView, ActivityEvent.DESTROY).asObservable().timeout(30, TimeUnit.SECONDS).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(smsCodeObserver);
    }

    /**
     * Binding-flow variant; it reads the key from slot 11 of the current session. The login flow
     * passes the key returned by the phone status query instead.
     */
    private void sendSmsCodeScene(final String phoneNumber, final String areaCode, final int sendSMSType, final int receiveType) {

        sendSmsCodeScene(phoneNumber, areaCode, (String) ZySessionDbHelper.getSession().getValue(11), sendSMSType, receiveType);
    }

    /**
     * Binds the number with the entered code when the status query returned 0. The dialog is
     * hidden before the null check, so it closes even on an empty result. Two analytics events
     * record result "1" or "0" together with the rcode as errorType. Only rcode 0 shows the
     * success toast and calls onBindPhoneSuccess.
     */
    private void sendNormalBindPhoneScene(final String phoneNumber, final String areaCode, final String smsCode) {
        bindPhoneObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseBindPhone>>() {

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseBindPhone> result) {
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                ZYCommonBusinessPtlbuf.ResponseBindPhone responseSendSMSCode = result.getResp();
                if (responseSendSMSCode.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(responseSendSMSCode.getPrompt());
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("status", responseSendSMSCode.getRcode() == 0 ? 1 : 0);
                } catch (Exception e) {
                    Ln.e(e);
                }

                String status;
                status = responseSendSMSCode.getRcode() == 0 ? "1" : "0";
                String errorType = "";
                if (responseSendSMSCode.getRcode() != 0) {
                    errorType = responseSendSMSCode.getRcode() + "";
                }
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_BINDPHONE_SUCCESS_RESULT", "errorType", errorType, "result", status);
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_BINDPHONE_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "result", status);
                if (responseSendSMSCode.getRcode() == 0) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_verify_phone_presenter_impl_binding_success));
                    iView.onBindPhoneSuccess();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException ex) {
                super.onFailed(ex);
                hideProgressDialog();
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                iView.showNetCheckDialog();
            }
        };
        // sendVerifyPhoneSms has already shown the dialog, so the doOnSubscribe call is a no-op
        // here unless this method is reached another way.
        CommonSceneWrapper.getInstance().sendITBindPhoneScene("+" + areaCode + "-" + phoneNumber,
                smsCode).bindActivityLife(
                iView, ActivityEvent.DESTROY).asObservable().timeout(30, TimeUnit.SECONDS).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showProgressDialog();
            }
        }).subscribe(bindPhoneObserver);
    }

    /**
     * Entry point for submitting the code. Login mode goes to sendPhoneLogin. In binding mode a
     * status of 0 uses the plain bind request, and any other status, including -1 when no query
     * has succeeded, uses bind-and-login.
     */
    @Override
    public void sendVerifyPhoneSms(String phoneNumber, String areaCode, String smsCode) {
        showProgressDialog();
        if (mBindPlatform == 1) {
            Log.d("BindPhone", "sendPhoneLogin success");
            sendPhoneLogin(phoneNumber, areaCode, smsCode);
        } else {
            if (mPhoneStatusFlag == 0)
                sendNormalBindPhoneScene(phoneNumber, areaCode, smsCode);
            else
                sendBindAndPhoneLogin(phoneNumber, areaCode, smsCode);
        }
    }

    /**
     * The preference "isEnableBehaveCheck" equal to 1 turns on a server risk check first, with
     * riskType 1 in login mode and 2 in binding mode. Any other value goes straight to the phone
     * status query.
     */
    @Override
    public void sendCheckRiskLevelBeforeSms(final String phoneNumber, final String areaCode, final int sendSMSType, final int receiveType) {
	    if (iView != null) {
            showProgressDialog();
        }
        int isEnableBehaveCheck = SharedPreferencesUtils.getInt("isEnableBehaveCheck", 0);
        if (isEnableBehaveCheck == 1) {
            final int riskType = mBindPlatform == 1 ? 1 : 2;
            CommonSceneWrapper.getInstance().sendITRequestCheckPhoneRiskLevel("+" + areaCode + "-" + phoneNumber,
                    riskType).bindActivityLife(
                    iView, ActivityEvent.DESTROY).asObservable().timeout(30, TimeUnit.SECONDS).subscribeOn(
                    AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel>>(){
                        @Override
                        public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel> iTScene) {
                            if (iTScene == null || iTScene.getResp() == null) {
                                return;
                            }
                            hideProgressDialog();
                            // Response flag 1 lets the flow continue to the status query. Flag 0
                            // and every other value show the behaviour test for the returned
                            // checkDomain, and the code is not requested.
                            if (iTScene.getResp().getRcode() == 0) {
                                if (iTScene.getResp().getFlag() == 0) {
                                    iView.renderShowBehaveTest(iTScene.getResp().getCheckDomain());
                                } else if (iTScene.getResp().getFlag() == 1) {
                                    sendQueryPhoneStatusInternal(phoneNumber, areaCode, sendSMSType, receiveType);
                                } else {
                                    iView.renderShowBehaveTest(iTScene.getResp().getCheckDomain());
                                }
                            } else {
                                // A non-zero rcode only records an analytics event; the dialog was
                                // already hidden above.
                                String prompt = "";
                                if (iTScene.getResp().getPrompt() != null && iTScene.getResp().getPrompt().getMsg() != null) {
                                    prompt = TextUtils.getValibText(iTScene.getResp().getPrompt().getMsg());
                                }
                                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5016", "errorCode", iTScene.getResp().getRcode(), "content", prompt);
                            }
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException e) {
                            super.onFailed(e);
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5016", "errorCode", "-520", "content", "");
                            hideProgressDialog();
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        }
                    });
        } else {
            sendQueryPhoneStatusInternal(phoneNumber, areaCode, sendSMSType, receiveType);
        }
    }

    /**
     * Does nothing without a view. The dialog is left up on success because the chained code
     * request in sendSmsCodeScene hides it when it finishes.
     */
    private void sendQueryPhoneStatusInternal(final String phoneNumber, final String areaCode, final int sendSMSType, final int receiveType) {
	    if (iView == null) {
	        return;
        }
        showProgressDialog();
        queryPhoneStatusObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus>>() {
                    @Override
                    public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus> result) {
                        if (result == null) {
                            return;
                        }
                        ZYCommonBusinessPtlbuf.ResponseQueryPhoneStatus responseQueryPhoneStatus = result.getResp();
                        if (responseQueryPhoneStatus.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(responseQueryPhoneStatus.getPrompt());
                        }

                        if (responseQueryPhoneStatus.getRcode() == 0) {
                            Log.d("BindPhone", "sendQueryPhoneStatus success");

                            // Stored before branching, so the later choice in sendVerifyPhoneSms
                            // and the analytics labels see the server's status.
                            mPhoneStatusFlag = responseQueryPhoneStatus.getFlag();
                            // Login mode sends the code with the key from this response. Binding
                            // mode only proceeds for status 0 or 1; any other status shows the
                            // "already bound" toast and stops.
                            if (mBindPlatform == 1) {

                                String key = responseQueryPhoneStatus.getKey();

                                sendSmsCodeScene(phoneNumber, areaCode, key, sendSMSType, receiveType);
                            } else {
                                if (mPhoneStatusFlag == 0 || mPhoneStatusFlag == 1) {

                                    sendSmsCodeScene(phoneNumber, areaCode, sendSMSType, receiveType);
                                } else {
                                    ShowUtils.toast(ResUtil.getString(R.string.user_verify_phone_presenter_impl_mobile_phone_number_has_been_bound));
                                    hideProgressDialog();
                                }
                            }
                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5015", "errorCode", responseQueryPhoneStatus.getRcode(), "content", PromptUtil.getInstance().getPromptMsg(responseQueryPhoneStatus.getPrompt()));
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException ex) {
                        super.onFailed(ex);
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5015", "errorCode", -520, "content", "");
                        Ln.d("BindPhone", "sendQueryPhoneStatus failed");
                        hideProgressDialog();
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        iView.showNetCheckDialog();
                    }
                };
        CommonSceneWrapper.getInstance().sendITRequestQueryPhoneStatus("+" + areaCode + "-" + phoneNumber,
                mBindPlatform).bindActivityLife(
                iView, ActivityEvent.DESTROY).asObservable().timeout(30, TimeUnit.SECONDS).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(queryPhoneStatusObserver);
    }

    /**
     * Public entry that skips the risk check and goes straight to the status query.
     */
    @Override
	public void sendQueryPhoneStatus(String phoneNumber, String areaCode, int sendSMSType, int receiveType) {
        sendQueryPhoneStatusInternal(phoneNumber, areaCode, sendSMSType, receiveType);
	}

	/**
	 * Checks run in order and the first match wins. An empty phone number is not complete. Then,
	 * with example input, code "123456" and phone "1380013" (7 characters) is complete, while
	 * phone "138001" (6 characters) or a 5-character code is not complete. Once the phone number
	 * is non-empty, smsCode must be non-null because its length is read.
	 */
	@Override
	public boolean checkPhoneAndSmsCode(String phoneNumber, String smsCode) {
		int status = VerifyInputStatus.inputComplete;
		String errorValue = "";

		if (TextUtils.isNullOrEmpty(phoneNumber)) {
			status = VerifyInputStatus.inputNotComplete;
		} else if (!checkPhoneNumber(phoneNumber)) {
			status = VerifyInputStatus.inputError;
			errorValue = ResUtil.getString(R.string.user_verify_phone_presenter_impl_incorrect_input_of_mobile_phone_number);
		} else if (smsCode.length() < SUPPORT_SMS_CODE_LEN || phoneNumber.length() < 7) {
			status = VerifyInputStatus.inputNotComplete;
		}

		Ln.d("BindPhone", "checkPhoneAndSmsCode end");

		// Each status calls exactly one view render method, and only inputComplete returns true.
		switch (status) {
			case VerifyInputStatus.inputNotComplete:
				iView.renderInputNoComplete();
				return false;
			case VerifyInputStatus.inputError:
				iView.renderInputError(errorValue);
				return false;
			case VerifyInputStatus.inputComplete:
				iView.renderInputComplete();
				return true;
			default:
				iView.renderInputNoComplete();
				return false;
		}
	}

	public int getmPhoneStatusFlag() {
		return mPhoneStatusFlag;
	}

	/**
	 * Asks the server for the area list based on the device IP. This request has no lifecycle
	 * binding or timeout. On rcode 0 it renders the local area if a view exists and updates
	 * AreaCodeManager with both the local area and the full list; failures get only the default
	 * handling.
	 */
	@Override
	public void getMineDefaultArea() {
		CommonSceneWrapper
				.getInstance()
				.sendITRequestIpAreaList()
				.asObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList>>() {
					@Override
					public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseIpAreaList> iTScene) {
						if (ScenesHelper.isEmpty(iTScene)) {
							return;
						}
						if (iTScene.getResp().getRcode() == 0) {
							if (iView!=null)
							iView.renderMineArea(iTScene.getResp().getArea());
							AreaCodeManager.getInstance().setLocalArea(iTScene.getResp().getArea());
							AreaCodeManager.getInstance().setNewData(iTScene.getResp().getAreaListList());
						}
					}

					@Override
					public void onFailed(BaseSceneWrapper.SceneException e) {
						super.onFailed(e);
					}
				});
	}

    /**
     * Accepts any non-empty string; length is checked separately in checkPhoneAndSmsCode.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        return !TextUtils.isNullOrEmpty(phoneNumber);
    }

    private boolean checkSmbCode(String smsCode) {
        return MatchUtils.check6Numer(smsCode);
    }

    /**
     * Binding-mode request that binds the number and logs in at the same time; used when the phone
     * status is not 0. On rcode 0 the dialog stays up for the user-info request in
     * handleLoginFlag; a non-zero rcode hides it.
     */
    private void sendBindAndPhoneLogin(final String phoneNumber, final String areaCode, final String smsCode) {
	    if (iView == null) {
	        return;
        }
        bindPhoneAndLoginObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin>>() {

            @Override
            public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin> result) {
                if (result == null) {
                    return;
                }
                ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin response = result.getResp();
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.getPrompt());
                }
                String errorType = "";
                if (response.getRcode() != 0) {
                    errorType = response.getRcode() + "";
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", response.getRcode() == 0 ? 1 : 0);
                } catch (Exception e) {
                    Ln.e(e);
                }

                String status = response.getRcode() == 0 ? "1" : "0";
                // The label depends on the status from the earlier query: -1 gives "other", 0
                // gives "register" and anything else gives "login".
                if (mPhoneStatusFlag == -1) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "other", "registerType", "phone", "areaCode", areaCode, "errorType", errorType, "result", status, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "result", status);
                } else if (mPhoneStatusFlag == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "phone", "areaCode", areaCode, "errorType", errorType, "result", status, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "result", status);
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "login", "registerType", "phone", "areaCode", areaCode, "errorType", errorType, "result", status, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "result", status);
                }
                if (response.getRcode() == 0) {
                    // The session store must be initialised for the returned user before
                    // getSession, so the session key (slot 3) and flag (slot 12) are written into
                    // that user's session. The user id also goes into slot 4 of the device
                    // session.
                    ZySessionDbHelper.init(response.getUserId());
                    ZySessionDao dao = ZySessionDbHelper.getSession();
                    if (response.hasSessionKey()) {
                        dao.setValue(3, response.getSessionKey());
                    }

                    if (response.hasFlag()) {
                        Ln.d("onResponse flag=%s", response.getFlag());
                        dao.setValue(12, response.getFlag());
                    }
                    if (response.hasUserId()) {
                        ZySessionDbHelper.getDevicesSession().setValue(4, response.getUserId());
                    }
                    // Both tab managers parse the same login config so their state matches the
                    // account that just logged in.
                    if (response.hasAppConfig()) {
                        Logz.d("绑定并且登录成功 手机登录 %s", response.getAppConfig());
                        NavTabPageManager.INSTANCE.parseLoginAppConfig(response.getAppConfig());
                        MatchTabControlManager.INSTANCE.parseLoginAppConfig(response.getAppConfig());
                    }
                    // Navigation happens only when the response carries both a user id and a flag.
                    if (response.hasUserId() && response.hasFlag()) {
                        handleLoginFlag(response.getUserId(), response.getFlag());
                    }
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException ex) {
                // Failures record status "0" with "errCode errMsg" as the error type, using the
                // same label rules as the success path, then show the network check dialog.
                super.onFailed(ex);
                String status = "0";
                if (mPhoneStatusFlag == -1) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "other", "registerType", "phone", "areaCode", areaCode, "errorType", ex.errCode + " " + ex.errMsg, "result", status, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", ex.errCode + " " + ex.errMsg, "result", status, true);
                } else if (mPhoneStatusFlag == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "phone", "areaCode", areaCode, "errorType", ex.errCode + " " + ex.errMsg, "result", status, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", ex.errCode + " " + ex.errMsg, "result", status, true);
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "login", "registerType", "phone", "areaCode", areaCode, "errorType", ex.errCode + " " + ex.errMsg, "result", status, true);
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", ex.errCode + " " + ex.errMsg, "result", status, true);
                }
                hideProgressDialog();
                iView.showNetCheckDialog();
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            }
        };
        CommonSceneWrapper.getInstance().sendITRequestRequestBindAndPhoneLogin("+" + areaCode + "-" + phoneNumber,
                smsCode, mBindPlatform).bindActivityLife(
                iView, ActivityEvent.DESTROY).asObservable().timeout(30, TimeUnit.SECONDS).subscribeOn(
                AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showProgressDialog();
            }
        }).subscribe(bindPhoneAndLoginObserver);
    }

    /**
     * Fetches the logged-in user's info before navigating. doOnTerminate hides the progress dialog
     * on both success and error. Every path that reaches the observer, whether success, rcode
     * error or failure, ends in handleLoginFlagInternal; an empty result or empty response returns
     * before that.
     */
    final void handleLoginFlag(final long userId, final int flag) {
        Ln.d("sendITUserInfoScene userId= %s", String.valueOf(userId));
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(userId, "").bindActivityLife(
                iView, ActivityEvent.DESTROY).asObservable().timeout(30, TimeUnit.SECONDS).doOnTerminate(new Action() {
			@Override
			public void run() throws Exception {
                hideProgressDialog();
			}
		}).subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {

            @Override
            public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo> result) {
                Ln.d("sendITUserInfoScene onSucceed result=%s,userId= %s", result, String.valueOf(userId));
                if (result == null) {
                    return;
                }
                ZYUserBusinessPtlbuf.ResponseUserInfo resp = result.getResp();
                if (resp == null) {
                    return;
                }
                if (resp.getRcode() == 0) {
                    // The user id from the response is preferred when a user is present, and the
                    // default-portrait flag is captured at the same time; otherwise the id from
                    // the login response is used.
                    if (result.getResp().getUser() != null) {
                        mIsDefaultPortrait = result.getResp().getUser().getIsDefaultPortrait();
                        handleLoginFlagInternal(result.getResp().getUser().getUserId(), flag);
                    } else {
                        handleLoginFlagInternal(userId, flag);
                    }
                } else {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5301", "errorCode", result.getResp().getRcode(), "content", PromptUtil.getInstance().getPromptMsg(result.getResp().getPrompt()));
                    handleLoginFlagInternal(userId, flag);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException ex) {
                Ln.d("sendITUserInfoScene onFailed userId= %s", String.valueOf(userId));
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5301", "errorCode", -520, "content", "");
                super.onFailed(ex);
                handleLoginFlagInternal(userId, flag);
            }
        });
    }

    /**
     * A user id of 0 stops here without navigating. The session uid is updated only when it
     * differs. UserLoginUtil.isUserFinishLoginProcess(flag) chooses between the main tabs and the
     * profile setup screen, which receives the platform, flag, id, portrait state and whether the
     * phone status was 0.
     */
    private void handleLoginFlagInternal(final long userId, final int flag) {
        Ln.d("handleLoginFlag flag=%s userId=%s", String.valueOf(flag), String.valueOf(userId));
        if (userId == 0) {
            Ln.e("handleLoginFlag userId = 0");
            return;
        }
        if (ZySessionDbHelper.getSession().getSessionUid() != userId) {
            ZySessionDbHelper.getSession().setSessionUid(userId);
        }
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            iView.startMainTabActivity();
        } else {
            if (iView != null){
                iView.startSetUserInfoActivity(mBindPlatform, flag, userId, mIsDefaultPortrait, mPhoneStatusFlag == 0 ? true : false);
            }
        }
    }

	/**
	 * Login-mode counterpart of sendBindAndPhoneLogin, with the same session writes, config
	 * parsing and navigation on rcode 0. A non-zero rcode records an analytics event with the
	 * server prompt and hides the dialog.
	 */
	final void sendPhoneLogin(String phoneNumber, String areaCode, final String smsCode) {
		if (iView == null){
			return;
		}
		phoneLoginObserver = new SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponsePhoneLogin>>() {

			@Override
			public void onSucceed(SceneResult<ZYCommonBusinessPtlbuf.ResponsePhoneLogin> result) {
				if (result == null) {
					return;
				}
				ZYCommonBusinessPtlbuf.ResponsePhoneLogin response = result.getResp();
				if (response.hasPrompt()) {
					PromptUtil.getInstance().parsePrompt(response.getPrompt());
				}
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("status", response.getRcode() == 0 ? 1 : 0);
				} catch (Exception e) {
					Ln.e(e);
				}

				String status = response.getRcode() == 0 ? "1" : "0";
				String errorType = "";
				if (response.getRcode() != 0) {
					errorType = response.getRcode() + "";
				}
				if (mPhoneStatusFlag == -1) {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "other", "registerType", "phone", "areaCode", areaCode, "errorType", errorType, "result", status, true);
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "result", status);
				} else if (mPhoneStatusFlag == 0) {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "phone", "areaCode", areaCode, "errorType", errorType, "result", status, true);
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "result", status);
				} else {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "login", "registerType", "phone", "areaCode", areaCode, "errorType", errorType, "result", status, true);
					// Unlike the other branches, this event also carries a "type" of "login" and
					// the trailing flag.
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", errorType, "type", "login", "result", status, true);
				}

				if (response.getRcode() == 0) {
					ZySessionDbHelper.init(response.getUserId());
					ZySessionDao dao = ZySessionDbHelper.getSession();
					if (response.hasSessionKey()) {
						dao.setValue(3, response.getSessionKey());
					}

					if (response.hasFlag()) {
						Ln.d("onResponse flag=%s", response.getFlag());
						dao.setValue(12, response.getFlag());
					}
					if (response.hasUserId()) {
						ZySessionDbHelper.getDevicesSession().setValue(4, response.getUserId());
					}
					if (response.hasAppConfig()) {
						Logz.d("绑定并且登录成功 手机登录 %s", response.getAppConfig());
						NavTabPageManager.INSTANCE.parseLoginAppConfig(response.getAppConfig());
						MatchTabControlManager.INSTANCE.parseLoginAppConfig(response.getAppConfig());
					}
					if (response.hasUserId() && response.hasFlag()) {
						handleLoginFlag(response.getUserId(), response.getFlag());
					}
				} else {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5013", "errorCode", response.getRcode(), "content", PromptUtil.getInstance().getPromptMsg(response.getPrompt()));
					hideProgressDialog();
				}
			}

			// The dialog is hidden and the network dialog shown before the analytics events, and
			// the same -1/0/other labelling decides the type reported.
			@Override
			public void onFailed(BaseSceneWrapper.SceneException ex) {
                super.onFailed(ex);
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
				hideProgressDialog();
				ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT", "errType", "0x5013", "errorCode", -520, "content", "");
				iView.showNetCheckDialog();
				if (mPhoneStatusFlag == -1) {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "other", "registerType", "phone", "areaCode", areaCode, "errorType", ex.errCode + " " + ex.errMsg, "result", "0", true);
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", ex.errCode + " " + ex.errMsg, "result", "0", true);
				} else if (mPhoneStatusFlag == 0) {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "phone", "areaCode", areaCode, "errorType", ex.errCode + " " + ex.errMsg, "result", "0", true);
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", ex.errCode + " " + ex.errMsg, "result", "0", true);
				} else {
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "login", "registerType", "phone", "areaCode", areaCode, "errorType", ex.errCode + " " + ex.errMsg, "result", "0", true);
					ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "phoneNumber", areaCode + "-" + phoneNumber, "errorType", ex.errCode + " " + ex.errMsg, "result", "0", true);
				}
			}
		};
		// The request address uses the same "+area-phone" form as the code request, so the server
		// sees the number in the format it sent the code to.
		CommonSceneWrapper
				.getInstance()
				.sendITRequestPhoneLogin(
						"+" + areaCode + "-" + phoneNumber,
						smsCode, mBindPlatform
				)
				.bindActivityLife(
                        iView,
						ActivityEvent.DESTROY
				)
				.asObservable()
				.timeout(30, TimeUnit.SECONDS)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
                        showProgressDialog();
					}
				})
				.subscribe(phoneLoginObserver);
	}

	@Override
	public IBaseModel getModel() {
		return mModel;
	}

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
	 * Only the ticker is stopped; the static deadlines stay set, so a later screen resumes the
	 * countdown.
	 */
	@Override
	public void onDestroy() {
		closeSmsTimer();
	}

	/**
	 * Builds the two encrypted-request values for the code request from the device id, phone
	 * model, an encrypted pid and two random tokens.
	 */
	private class Secret {
		private String extraText = "";
		private String secretText = "";
		private final String phoneNumber;
		private String secretKey;

		public Secret(String phoneNumber, String publicKey) {
			this.phoneNumber = phoneNumber;
			this.secretKey = publicKey;
		}

		public String getExtraText() {
			return extraText;
		}

		public String getSecretText() {
			return secretText;
		}

		/**
		 * Each token is its prefix letter plus 9 characters from 'A' + nextInt(25), so every
		 * character falls in 'A'..'Y' and each token is 10 characters long. extraText joins device
		 * id, model, pid and both tokens with commas. extraText is assigned before encryption, so
		 * an exception during encryption leaves extraText filled and secretText at "". The method
		 * returns this so it can be chained after construction.
		 */
		public Secret invoke() {
			try {
				StringBuilder extra = new StringBuilder();
				String deviceid = MobileUtils.getDeviceId();
				String phone = MobileUtils.getPhoneModel();
				long pid = LizhiSecret.getEncryptPid();
				SecureRandom rand = new SecureRandom();
				StringBuilder first = new StringBuilder();
				first.append("A");
				for (int i = 0; i < 9; ++i) {
					first.append((char) ( 'A' + rand.nextInt(25) ));
				}

				StringBuilder second = new StringBuilder();
				second.append("B");
				for (int i = 0; i < 9; ++i) {
					second.append((char) ( 'A' + rand.nextInt(25) ));
				}
				extra.append(deviceid).append(",").append(phone).append(",").append(pid).append(",").append(first).append(",").append(second);

				extraText = extra.toString();
				secretText = LizhiSecret.encryptPhone(secretKey, first.toString(), second.toString(), phoneNumber, phone, deviceid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return this;
		}
	}

	/**
	 * Input-state codes used by checkPhoneAndSmsCode to pick which render method to call.
	 */
	public @interface VerifyInputStatus {
		int inputComplete = 0;
		int inputNotComplete = 1;
		int inputError = 2;
	}
}
