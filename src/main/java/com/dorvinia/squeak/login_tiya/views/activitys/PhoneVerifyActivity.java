/*
 * Runs the phone-number and verification-code step of sign-in or account binding. onCreate reads
 * the intent extras, wires the views and then creates the presenter. Typing, button taps and the
 * region dialog feed the phone number, code and area code to the presenter, which calls back
 * through the IView methods to redraw the next-step button, run the SMS and voice countdowns, or
 * navigate away. The presenter must exist before the user types, because both text watchers call
 * it on every change. The field mTimeLeave is shared by both countdowns and stops the phone
 * watcher from restyling the SMS button while a countdown runs.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.MatchUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.activities.BaseActivity;
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.squeak.common.base.views.GradientTextView;
import com.dorvinia.squeak.login_tiya.OtherLoginEntranceDiglog;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent;
import com.dorvinia.squeak.login_tiya.contract.IVerifyPhoneComponent;
import com.dorvinia.squeak.login_tiya.presenter.VerifyPhonePresenterImpl;
import com.dorvinia.squeak.login_tiya.views.ChooseRegionBottomSheetDialog;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

/**
 * Acts as the presenter's view, receives the captcha success callback, and receives the region
 * picked in the bottom sheet. The platform value 1 is treated as the sign-in flow: the back arrow
 * and system back work, and the button reads "sign in". Any other value is the binding flow, where
 * back is ignored.
 */
public class PhoneVerifyActivity extends BaseActivity implements IVerifyPhoneComponent.IView, IGeeTestComponent.IPresenter.ICallback, ChooseRegionBottomSheetDialog.ICallback {

    private boolean isGeeTestPast = false;// 极验是否验证通过

    private EditText lzitPhoneNum;
    private LZInputText lzitSmsNum;
    private ImageView iftvDeleteAllText;
    private IconFontTextView iftvQuest;
    private TextView tvBindTitle, tvBindTips, tvNextStep, tvGetSmsCode,tvGetVoiceCode,tvGetVoiceCodeAgain;
    private GradientTextView gtvTime, gtvVoiceTime, tvGetVoiceCodeTip;
    private TextView iftvFaceBookLogin;
    private View iftvGoogleLogin;
    private LinearLayout lySmsCode,llGetVoiceCode;
    private TextView tvRegion;
    private TextView iftvBack;
    /**
     * Read from the intent extra in initData. It defaults to 1, so launching the screen without
     * the extra gives the sign-in flow.
     */
    private int mBindPlatform = 1;
    private KeyboardChangeListener mKeyboardChangeListener;
    private View vChooseRegion;
    private ZYCommonModelPtlbuf.Area mArea;
    private long mUserId = 0;
    /**
     * Minimum phone length, in characters, before the SMS button turns active. For example, 6
     * digits keeps it disabled and the 7th digit enables it.
     */
    public static final int PHONE_NUMBER_LIMIT = 7;
    /**
     * Captured when an SMS or voice button is pressed, so a later onGeeTestSuccess retries the
     * query with that same number.
     */
    private String mPhoneNumber = "";
    // 验证码方式(0文本验证码，1语音验证码)
    private int mSmsWayType = 0;

    private IVerifyPhoneComponent.IPresenter mBindPhonePresenter = null;
    private ChooseRegionBottomSheetDialog mChooseRegionBottomSheetDialog;

