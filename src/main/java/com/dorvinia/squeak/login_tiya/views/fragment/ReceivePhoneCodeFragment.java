/*
 * Runs the screen where the user enters the SMS verification code, for both login and
 * registration; the KEY_IS_LOGIN argument picks which one, and it is read by initData. newInstance
 * packs the arguments and passes the phone and area code through setters. onCreateView then reads
 * the arguments, wires the views, sets up SMS auto-read and paste handling, creates the presenter,
 * starts its SMS timer and queries the phone status. The presenter reports back through the view
 * callbacks below: the countdown, loading state, error tips and navigation. The presenter's
 * auto-fill flag is shared state, written by the SMS receiver, the paste handler and a text
 * watcher, and the order in which they write it decides the final value.
 */
package com.dorvinia.squeak.login_tiya.views.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.KtxUtilsKt;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ClipboardHelper;
import com.dorvinia.squeak.common.base.utils.VibratorUtils;
import com.dorvinia.squeak.common.base.utils.ViewLocationUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.contract.IFragmentVerifyPhoneComponent;
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent;
import com.dorvinia.squeak.login_tiya.manager.SMSBroadcastManager;
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker;
import com.dorvinia.squeak.login_tiya.presenter.VerifyFragmentPhonePresenterImpl;
import com.dorvinia.squeak.login_tiya.views.dialog.ChooseRegionBottomSheetDialog;
import com.dorvinia.squeak.login_tiya.views.widget.CommonLoadingTextView;
import com.dorvinia.squeak.login_tiya.views.widget.ErrorTipsView;
import com.dorvinia.squeak.login_tiya.views.widget.InputCodeLayout;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.regex.Pattern;

/**
 * 输入手机验证码界面，登录和注册共用
 */