    /**
     * True while either countdown is running. Set and cleared only by renderSmsCodeView and
     * renderVoiceSmsCodeView.
     */
    private boolean mTimeLeave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);


        setContentView(R.layout.activity_phone_verify);
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PHONE_EXPOSURE");

        initData();
        initView();

        mBindPhonePresenter = new VerifyPhonePresenterImpl(this, mBindPlatform, mUserId);

        // Shows the locally cached area code at once, so getAreaCode is not empty. The presenter's
        // request on the next line may replace it later through renderMineArea.
        if (AreaCodeManager.getInstance().getLocalAreaCode() != null) {
            this.renderMineArea(AreaCodeManager.getInstance().getLocalAreaCode());
        }
        mBindPhonePresenter.getMineDefaultArea();
    }

    /**
     * Missing extras fall back to platform 1 and user id 0.
     */
    private void initData() {
        Intent intent = getIntent();
        this.mBindPlatform = intent.getIntExtra("KEY_BIND_PLATFORM", 1);
        this.mUserId = intent.getLongExtra("KEY_USER_ID", 0);
        mKeyboardChangeListener = new KeyboardChangeListener(this);
    }

    private void initView() {

        View vContent = findViewById(R.id.vContent);
        // Adds the status-bar height to the top padding, so the content starts below the bar in
        // the light status-bar style set in onCreate.
        vContent.setPaddingRelative(vContent.getPaddingLeft(), vContent.getPaddingTop() + StatusBarUtil.getStatusBarHeight(getContext()), vContent.getPaddingRight(), vContent.getPaddingBottom());

        this.iftvBack = findViewById(R.id.iftvBack);
        this.lzitPhoneNum = findViewById(R.id.lzitPhoneNum);
        this.lzitSmsNum = findViewById(R.id.lzitSmsNum);
        this.tvBindTitle = findViewById(R.id.tvBindTitle);
        this.tvBindTips = findViewById(R.id.tvBindTips);
        this.iftvQuest = findViewById(R.id.iftvQuest);
        this.iftvDeleteAllText = findViewById(R.id.iftvDeleteAllText);
        this.tvGetSmsCode = findViewById(R.id.tvGetSmsCode);
        this.lySmsCode = findViewById(R.id.lySmsCode);
        this.gtvTime = findViewById(R.id.gtvTime);
        this.tvNextStep = findViewById(R.id.tvNextStep);
        this.tvGetVoiceCode = findViewById(R.id.tvGetVoiceCode);
        this.llGetVoiceCode = findViewById(R.id.llGetVoiceCode);
        this.tvGetVoiceCodeTip = findViewById(R.id.tvGetVoiceCodeTip);

        this.iftvGoogleLogin = findViewById(R.id.iftvGoogleLogin);
        this.gtvVoiceTime = findViewById(R.id.gtvVoiceTime);
        this.tvRegion = findViewById(R.id.tvRegion);
        this.vChooseRegion = findViewById(R.id.vChooseRegion);
        this.iftvFaceBookLogin = findViewById(R.id.iftvFaceBookLogin);


        this.lzitPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.lzitSmsNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code field gets its text size and colour through the inner edit text that
        // LZInputText exposes.
        this.lzitSmsNum.getLZEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.lzitSmsNum.getLZEditText().setTextColor(ResUtil.getColor(R.color.color_000000));
        this.lzitPhoneNum.setFocusable(true);
        this.lzitPhoneNum.setFocusableInTouchMode(true);
        //发送验证码按钮触不到
        lySmsCode.setEnabled(false);

        //声音验证默认隐藏
        tvGetVoiceCode.setVisibility(View.GONE);

        this.iftvQuest.setOnClickListener(v -> {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_NOT_VERIFICATIONCODE_CLICK");
            Intent intent = new Intent(PhoneVerifyActivity.this, VerifyQuestionActivity.class);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        /**
         * 输入手机号监听
         */
        this.lzitPhoneNum.addTextChangedListener(new AbstractTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String phoneStr = getPhoneStr();
                final String smsStr = getSmsStr();

                if (TextUtils.isNullOrEmpty(phoneStr)) {
                    iftvDeleteAllText.setVisibility(View.INVISIBLE);
                } else {
                    iftvDeleteAllText.setVisibility(View.VISIBLE);
                }

                //手机号和验证码都合法时直接提交校验
                if (mBindPhonePresenter.checkPhoneAndSmsCode(phoneStr, smsStr)) {
                    mBindPhonePresenter.sendVerifyPhoneSms(phoneStr, getAreaCode(), smsStr);
                }

                //输入7位以上才可点击发送验证码
                if (phoneStr != null && phoneStr.length() >= PHONE_NUMBER_LIMIT) {
                    lySmsCode.setEnabled(true);
                    tvGetSmsCode.setTextColor(getResources().getColor(R.color.black));
                } else {
                    lySmsCode.setEnabled(false);
                    tvGetSmsCode.setTextColor(getResources().getColor(R.color.color_d6d6d6));
                }

                //输入内容超过7位以上且没有点击发送验证码
                if (phoneStr.length() >= PHONE_NUMBER_LIMIT) {
                    if (!mTimeLeave) {
                        lySmsCode.setBackgroundResource(R.drawable.bg_sms_code_normal);
                    }
                } else {
                    if (!mTimeLeave) {
                        lySmsCode.setBackgroundResource(R.drawable.bg_next_step_disable);
                        tvGetSmsCode.setTextColor(getResources().getColor(R.color.white));
                    }
                }

            }
        });


        lzitPhoneNum.setOnFocusChangeListener((view,b)->{
            if (b)
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERPHONE_CLICK");
        });

        // Clearing the text fires the phone watcher again, which hides this icon and disables the
        // SMS button.
        this.iftvDeleteAllText.setOnClickListener(view -> {
            lzitPhoneNum.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Mirrors the phone watcher for the code field. Once the presenter accepts both values, it
        // reports the next-step event and submits, with no button press needed.
        this.lzitSmsNum.setTextChangedListener(new AbstractTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {

                super.afterTextChanged(editable);

                // The event fires only when the code reaches exactly 6 characters. Typing a 7th
                // character or deleting back to 6 can fire it again.
                if (editable.length() == 6) {
                    getPhoneStr();
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_CLICK");

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String phoneStr = getPhoneStr();
                final String smsStr = getSmsStr();

                if (mBindPhonePresenter.checkPhoneAndSmsCode(phoneStr, smsStr)) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_NEXT_CLICK","result", 1,true);
                    mBindPhonePresenter.sendVerifyPhoneSms(phoneStr, getAreaCode(), smsStr);
                }
            }
        });
        lzitSmsNum.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

        this.tvNextStep.setOnClickListener(view -> {
            done();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Requests a text code, so the way type is 0. Inputs shorter than 7 characters return
        // before the keyboard is hidden or the double-tap guard runs. Taps within 500 ms of the
        // previous guarded tap are dropped. The status query is sent with type 1 and the chosen
        // way.
        this.lySmsCode.setOnClickListener(view -> {

            //短信验证码
            mSmsWayType = 0;

            mPhoneNumber = this.getPhoneStr();
            if (this.mPhoneNumber.length()<7) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            hideSoftKeyboard();

            if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
                return;
            }

            if (!checkPhoneNumber()) {
                renderInputError(ResUtil.getString(R.string.bind_phone_invalid_tips));
                return;
            }
            String resendSms = ResUtil.getString(R.string.user_phone_verify_activity_re_acquisition);
            // The label reads "re-acquisition" only after renderSmsCodeView has ended a countdown.
            // That is how a resend is told apart from a first request in the reported event.
            if (this.tvGetSmsCode.getText().toString().equals(resendSms)) {
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_RESENTCODE_CLICK", "phoneNumber", "+"+getAreaCode()+"-"+lzitPhoneNum.getText().toString());
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GETVERIFICODE_CLICK", "phoneNumber", "+"+getAreaCode()+"-"+lzitPhoneNum.getText().toString(),true);
            }
            mBindPhonePresenter.sendQueryPhoneStatus(mPhoneNumber, getAreaCode(), 1, mSmsWayType);
        });
        // Shows the keyboard on the phone field 500 ms after setup.
        ApplicationUtils.mMainHandler.postDelayed(() -> {
            showSoftKeyboard(lzitPhoneNum);
        } ,500L);

        // Requests a voice code, so the way type is 1. Unlike the SMS button, it hides the
        // keyboard before the double-tap check. It also has no separate length pre-check before
        // checkPhoneNumber shows the error.
        this.llGetVoiceCode.setOnClickListener(view -> {
            this.hideSoftKeyboard();
            if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            //改为语音验证码
            mSmsWayType = 1;

            mPhoneNumber = this.getPhoneStr();

            if (!checkPhoneNumber()) {
                renderInputError(ResUtil.getString(R.string.bind_phone_invalid_tips));
                return;
            }

            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_VOICE_VERIFICATIONCODE_CLICK");

            mBindPhonePresenter.sendQueryPhoneStatus(mPhoneNumber, getAreaCode(), 1, mSmsWayType);
        });

        // Starts the next-step button in its disabled state. The presenter re-enables it through
        // renderInputComplete.
        this.renderInputNoComplete();

        // Only the sign-in flow gets a visible back arrow. The binding flow leaves it as the
        // layout defines it.
        if (mBindPlatform == 1) {
            iftvBack.setVisibility(View.VISIBLE);
            iftvBack.setOnClickListener(v -> {
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PHONE_BACK_CLICK");
                PhoneVerifyActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // The shared double-tap guard stops the region sheet from opening twice on a quick double
        // tap.
        vChooseRegion.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ThirdAnalysisUtil.INSTANCE.onEvent(getContext(), "EVENT_ACCOUNT_REGISTER_AREACODE_CLICK");
            showChooseRegionDialog();
        });

        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {
                if (lzitPhoneNum != null && lzitPhoneNum.getText().toString().trim().length() > 0) {
                    iftvDeleteAllText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onKeyBoardHide(int height) {
                if (lzitPhoneNum != null && lzitPhoneNum.hasFocus()) {
                    lzitPhoneNum.clearFocus();
                } else if (lzitSmsNum.getLZEditText() != null && lzitSmsNum.getLZEditText().hasFocus()) {
                    lzitSmsNum.getLZEditText().clearFocus();
                }
                iftvDeleteAllText.setVisibility(View.INVISIBLE);
            }
        });
        // Hands the choice back through the "login_type" channel, with 2 for Facebook and 1 for
        // Google here, and then closes. Whatever observes that channel carries on with the login.
        this.iftvFaceBookLogin.setOnClickListener(v-> {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "facebook" , "page" , "phone" , true);
            LiveDataBus.get().with("login_type").postValue(2);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        this.iftvGoogleLogin.setOnClickListener(v-> {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "google" , "page" , "phone" , true);
            LiveDataBus.get().with("login_type").postValue(1);
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * The dialog is created once and reused for every later tap. This activity is passed as the
     * callback that receives onSelectArea.
     */
    private void showChooseRegionDialog() {
        if (mChooseRegionBottomSheetDialog == null) {
            mChooseRegionBottomSheetDialog = new ChooseRegionBottomSheetDialog();
        }
        mChooseRegionBottomSheetDialog.showDialog(this, this);
    }

    /**
     * Called after the captcha passes. It repeats the status query using the number and way type
     * stored by the last SMS or voice button press.
     */
    @Override
    public void onGeeTestSuccess() {
        isGeeTestPast = true;
        mBindPhonePresenter.sendQueryPhoneStatus(this.mPhoneNumber, getAreaCode(), 1, mSmsWayType);
    }

    @Override
    public void renderPhoneLoginDesc() {
        this.tvBindTitle.setText(getString(R.string.user_phone_verify_activity_login_squeak));
        this.tvBindTips.setText(getString(R.string.user_phone_verify_activity_you_need_to_register_before_you_register));
        this.tvNextStep.setText(getString(R.string.user_phone_verify_activity_sign_in));
    }

    @Override
    public void renderBindPhoneDesc() {
        this.tvBindTitle.setText(getString(R.string.user_phone_verify_activity_please_enter_your_cell_phone_number));

    }

    /**
     * 下一步
     *
     * @return void
     */
    public void done() {
        // Manual path of the next-step button. It validates first, so invalid input only restyles
        // the button and nothing is submitted.
        Log.d("BindPhone", "done start");
        if (!isValidInput()) {
            return;
        }

        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_NEXT_CLICK","result", 1,true);

        hideSoftKeyboard();

        // 调用sendVerifyPhoneSms
        mBindPhonePresenter.sendVerifyPhoneSms(getPhoneStr(), getAreaCode(), getSmsStr());
    }

    /**
     * 输入是否合法
     *
     * @return boolean
     */
    private boolean isValidInput() {
        // The phone is checked before the code, so when both are wrong only the phone error is
        // shown.
        if (!checkPhoneNumber()) {
            tvNextStep.setBackgroundResource(R.drawable.bg_next_step_error);
            tvNextStep.setText(ResUtil.getString(R.string.bind_phone_invalid_tips));
            return false;
        } else if (!checkSmbCode()) {
            tvNextStep.setBackgroundResource(R.drawable.bg_next_step_error);
            tvNextStep.setText(ResUtil.getString(R.string.bind_sms_invalid_tips));
            return false;
        }
        return true;
    }

    /**
     * 检查电话号码是否合格
     *
     * @return boolean
     */
    private boolean checkPhoneNumber() {
        String phone = getPhoneStr();
        // A number passes when it has at least 7 characters. Only the length is checked here, and
        // the field's number input type limits what is typed.
        if (TextUtils.isNullOrEmpty(phone) || phone.length() < 7) {
            return false;
        }
        return true;
    }

    /**
     * 检查验证码 6位数字
     *
     * @return boolean
     */
    private boolean checkSmbCode() {
        String str = getSmsStr();
        // Delegates to MatchUtils.check6Numer. Per the method's own comment, that means exactly
        // six digits.
        return MatchUtils.check6Numer(str);
    }

    /**
     * 获取手机号
     *
     * @return java.lang.String
     */
    public String getPhoneStr() {
        // Returns "" instead of null before the view is bound. Callers such as the phone watcher
        // call length() on the result directly.
        if (lzitPhoneNum != null) {
            return lzitPhoneNum.getText().toString();
        }
        return "";
    }

    /**
     * 获取验证码
     *
     * @return java.lang.String
     */
    private String getSmsStr() {
        if (lzitSmsNum != null) {
            return lzitSmsNum.getEditText();
        }
        return "";
    }

    /**
     * 显示进度框
     */
    @Override
    public void showProgressDialog(Runnable runnable) {
        showProgressDialog(false);
    }

    /**
     * 输入未完成
     *
     * @return void
     */
    @Override
    public void renderInputNoComplete() {
        // Platform 1 shows the sign-in label and any other value shows the "one more step" label.
        // The button is then disabled and greyed.
        if (mBindPlatform == 1) {
            this.tvNextStep.setText(getString(R.string.user_phone_verify_activity_sign_in));
        } else {
            this.tvNextStep.setText(getString(R.string.user_phone_verify_activity_theres_one_more_step_left));
        }
        this.tvNextStep.setEnabled(false);
        this.tvNextStep.setBackgroundResource(R.drawable.bg_next_step_disable);
        this.tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff));
    }

    /**
     * 输入合法
     *
     * @return void
     */
    @Override
    public void renderInputComplete() {
        // Same label choice as renderInputNoComplete, but the button is enabled with the normal
        // style and black text.
        if (mBindPlatform == 1) {
            this.tvNextStep.setText(getString(R.string.user_phone_verify_activity_sign_in));
        } else {
            this.tvNextStep.setText(getString(R.string.user_phone_verify_activity_theres_one_more_step_left));
        }
        this.tvNextStep.setEnabled(true);
        this.tvNextStep.setBackgroundResource(R.drawable.bg_next_step_normal);
        this.tvNextStep.setTextColor(ResUtil.getColor(R.color.color_000000));
    }

    /**
     * 抖动，色变
     *
     * @param errorTips 输出的错误信息提示
     * @return void
     */
    @Override
    public void renderInputError(String errorTips) {
        // The button stays enabled in the error state, so the user can tap again. Each tap re-runs
        // the validation in done.
        this.tvNextStep.setText(errorTips);
        this.tvNextStep.setEnabled(true);
        this.tvNextStep.setBackgroundResource(R.drawable.bg_next_step_error);
        this.tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        // A repeat count of 1 plays the 250 ms shake twice, which is about 500 ms in total.
        ObjectAnimator animator = tada(this.tvNextStep);
        animator.setRepeatCount(1);
        animator.start();
    }

    @Override
    public void showSendCodeKeyboard() {
        // Moves the keyboard to the code field, using the inner edit text of LZInputText.
        showSoftKeyboard(lzitSmsNum.getLZEditText());
    }

    /**
     * The number is bound: the bind page closes.
     */
    @Override
    public void onBindPhoneSuccess() {
        finish();
    }

    /**
     * 开启主tab页
     *
     * @return void
     */
    @Override
    public void startMainTabActivity() {
        // The chat bubble scene is refreshed before the main tabs open. The tab index comes from
        // NavTabPageManager's default page, and this screen is then finished.
        ChatBubbleManager.getInstance().refreshMyScene();
        NavActivityUtils.startNavTabActivity(PhoneVerifyActivity.this, NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
        finish();
    }

    /**
     * 开启设置个人资料界面
     *
     * @return void
     */
    @Override
    public void startSetUserInfoActivity(int cityCode, int countryCode, long jobId, boolean showNextStepDialog, boolean saveTemp) {
        NavActivityUtils.startSetUserInfoActivity(PhoneVerifyActivity.this, cityCode, countryCode, jobId, showNextStepDialog, saveTemp);
        finish();
    }

    @Override
    public void startRecordVoiceActivity() {
        // Opens voice recording with the flag true and the source "register", then leaves this
        // screen.
        NavActivityUtils.startRecordVoiceActivity(PhoneVerifyActivity.this, true, "register");
        finish();
    }


    @Override
    public void renderSmsCodeView(long leftTime) {
        // Zero or a negative time ends the countdown. The button is re-enabled and relabelled to
        // "re-acquisition", which the SMS click handler checks for. It is restyled by the current
        // phone length, as the watcher does. A positive time, for example 42, disables the button
        // and shows "42S".
        if (leftTime <= 0) {
            mTimeLeave = false;
            lySmsCode.setEnabled(true);
            gtvTime.setVisibility(View.GONE);
            tvGetSmsCode.setVisibility(View.VISIBLE);
            tvGetSmsCode.setText(getString(R.string.user_phone_verify_activity_re_acquisition));
            if (lzitPhoneNum != null && lzitPhoneNum.getText().toString().length() >= PHONE_NUMBER_LIMIT) {
                lySmsCode.setBackgroundResource(R.drawable.bg_sms_code_normal);
            } else {
                lySmsCode.setBackgroundResource(R.drawable.bg_next_step_disable);
                tvGetSmsCode.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            mTimeLeave = true;
            lySmsCode.setEnabled(false);
            gtvTime.setVisibility(View.VISIBLE);
            gtvTime.setText(String.valueOf(leftTime) + "S");
            lySmsCode.setBackgroundResource(R.drawable.bg_next_step_disable);
            tvGetSmsCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderVoiceSmsCodeView(long leftTime) {
        // Same pattern for the voice code. Zero or less restores the clickable prompt. A positive
        // time, for example 42, makes the row unclickable and shows "(42S)" beside it.
        if (leftTime <= 0) {
            // This clears the same flag as the SMS countdown. Ending either countdown therefore
            // lets the phone watcher restyle the SMS button.
            mTimeLeave = false;

            tvGetVoiceCodeAgain.setVisibility(View.GONE);
            gtvVoiceTime.setVisibility(View.GONE);
            tvGetVoiceCode.setText(getString(R.string.user_phone_verify_activity_cant_receive_verification_code_try_voice_validation_code));
            llGetVoiceCode.setClickable(true);

            tvGetVoiceCodeTip.setVisibility(View.GONE);
            tvGetVoiceCode.setTextColor(ResUtil.getColor(R.color.selector_get_voice_code_color));
        } else {
            mTimeLeave = true;
            llGetVoiceCode.setClickable(false);

            tvGetVoiceCodeTip.setVisibility(View.GONE);
            tvGetVoiceCode.setTextColor(ResUtil.getColor(R.color.color_000000_20));

            tvGetVoiceCode.setVisibility(View.VISIBLE);
            tvGetVoiceCodeAgain.setVisibility(View.VISIBLE);
            gtvVoiceTime.setVisibility(View.VISIBLE);
            gtvVoiceTime.setText("(" + String.valueOf(leftTime) + "S)");

        }

    }

    @Override
    public void renderMineArea(ZYCommonModelPtlbuf.Area area) {
        // Stores the area that getAreaCode reads for every request, and shows it with a leading
        // "+". Both the cached or default area and a pick from the region sheet come through here.
        this.mArea = area;
        this.tvRegion.setText("+" + mArea.getCode());
    }

    @Override
    public void showNetCheckDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_EXPOSURE");
        // Two actions are offered. Confirming opens the network diagnosis screen and cancelling
        // only reports the choice. Each path reports its own action type.
        showPosiNaviDialog(ResUtil.getString(R.string.user_login_net_check),
                ResUtil.getString(R.string.user_login_net_check_subtitle),
                ResUtil.getString(R.string.user_photo_dialog_cancel),
                ResUtil.getString(R.string.user_login_net_check_ok),
                new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType","detection");
                        NavActivityUtils.startPromptDiagnosisActivity(PhoneVerifyActivity.this);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType","cancel");
                    }
                }, false);
    }

    @Override
    public void renderShowBehaveTest(String s) {

    }

    @Override
    public void onBackPressed() {
        // In the binding flow, back is swallowed, so the user cannot leave without finishing. Only
        // platform 1 reports the event and goes back.
        if (mBindPlatform != 1) {
            return;
        }

        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PHONE_BACK_CLICK");

        super.onBackPressed();
    }

    /**
     * 是否展示其它登录入口
     *
     * @return boolean
     */
    private boolean checkIsShowOtherLoginEntrance() {
        return true;
    }

    // 展示其它登录入口
    private void onShowOtherLoginEntrance() {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_TOAST_EXPOSURE");
        new OtherLoginEntranceDiglog(this, R.style.BaseCommonDialog).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter is created only at the end of onCreate.
        if (mBindPhonePresenter != null) {
            mBindPhonePresenter.onDestroy();
        }

    }

    /**
     * 摇摆效果
     *
     * @param view
     * @return android.animation.ObjectAnimator
     */
    public static ObjectAnimator tada(View view) {
        // The default shake factor is 2.0.
        return tada(view, 2.0f);
    }

    public static ObjectAnimator tada(View view, float shakeFactor) {

        // Horizontal offsets at fractions of the run: 0 at the start, then -10 dp at 0.1, +10 dp
        // at 0.2, -10 dp at 0.3 and +10 dp at 0.5. It eases back to 0 at 1.0, so over 250 ms the
        // last swing back takes half the time.
        Keyframe pvhX = Keyframe.ofFloat(0f, 0f),
                pvhX1 = Keyframe.ofFloat(0.1f, -ViewUtils.dipToPx(10)),
                pvhX2 = Keyframe.ofFloat(0.2f, ViewUtils.dipToPx(10)),
                pvhX3 = Keyframe.ofFloat(0.3f, -ViewUtils.dipToPx(10)),
                pvhX4 = Keyframe.ofFloat(0.5f, ViewUtils.dipToPx(10)),
                pvhX5 = Keyframe.ofFloat(1f, 0f);

        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, pvhX, pvhX1, pvhX2, pvhX3, pvhX4, pvhX5)).setDuration(250);
    }

    @Override
    public void onSelectArea(ZYCommonModelPtlbuf.Area area) {
        this.renderMineArea(area);
    }

    /**
     * Returns "" before any area has been set. Requests made at that point carry an empty area
     * code.
     */
    private String getAreaCode() {
        if (mArea == null) {
            return "";
        }
        return this.mArea.getCode();
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle. The comparisons are strict, so a touch exactly on an edge counts as
     * outside. For a field at left 40 with width 200, x = 240 is outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down outside the focused field, the keyboard is hidden and the focus
        // cleared before the event is dispatched normally. Other actions go to the window first
        // and fall back to onTouchEvent when nothing consumes them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    hideSoftKeyboard();
                    if (lzitPhoneNum != null && lzitPhoneNum.hasFocus()) {
                        lzitPhoneNum.clearFocus();
                    } else if (lzitSmsNum.getLZEditText() != null && lzitSmsNum.getLZEditText().hasFocus()) {
                        lzitSmsNum.getLZEditText().clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public Context getContext() {
        // The activity itself is the context, for base-class helpers and the status-bar and
        // analytics calls above.
        return this;
    }
}