public class ReceivePhoneCodeFragment extends BaseLazyFragment implements IFragmentVerifyPhoneComponent.IView,
        IGeeTestComponent.IPresenter.ICallback, ChooseRegionBottomSheetDialog.ICallback {


    /**
     * Minimum length of mPhoneNumber for a resend to go ahead; a tap on the resend view with a
     * shorter number is ignored.
     */
    public final static int PHONE_NUMBER_LIMIT = 7;
    private static final String TAG = ReceivePhoneCodeFragment.class.getSimpleName();

    private TextView tvTips;
    private InputCodeLayout inputPassword;
    private CommonButton lySmsCode;
    private SMSBroadcastManager smsBroadcastManager;
    private View rootView;
    private TextView tvPhoneNumber;
    private ErrorTipsView etvPhoneLogin;
    private CommonLoadingTextView cltvResendSmsCode;
    private Activity mContext;
    private TextView tvTitle;
    /**
     * The default of 1 matches the fallback used when initData reads KEY_BIND_PLATFORM.
     */
    private int mBindPlatform = 1;
    /**
     * Phone and area code arrive only through the setters, not the argument Bundle, and initView
     * reads both, so the setters must run before onCreateView.
     */
    private String mPhoneNumber = "";
    private String mAreaCode = "";
    /**
     * Set on the first text change and never cleared, so the code-input event is tracked once per
     * fragment instance.
     */
    private boolean hasLogInput; //是否已上报过验证码输入
    /**
     * Reset to 0 on every resend tap and passed to sendQueryPhoneStatus.
     */
    @SendSMSWayType
    private int mSmsWayType = 0;
    private VerifyFragmentPhonePresenterImpl mBindPhonePresenter = null;
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Once the countdown reaches zero this stays true for the rest of the instance, so every later
     * countdown shows the resend wording.
     */
    private boolean isReceiveFromResend = false;  //倒计时是否已结束过，即进入过可重新发送状态
    private boolean isLogin; //是否是登录流程



    /**
     * Label passed to the tracker calls and the expiry dialog event.
     */
    private String getLoginType() {
        return isLogin ? "login" : "register";
    }

    //调整margin动画
    private void handleTopMargin() {
        // ViewLocationUtils.isBlock is given the tips text and the submit button; the margin
        // animation runs only when it invokes the callback. The lambda returns null to meet the
        // callback's return type.
        ViewLocationUtils.isBlock(tvTips, lySmsCode, () -> {
            startChangeMarginAnimation();
            return null;
        });
    }

    /**
     * Assumes arguments are present, as newInstance always sets them; a fragment built without
     * them would fail on data.getInt.
     */
    private void initData() {
        Bundle data = getArguments();
        mBindPlatform = data.getInt("KEY_BIND_PLATFORM", 1);
        isLogin = data.getBoolean("KEY_IS_LOGIN", false);
        // Built with the Activity stored in onAttach, which runs before onCreateView.
        mKeyboardChangeListener = new KeyboardChangeListener(mContext);
    }


    /**
     * Wires three paths into the code field (SMS auto-read, manual typing and paste), all of which
     * update the presenter's auto-fill flag.
     */
    private void initSmsManager() {
        smsBroadcastManager = new SMSBroadcastManager(requireContext());

        // setText fires the text watcher below, which clears the auto-fill flag, so the flag must
        // be set to true after setText or it would end up false.
        smsBroadcastManager.setReceiveCallback(code -> {
            inputPassword.getEditText().setText(code);
            mBindPhonePresenter.setIsAutoFill(true);
            return null;
        });
        inputPassword.getEditText().addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Any edit after an auto-fill turns the flag off. The log line only notes the case
                // where it was on.
                if(mBindPhonePresenter.isAutoFill) {
                    Logz.tag("PasteEditTextCode").d("手动输入内容变为：" + s.toString() + " 标记自动填充为false（business_num对应为0）");
                }
                mBindPhonePresenter.setIsAutoFill(false);
            }
        });
        // Handles a paste into the code field by reading the clipboard asynchronously through
        // ClipboardHelper.
        inputPassword.getEditText().setOnPasteCallback(() -> {
            Logz.tag("PasteEditTextCode").d("开始获取粘贴板内容");
            ClipboardHelper.getInstance().getPasteText(requireActivity(), pasteText -> {
                if (!TextUtils.isNullOrEmpty(pasteText)) {
                    Logz.tag("PasteEditTextCode").d("成功获取粘贴板内容: " + pasteText);
                    // Keeps digits only; for example, "Code: 12-34 56" becomes "123456".
                    String trimMobile = Pattern.compile("[^0-9]") //只保留数字
                            .matcher(pasteText)
                            .replaceAll("") //剔除所有非数字字符
                            .trim();
                    Logz.tag("PasteEditTextCode").d("格式化粘贴板内容 只包含数字 格式化后为: " + trimMobile);
                    if (trimMobile.length() > 0) {
                        // Must be read before setText, which replaces the code being checked.
                        boolean preIsEmptyStatus = TextUtils.isNullOrEmpty(inputPassword.getCode()); //填充前输入框是否是空的
                        Logz.tag("PasteEditTextCode").d("格式化后字符数>0，直接将格式化后的文案填充到输入框中");
                        inputPassword.getEditText().setText(trimMobile);
                        // A paste counts as auto-fill only when the field was empty. Otherwise the
                        // flag stays false, because the watcher cleared it during setText.
                        if (preIsEmptyStatus) {
                            mBindPhonePresenter.setIsAutoFill(true);
                            Logz.tag("PasteEditTextCode").d("填充前输入框内容是空的，所以标记自动填充为true （business_num对应为1）");
                        } else {
                            Logz.tag("PasteEditTextCode").d("填充前输入框内容非空，不算自动填充");
                        }
                    } else {
                        Logz.tag("PasteEditTextCode").d("格式化后字符数为0 不做任何处理");
                    }


                } else {
                    Logz.tag("PasteEditTextCode").d("粘贴板内容获取失败或者为空  不做任何处理: ");
                }
            });
            return null;
        });

    }




    /**
     * Binds the views and installs the listeners for typing, completion, deletion, resend, back
     * navigation and keyboard changes.
     */
    private void initView() {
        inputPassword = rootView.findViewById(R.id.inputPassword);
        etvPhoneLogin = rootView.findViewById(R.id.etvPhoneLogin);
        tvPhoneNumber = rootView.findViewById(R.id.tvPhoneNumber);
        // For example, area "1" and phone "5550100" display as "+1 5550100".
        tvPhoneNumber.setText("+" + mAreaCode + " " + mPhoneNumber);

        tvTips = rootView.findViewById(R.id.tvTips);
        cltvResendSmsCode = rootView.findViewById(R.id.cltvResendSmsCode);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        lySmsCode = rootView.findViewById(R.id.lySmsCode);
       final EditText inputEditText = inputPassword.getEditText();

        inputEditText.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (hasLogInput == false) {
                    hasLogInput = true;
                    LoginOrRegisterTracker.onEnterCodeInput(
                            "phone", mPhoneNumber,
                            getLoginType());
                }
            }
        });


        // Resend tap: it is ignored for a short number or a rapid repeat tap, and otherwise logs
        // an event and asks the presenter to query and send again.
        cltvResendSmsCode.setOnClickListener(v -> {
            mSmsWayType = 0;
            if (mPhoneNumber.length() < PHONE_NUMBER_LIMIT) {
                return;
            }
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return;
            }
            // The event payload joins the area code and number with a dash, unlike the space used
            // in the on-screen number.
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_RESENTCODE_CLICK",
                    "phoneNumber", "+" + mAreaCode + "-" + mPhoneNumber);
            //重新发送固定发送短信
            mBindPhonePresenter.sendQueryPhoneStatus(mPhoneNumber, mAreaCode,
                    1, mSmsWayType, true);
            // Reported to the analytics SDK only after the resend request has been issued.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


        //默认唤起键盘
        ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main handler one second after view setup, so the keyboard opens once
                // the layout is up.
                inputPassword.showKeyboard();
            }
        }, 1000);


        //填完验证码，直接登录
        inputPassword.setOnInputCompleteListener(new InputCodeLayout.OnInputCompleteCallback() {
            @Override
            public void onInputCompleteListener(String inputCode) {
                // A complete code is submitted at once, without a button tap; it logs the same
                // event as a manual tap and enables the button for retries.
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_NEXT_CLICK", "phoneNumber",
                        mPhoneNumber, "registerType", "phone", true);
                lySmsCode.setEnabled(true);
                done();
            }
        });

        inputPassword.setOnDeleteCodeListener(new Runnable() {
            @Override
            public void run() {
                // An empty message hides the error tip. The button stays disabled until the code
                // is complete again.
                renderVerifyErrorTips("");
                lySmsCode.setEnabled(false);
            }
        });

        // Starts disabled; only the input-complete callback enables it.
        lySmsCode.setEnabled(false);
        lySmsCode.setOnClickListener(v -> {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_NEXT_CLICK", "phoneNumber",
                    mPhoneNumber, "registerType", "phone", true);
            done();
        });

        // Hides the keyboard before delegating to the Activity's back handling.
        rootView.findViewById(R.id.iftvBack).setOnClickListener(v -> {
            hideSoftKeyboard();
            getActivity().onBackPressed();
        });

        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(
                new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void onKeyBoardHide(int height) {

                        Logz.tag(TAG).d("onKeyBoardHide %s", height);
                        // Undoes the upward shift applied when the keyboard showed.
                        lySmsCode.setTranslationY(0);
                    }

                    @Override
                    public void onKeyBoardShow(int height) {
                        Logz.tag(TAG).d("onKeyBoardShow %s", height);
                        // Height 0 is skipped. For example, a height of 800 moves the button up by
                        // 800 px, then the title margin may shrink.
                        if (height > 0) {
                            lySmsCode.setTranslationY(-height);
                            handleTopMargin();
                        }
                    }
                });
    }

    /**
     *
     * @param isLogin 是否登录状态
     * @param bindPlatform 绑定平台
     * @param userId 用户id
     * @param areaCode 区号
     * @param phoneNumber 手机号码
     */
    public static ReceivePhoneCodeFragment newInstance(boolean isLogin, int bindPlatform, long userId, String areaCode, String phoneNumber) {
        // userId is stored in the arguments, while area code and phone go through the setters
        // instead.
        Bundle args = new Bundle();
        ReceivePhoneCodeFragment fragment = new ReceivePhoneCodeFragment();
        args.putInt("KEY_BIND_PLATFORM", bindPlatform);
        args.putBoolean("KEY_IS_LOGIN", isLogin);
        args.putLong("KEY_USER_ID", userId);
        fragment.setArguments(args);

        fragment.setAreaCode(areaCode);
        fragment.setPhoneNumber(phoneNumber);
        return fragment;
    }



    /**
     * 当键盘弹起的时候，手机高度不够，顶部的topmargin 被去掉，让占位空间进行收缩
     */
    private void startChangeMarginAnimation() {
        // Animates the title's topMargin from its current value to 0 over 500 ms, for example 120
        // down to 0. It reapplies the layout params on each frame so the change is laid out; a
        // later call starts from the margin that is already 0.
        ViewGroup.MarginLayoutParams topLay = ((ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams());
        ValueAnimator topAni = ValueAnimator.ofInt(topLay.topMargin, 0).setDuration(500);
        topAni.addUpdateListener(animation -> {
            topLay.topMargin = (int) animation.getAnimatedValue();
            tvTitle.setLayoutParams(topLay);
        });
        topAni.start();
    }











    /**
     * Sends phone, area code and the typed code to the presenter; the outcome comes back through
     * the view callbacks. It is reached from both input completion and the button.
     */
    public void done() {
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/fragment/ReceivePhoneCodeFragment");
        LogzTagUtils.d("BindPhone", new Object[]{"done start"});
        mBindPhonePresenter.sendVerifyPhoneSms(mPhoneNumber, mAreaCode, inputPassword.getCode());
    }

    @Override
    public void LoginSuccess() {

    }

    @Override
    public void registerSuccess() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be an Activity; mContext is used for vibration, navigation and
        // finishing.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initView must run before initSmsManager, which adds listeners to the inputPassword field
        // that initView binds.
        rootView = inflater.inflate(R.layout.fragment_receive_phone_code, container, false);
        KtxUtilsKt.initStatusBarHeight((Space) rootView.findViewById(R.id.spaceStatusBar));
        initData();
        initView();
        initSmsManager();

        // Created after the listeners are wired. Those listeners dereference mBindPhonePresenter
        // only when they fire, so it must be assigned by then.
        mBindPhonePresenter = new VerifyFragmentPhonePresenterImpl(this, mBindPlatform, false);
        // A cached local area is rendered right away.
        if (AreaCodeManager.getInstance().getLocalAreaCode() != null) {
            renderMineArea(AreaCodeManager.getInstance().getLocalAreaCode());
        }

        // When getLocalAreaCode(false) returns null, the presenter is asked to fetch the default
        // area.
        if (AreaCodeManager.getInstance().getLocalAreaCode(false) == null) {
            mBindPhonePresenter.getMineDefaultArea();
        }
        //直接开启发送验证码倒计时
        mBindPhonePresenter.startSmsTimer(5);

        //通过查询接口判断倒计时
        mBindPhonePresenter.sendQueryPhoneStatus(mPhoneNumber, mAreaCode);
        //埋点，该页面曝光
        LoginOrRegisterTracker.onReceivePhoneCodePageExposure(isLogin);
        // Also records the page exposure event, split by login or register.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SMS manager teardown happens here, while the presenter is destroyed earlier, in
        // onDestroyView.
        hideSoftKeyboard();
        if (smsBroadcastManager != null) {
            smsBroadcastManager.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBindPhonePresenter != null) {
            mBindPhonePresenter.onDestroy();
        }
    }

    @Override
    public void onExpireSmsVerifyCode() {
        hideSoftKeyboard();
        // Builds "+area-phone" from the host Activity's intent extras rather than from the
        // fragment's fields.
        String phoneNumber =
                "+" + getActivity().getIntent().getStringExtra("KEY_AREA_CODE") + "-" + getActivity()
                        .getIntent().getStringExtra("KEY_PHONE_NUMBER");
        LoginOrRegisterTracker.onSmsCodeExpireDialogExpose(getLoginType(), phoneNumber);
        showAlertDialog(ResUtil.getString(R.string.验证码过期), "", "",
                ResUtil.getString(R.string.string_comfirm), false, new Runnable() {
                    @Override
                    public void run() {
                        // Confirming the expiry dialog closes the whole host Activity.
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void onNextStepRequestLoading(boolean isRequest) {
        // While a request runs, the whole window ignores touch so nothing can be triggered twice.
        // The null checks skip the window change when the fragment is detached.
        if (isRequest) {

            //加载中，禁止手动触发点击事件
            if (getActivity() != null) {
                getActivity().getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            lySmsCode.showLoading();
            // Clears the field's error highlight at the start of each submit.
            showInputCodeError(false);
        } else {
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
            // Touch is restored and the spinner hidden whether or not the request succeeded.
            lySmsCode.hideLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (smsBroadcastManager != null) {
            smsBroadcastManager.onPause();
        }
    }

    @Override
    public void onResendSmsCodeRequestLoading(boolean isRequest) {
        if (isRequest) {
            // Only a starting request clears the error; the end of the request leaves it as is.
            showInputCodeError(false);
        }
        cltvResendSmsCode.showLoading(isRequest);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPause, so the SMS manager is only active while the fragment is resumed.
        if (smsBroadcastManager != null) {
            smsBroadcastManager.onResume();
        }
    }

    @Override
    public void onSelectArea(ZYCommonModelPtlbuf.Area area) {
        renderMineArea(area);
    }

    /**
     * 渲染验证码倒计时
     *
     * @param seconds
     */
    @Override
    public void renderSmsCodeView(long seconds) {
        // For example, 30 seconds on first entry shows the first-time countdown text and hides
        // resend; at 0 the resend view appears and later countdowns use the resend text.
        if (seconds <= 0) {
            tvTips.setText(ResUtil.getString(R.string.验证码页面没有收到验证码));
            isReceiveFromResend = true; //标记一下，方便正确展示倒计时文案
            cltvResendSmsCode.setVisibility(View.VISIBLE);
        } else {
            if (isReceiveFromResend) {
                //重新发送后的倒计时文案
                tvTips.setText(ResUtil.getString(R.string.验证码页面重发倒计时文案,
                        mBindPhonePresenter.countSmsCodeTime(seconds)));
            } else {
                //首次进入的倒计时文案
                tvTips.setText(ResUtil.getString(R.string.验证码页面首次显示倒计时,
                        mBindPhonePresenter.countSmsCodeTime(seconds)));
            }
            cltvResendSmsCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderVoiceSmsCodeView(long seconds) {
    }

    @Override
    public void renderVerifyErrorTips(String msg) {
        Logz.tag(TAG).d("renderVerifyTips %s", msg);
        etvPhoneLogin.setErrorTips(msg);
        // An empty or null message uses INVISIBLE, so the tip keeps its layout space, and skips
        // the vibration.
        etvPhoneLogin.setVisibility(TextUtils.isNullOrEmpty(msg) ? View.INVISIBLE : View.VISIBLE);
        if (!TextUtils.isNullOrEmpty(msg)) VibratorUtils.vibrator(mContext);
    }

    @Override
    public void renderMineArea(ZYCommonModelPtlbuf.Area area) {

    }

    @Override
    public void renderPhoneLoginDesc() {
    }

    @Override
    public void showInputCodeError(boolean show) {
        // Toggles the error state of the code field; onNextStepRequestLoading and
        // onResendSmsCodeRequestLoading clear it.
        if (show) {
            inputPassword.showError();
        } else {
            inputPassword.hideError();
        }
    }

    @Override
    public void renderInputNoComplete() {
    }

    @Override
    public void renderInputComplete() {
    }

    @Override
    public void renderInputError(String message) {
    }

    @Override
    public void onGeeTestSuccess() {
    }

    @Override
    public void renderBindPhoneDesc() {
    }

    @Override
    public void renderShowBehaveTest(String areaCodeNum) {
    }

    @Override
    public void showNetCheckDialog() {
        // The exposure event is logged before the dialog is shown. Each button logs its own
        // actionType, and only the confirm button opens the diagnosis screen.
        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_EXPOSURE");
        showPosiNaviDialog(ResUtil.getString(R.string.user_login_net_check),
                ResUtil.getString(R.string.user_login_net_check_subtitle),
                ResUtil.getString(R.string.user_photo_dialog_cancel),
                ResUtil.getString(R.string.user_login_net_check_ok), new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType",
                                "detection");
                        NavActivityUtils.startPromptDiagnosisActivity(mContext);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType",
                                "cancel");
                    }
                }, false);
    }

    @Override
    public void startRecordVoiceActivity() {
        NavActivityUtils.startRecordVoiceActivity(mContext, true, "register");
        // Finishes the host so the code screen is not left on the back stack.
        mContext.finish();
    }

    @Override
    public void startMainTabActivity() {
        // Refreshes the chat bubble scene before opening the main tab page chosen by
        // NavTabPageManager.
        ChatBubbleManager.getInstance().refreshMyScene();
        NavActivityUtils.startNavTabActivity(mContext, NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
        mContext.finish();
    }

    @Override
    public void startSetUserInfoActivity(int areaCode, int bindPlatform, long userId, boolean isNewUser, boolean isPhone) {
        // Passes the numeric area code, platform, user id and flags through unchanged, then
        // finishes the host.
        NavActivityUtils.startSetUserInfoActivityFromPhoneRegister(mContext, areaCode, bindPlatform, userId, isNewUser, isPhone);
        mContext.finish();
    }

    /**
     * Must be called before onCreateView, because initView and the presenter queries read this
     * value.
     */
    public void setAreaCode(String areaCode) {
        mAreaCode = areaCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    @Override
    public void onChooseRegionDialogDismiss() {
    }

    @Override
    public void showSendCodeKeyboard() {

    }
}
