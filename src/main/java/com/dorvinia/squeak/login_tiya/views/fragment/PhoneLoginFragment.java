/*
 * Runs a phone-number entry screen. The user picks a region, then types, pastes or auto-fills a
 * number, and taps the send button. That button asks VerifyFragmentPhonePresenterImpl to query the
 * phone's status. The presenter answers through the view callbacks below to show error tips, block
 * input while loading, or open the code-receiving screen. State shared across these paths is the
 * chosen region in mArea, the number snapshot in mPhoneNumber and the presenter's auto-fill flag.
 * onAttach must run before onCreateView, because the keyboard listener and several click paths use
 * mContext.
 */
package com.dorvinia.squeak.login_tiya.views.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.KtxUtilsKt;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.TYToastUtil;
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ClipboardHelper;
import com.dorvinia.squeak.common.base.utils.VibratorUtils;
import com.dorvinia.squeak.common.base.utils.ViewLocationUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.kt.extention.ExtendsUtilsKt;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.contract.IFragmentVerifyPhoneComponent;
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent;
import com.dorvinia.squeak.login_tiya.manager.AppSignatureHashHelper;
import com.dorvinia.squeak.login_tiya.manager.RequestPhoneHintManager;
import com.dorvinia.squeak.login_tiya.presenter.VerifyFragmentPhonePresenterImpl;
import com.dorvinia.squeak.login_tiya.views.dialog.ChooseRegionBottomSheetDialog;
import com.dorvinia.squeak.login_tiya.views.widget.ErrorTipsView;
import com.dorvinia.squeak.login_tiya.views.widget.PhoneEditText;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Serves three roles: the presenter's view, the receiver of the GeeTest success callback, and the
 * callback for region picks from the bottom sheet dialog.
 */
public class PhoneLoginFragment extends BaseLazyFragment implements IFragmentVerifyPhoneComponent.IView, IGeeTestComponent.IPresenter.ICallback, ChooseRegionBottomSheetDialog.ICallback {

    private static final String TAG = PhoneLoginFragment.class.getSimpleName();
    /**
     * Minimum length of the trimmed number before the send button is enabled or a status query is
     * sent; for example, six digits keep the button disabled and seven enable it.
     */
    public static final int PHONE_NUMBER_LIMIT = 7;

    /**
     * Read from the arguments in initData and passed to the presenter. newInstance never sets that
     * key, so it stays 1 when built through the factory.
     */
    private int mBindPlatform = 1;

    private PhoneEditText lzitPhoneNum;
    private View vPhoneNum;
    private IconFontTextView iftvDeleteAllText;
    private CommonButton lySmsCode;
    private TextView tvRegion;
    private IconFontTextView iftAreaArrow;
    private TextView tvAreaTitle;
    private Space spaceStatusBar;
    private ErrorTipsView errorTipsView;
    private TextView tvPhoneMask;
    private boolean isFromLogin;
    private ChooseRegionBottomSheetDialog mChooseRegionBottomSheetDialog;
    private Activity mContext;
    private TextView tvTitle;
    private RequestPhoneHintManager requestPhoneHintManager;
    private IconFontTextView mIftvExit;

    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Snapshot of the number taken on each send tap, so a later GeeTest success retries with the
     * same value even if the field was edited meanwhile.
     */
    private String mPhoneNumber = "";

    @SendSMSWayType
    private int mSmsWayType = 0;
    private VerifyFragmentPhonePresenterImpl mBindPhonePresenter = null;
    private ZYCommonModelPtlbuf.Area mArea;
    private View rootView;

    /**
     * Makes the enter-phone analytics event fire at most once per fragment instance, on the first
     * non-empty text change.
     */
    private boolean hasLogInput;
    /**
     * 检测点击区域显示hash 值
     */
    private long[] hits = new long[20];

    /**
     * Order matters here: initData reads arguments and starts the phone hint request, initView
     * binds views and listeners, and only then is the presenter created. A cached local area code
     * is rendered at once, and the presenter's default-area lookup may later replace it through
     * renderMineArea.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_phone_login, container, false);
        initData();
        initView();
        mBindPhonePresenter = new VerifyFragmentPhonePresenterImpl(this, mBindPlatform, true);
        if (AreaCodeManager.getInstance().getLocalAreaCode() != null) {
            renderMineArea(AreaCodeManager.getInstance().getLocalAreaCode());
        }
        mBindPhonePresenter.getMineDefaultArea();
        return rootView;
    }

    /**
     * True only for a non-empty trimmed number of at least PHONE_NUMBER_LIMIT characters.
     */
    private boolean checkPhoneNumber() {
        String mPhone = getPhoneStr();
        return !TextUtils.isNullOrEmpty(mPhone) && mPhone.length() >= PHONE_NUMBER_LIMIT;
    }

    /**
     * Returns an empty string until some area has been rendered, so queries sent before any region
     * is known carry an empty code.
     */
    private String getAreaCode() {
        if (mArea == null) {
            return "";
        }
        return mArea.getCode();
    }


    /**
     * Throws on a null Bundle, so the fragment must be created with arguments, as newInstance
     * does.
     */
    private void initData() {
        Bundle bundle = getArguments();
        mBindPlatform = bundle.getInt("KEY_BIND_PLATFORM", 1);
        mKeyboardChangeListener = new KeyboardChangeListener(mContext);
        isFromLogin = bundle.getBoolean("IS_FROM_LOGIN", false);
        requestPhoneHintManager = new RequestPhoneHintManager(this, isFromLogin);
        // The hint callback touches lzitPhoneNum and mBindPhonePresenter, which are only assigned
        // after initData returns.
        requestPhoneHintManager.requestPhoneNumHint(new Function2<ZYCommonModelPtlbuf.Area, String, Unit>() {
            @Override
            public Unit invoke(ZYCommonModelPtlbuf.Area area, String string) {
                if (area != null) {
                    renderMineArea(area);
                }
                if (!TextUtils.isNullOrEmpty(string)) {//说明获取到了符合规则的手机号
                    // setText triggers the text watcher, which clears the auto-fill flag. The flag
                    // is therefore set to true only after the text is in place, so it survives.
                    lzitPhoneNum.setText(string);
                    if (lzitPhoneNum.getText() != null) {
                        lzitPhoneNum.setSelection(lzitPhoneNum.getText().toString().length());//调整下光标位置
                    }
                    mBindPhonePresenter.setIsAutoFill(true);
                    Logz.tag("PasteEditTextPhone").d("标记自动填充为ture（business_num对应为1）");
                }
                return null;
            }
        });
    }

    private void initView() {
        spaceStatusBar = rootView.findViewById(R.id.spaceStatusBar);
        KtxUtilsKt.initStatusBarHeight(spaceStatusBar);

        lzitPhoneNum = rootView.findViewById(R.id.lzitPhoneNum);
        vPhoneNum = rootView.findViewById(R.id.vPhoneNum);
        iftvDeleteAllText = rootView.findViewById(R.id.iftvDeleteAllText);
        lySmsCode = rootView.findViewById(R.id.lySmsCode);
        tvRegion = rootView.findViewById(R.id.tvRegion);
        lzitPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        lzitPhoneNum.setFocusable(true);
        lzitPhoneNum.setFocusableInTouchMode(true);
        lySmsCode.setEnabled(false);
        iftAreaArrow = rootView.findViewById(R.id.iftAreaArrow);
        tvAreaTitle = rootView.findViewById(R.id.tvAreaTitle);
        errorTipsView = rootView.findViewById(R.id.etvPhoneLogin);
        mIftvExit = rootView.findViewById(R.id.iftvExit);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvPhoneMask = rootView.findViewById(R.id.tvPhoneMask);
        // Pasting replaces the default paste. The clipboard text is read asynchronously, filtered,
        // and either split into region plus number or dropped into the field as is.
        lzitPhoneNum.setOnPasteCallback(() -> {
            Logz.tag("PasteEditTextPhone").d("开始获取粘贴板内容");
            ClipboardHelper.getInstance().getPasteText(requireActivity(), pasteString -> {
                if (!TextUtils.isNullOrEmpty(pasteString)) {  //判断文案无误
                    Logz.tag("PasteEditTextPhone").d("成功获取粘贴板内容: " + pasteString);
                    // Removes every character outside the class [0-9|+], so digits, '+' and '|'
                    // remain. For example, "+1 (234) 567-8900" becomes "+12345678900".
                    String formatPasteString = Pattern.compile("[^0-9|+]").matcher(pasteString).replaceAll("".trim());
                    Logz.tag("PasteEditTextPhone").d("格式化粘贴板内容 只包含+和数字 格式化后为: " + formatPasteString);
                    if (!TextUtils.isNullOrEmpty(formatPasteString)) {
                        // The '+' test runs on the raw paste, not the filtered text.
                        // "+12345678900" qualifies and goes through parsePhone, while a paste
                        // starting with a space or a digit falls through to the plain fill below.
                        if (pasteString.startsWith("+") &&formatPasteString.length() >= 3) {  //满足带区号手机号识别条件,异常容错
                            Pair<ZYCommonModelPtlbuf.Area, String> pair = requestPhoneHintManager.parsePhone(formatPasteString);//从格式化文案里取手机号和区号
                            ZYCommonModelPtlbuf.Area area = pair.getFirst();
                            if (area != null) {
                                renderMineArea(area);//将region设置到ui上
                                Logz.tag("PasteEditTextPhone").d("满足带区号手机号识别条件，区号为：" + area.getCode() + "手机号为： " + pair.getSecond());
                            } else {
                                Logz.tag("PasteEditTextPhone").d("满足带区号手机号识别条件，但未识别到区号 手机号为：" + pair.getSecond());
                            }
                            String phone = pair.getSecond();  //将手机号设置到手机输入框中
                            lzitPhoneNum.setText(phone);
                            if (lzitPhoneNum.getText() != null) {
                                lzitPhoneNum.setSelection(lzitPhoneNum.getText().toString().length());//调整下光标位置
                            }
                        } else {//不满足带区号手机号识别条件，直接将格式化后的文案填充到输入框中
                            lzitPhoneNum.setText(formatPasteString);
                            if (lzitPhoneNum.getText() != null) {
                            lzitPhoneNum.setSelection(lzitPhoneNum.getText().toString().length());//调整下光标位置
                        }
                            Logz.tag("PasteEditTextPhone").d("不满足带区号手机号识别条件，直接将格式化后的文案填充到输入框中");
                        }
                        // Set after setText for the same reason as in the hint callback: the
                        // watcher fired by setText has already reset the flag.
                        mBindPhonePresenter.setIsAutoFill(true);
                        Logz.tag("PasteEditTextPhone").d("标记自动填充为ture（business_num对应为1）");
                    } else {
                        Logz.tag("PasteEditTextPhone").d("粘贴板内容格式化后为空  不做任何处理: ");
                    }
                } else {
                    Logz.tag("PasteEditTextPhone").d("粘贴板内容获取失败或者为空  不做任何处理: ");
                }
            });
            return null;
        });

        lzitPhoneNum.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                errorTipsView.setVisibility(View.INVISIBLE);
                // Any edit, including one made by setText, clears the auto-fill flag. The log only
                // records a switch from an auto-filled value.
                if (mBindPhonePresenter.isAutoFill) {
                    Logz.tag("PasteEditTextPhone").d("手动输入内容变为：" + editable.toString() + " 标记自动填充为false（business_num对应为0）");
                }
                mBindPhonePresenter.setIsAutoFill(false);
                if (!hasLogInput && !TextUtils.isNullOrEmpty(editable.toString())) {
                    hasLogInput = true;
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERPHONE_CLICK");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. The clear icon shows only for non-empty text, and the
                // send button enables at seven characters and disables again below that.
                String mPhone = getPhoneStr();
                if (TextUtils.isNullOrEmpty(mPhone)) {
                    iftvDeleteAllText.setVisibility(View.INVISIBLE);
                } else {
                    iftvDeleteAllText.setVisibility(View.VISIBLE);
                }
                if (mPhone != null && mPhone.length() >= PHONE_NUMBER_LIMIT) {
                    lySmsCode.setEnabled(true);
                } else {
                    lySmsCode.setEnabled(false);
                }
            }
        });
        lzitPhoneNum.setMaskTextView(tvPhoneMask);
        // The keyboard's Done action behaves like tapping send. Returning false lets the default
        // editor action handling continue as well.
        lzitPhoneNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    lySmsCode.performClick();
                }
                return false;
            }
        });

        iftvDeleteAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps inside the 250 ms window for id -2 are ignored. The tracking helper is
                // still called on every exit path, so each instrumented click is reported exactly
                // once.
                if (ButtonUtils.isFastDoubleClick(-2, 250)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lzitPhoneNum.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lySmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each send tap resets the way type to 0 and snapshots the number before the
                // length and double-tap checks.
                mSmsWayType = 0;
                mPhoneNumber = getPhoneStr();
                if (mPhoneNumber.length() < PHONE_NUMBER_LIMIT) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (checkPhoneNumber()) {
                    mBindPhonePresenter.sendQueryPhoneStatus(mPhoneNumber, getAreaCode(), 1, mSmsWayType, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Hides the keyboard before opening the region sheet. onChooseRegionDialogDismiss brings
        // it back after the sheet closes.
        tvRegion.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            hideSoftKeyboard();
            ThirdAnalysisUtil.INSTANCE.onEvent(getContext(), "EVENT_ACCOUNT_REGISTER_AREACODE_CLICK");
            showChooseRegionDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // When the keyboard shows, the send button is lifted by the keyboard height to stay
        // visible. On hide the translation returns to 0 and focus is dropped.
        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyBoardHide(int height) {
                if (lzitPhoneNum != null && lzitPhoneNum.hasFocus()) {
                    lzitPhoneNum.clearFocus();
                }
                iftvDeleteAllText.setVisibility(View.INVISIBLE);
                lySmsCode.setTranslationY(0);
            }

            @Override
            public void onKeyBoardShow(int height) {
                if (lzitPhoneNum != null && lzitPhoneNum.getTextTrim().length() > 0) {
                    iftvDeleteAllText.setVisibility(View.VISIBLE);
                }
                Logz.tag(TAG).d("onKeyBoardShow %s", height);
                // A height of zero leaves the button and title margin unchanged.
                if (height > 0) {
                    lySmsCode.setTranslationY(-height);
                    handleTopMargin();
                }
            }
        });

        // The area title and its arrow forward to tvRegion, so they share its double-tap guard,
        // keyboard hiding and analytics event.
        tvAreaTitle.setOnClickListener(v -> {
            tvRegion.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        iftAreaArrow.setOnClickListener(v -> {
            tvRegion.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mIftvExit.setOnClickListener(v -> {
            mContext.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A rolling buffer of the last 20 tap times. Each tap shifts the buffer left and appends
        // the current uptime, so hits[0] is the time of the tap 19 taps earlier. If that is within
        // 10 000 ms, twenty taps fell inside ten seconds: the toast shows the result of
        // getAppSignatures and the buffer is cleared to restart the count.
        rootView.findViewById(R.id.viewShowHashCode).setOnClickListener(v -> {
            System.arraycopy(hits, 1, hits, 0, hits.length - 1);
            hits[hits.length - 1] = SystemClock.uptimeMillis();
            if (hits[0] >= (SystemClock.uptimeMillis() - 10000)) {
                TYToastUtil.showToast(new AppSignatureHashHelper(rootView.getContext()).getAppSignatures().toString());
                hits = new long[20];
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Passes the error tips view and the send button to ViewLocationUtils.isBlock, whose callback
     * runs the title margin animation.
     */
    private void handleTopMargin() {
        ViewLocationUtils.isBlock(errorTipsView, lySmsCode, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                startChangeMarginAnimation();
                return null;
            }
        });
    }

    /**
     * Only IS_FROM_LOGIN is stored, so initData falls back to 1 for the bind platform.
     */
    public static PhoneLoginFragment newInstance(boolean isFromLogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_LOGIN", isFromLogin);
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps one dialog instance for the fragment's lifetime and shows it again on each request.
     * mContext must be a FragmentActivity for the cast to hold.
     */
    private void showChooseRegionDialog() {
        if (mChooseRegionBottomSheetDialog == null) {
            mChooseRegionBottomSheetDialog = new ChooseRegionBottomSheetDialog();
        }
        mChooseRegionBottomSheetDialog.showDialog((FragmentActivity) mContext, this);
    }

    /**
     * Animates the title's top margin from its current value to 0 over 500 ms, reapplying the
     * layout params on each frame so layout reruns. Once the margin is 0, later runs animate from
     * 0 to 0.
     */
    private void startChangeMarginAnimation() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(marginLayoutParams.topMargin, 0).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                marginLayoutParams.topMargin = (int) animation.getAnimatedValue();
                tvTitle.setLayoutParams(marginLayoutParams);
            }
        });
        valueAnimator.start();
    }


    /**
     * Default shake with a factor of 2.0.
     */
    public static ObjectAnimator tada(View view) {
        return tada(view, (float) 2.0);
    }

    /**
     * Builds a 250 ms horizontal shake. The view moves to -10 dp, +10 dp and -10 dp at 10%, 20%
     * and 30% of the run, to +10 dp at 50%, and eases back to 0 at the end.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {

        Keyframe[] keyframes = new Keyframe[6];
        keyframes[0] = Keyframe.ofFloat(0F, 0F);
        keyframes[1] = Keyframe.ofFloat(0.1F, -ViewUtils.dipToPx(10));
        keyframes[2] = Keyframe.ofFloat(0.2F, ViewUtils.dipToPx(10));
        keyframes[3] = Keyframe.ofFloat(0.3F, -ViewUtils.dipToPx(10));
        keyframes[4] = Keyframe.ofFloat(0.5F, ViewUtils.dipToPx(10));
        keyframes[5] = Keyframe.ofFloat(1F, 0F);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, keyframes);
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(250);
    }

    public EditText getLzitPhoneNum() {
        return lzitPhoneNum;
    }

    /**
     * Returns an empty string before the views are bound, so callers can measure the length
     * without a null check on the field.
     */
    public String getPhoneStr() {
        if (lzitPhoneNum != null) {
            return lzitPhoneNum.getTextTrim();
        }
        return "";
    }

    @Override
    public void renderBindPhoneDesc() {

    }

    @Override
    public void renderPhoneLoginDesc() {

    }

    @Override
    public void renderInputComplete() {

    }


    /**
     * Shows a two-button dialog after hiding the keyboard. The confirm action logs "detection" and
     * opens the network diagnosis screen, and the cancel action logs "cancel".
     */
    @Override
    public void showNetCheckDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_EXPOSURE");
        hideSoftKeyboard();
        showPosiNaviDialog(ResUtil.getString(R.string.user_login_net_check), ResUtil.getString(R.string.user_login_net_check_subtitle), ResUtil.getString(R.string.user_photo_dialog_cancel),
                ResUtil.getString(R.string.user_login_net_check_ok), new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType","detection");
                        NavActivityUtils.startPromptDiagnosisActivity(mContext);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType","cancel");
                    }
                }, false);
    }

    @Override
    public void renderInputNoComplete() {

    }

    @Override
    public void renderInputError(String error) {

    }


    /**
     * Stores the area for later queries and shows its code with every '-' removed, for example
     * code "12-3" renders as "+123". Code "1" switches the field to spaced input with the mask
     * view and an empty hint. Any other code turns spacing off, hides the mask and restores the
     * default hint.
     */
    @Override
    public void renderMineArea(ZYCommonModelPtlbuf.Area area) {
        mArea = area;
        tvRegion.setText("+" + area.getCode().replace("-", ""));
        tvAreaTitle.setText(area.getTitle());
        if (area.getCode().equals("1")) {
            lzitPhoneNum.setSpaceEnable(true);
            lzitPhoneNum.setHint("");
            tvPhoneMask.setVisibility(View.VISIBLE);
        } else {
            lzitPhoneNum.setSpaceEnable(false);
            lzitPhoneNum.setHint(R.string.手机号页面输入框提示文案);
            tvPhoneMask.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null tip hides the error view without removing its space. A non-empty tip shows
     * it and vibrates the device.
     */
    @Override
    public void renderVerifyErrorTips(String tips) {
        Logz.tag(TAG).d("renderVerifyTips %s", tips);
        errorTipsView.setErrorTips(tips);
        errorTipsView.setVisibility(TextUtils.isNullOrEmpty(tips) ? View.INVISIBLE : View.VISIBLE);
        if (!TextUtils.isNullOrEmpty(tips)) {
            VibratorUtils.vibrator(mContext);
        }
    }

    /**
     * Skips the transition when the host activity is gone or finishing. Otherwise it logs the full
     * number, opens the code-receiving screen with whether the presenter's phone status flag is
     * non-zero, and stops the presenter's SMS timer.
     */
    @Override
    public void renderSmsCodeView(long remainTime) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/fragment/PhoneLoginFragment");
        LogzTagUtils.d("PhoneLoginFragment remainTime:" + remainTime);
        if (mBindPhonePresenter != null) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GETVERIFICODE_CLICK", "phoneNumber", "+" + getAreaCode() + "-" + lzitPhoneNum.getTextTrim());
            NavActivityUtils.startReceivePhoneCodeActivity(getActivity(), getAreaCode(),
                    getPhoneStr(), mBindPhonePresenter.getmPhoneStatusFlag() != 0);
            mBindPhonePresenter.closeSmsTimer();
        }

    }


    /**
     * Retries the status query with the number and way type captured on the last send tap.
     */
    @Override
    public void onGeeTestSuccess() {
        mBindPhonePresenter.sendQueryPhoneStatus(mPhoneNumber, getAreaCode(), 1, mSmsWayType, false);
    }

    /**
     * While loading, FLAG_NOT_TOUCHABLE blocks every touch on the host window, so each true call
     * must be followed by a false call to make the screen usable again. Ending the load puts focus
     * back in the field and shows the clear icon.
     */
    @Override
    public void onNextStepRequestLoading(boolean isLoading) {
        if (isLoading) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            lySmsCode.showLoading();
            lzitPhoneNum.clearFocus();
            iftvDeleteAllText.setVisibility(View.INVISIBLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            lySmsCode.hideLoading();
            lzitPhoneNum.requestFocus();
            iftvDeleteAllText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResendSmsCodeRequestLoading(boolean isLoading) {
    }

    /**
     * The keyboard is shown 500 ms after resuming, and only if the fragment is still resumed at
     * that point, so a quick pause or exit skips it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExtendsUtilsKt.postDelayed(this, () -> {
            if (isResumed()) {
                showSoftKeyboard(lzitPhoneNum);
            }
            return null;
        }, 500);
    }

    @Override
    public void renderVoiceSmsCodeView(long remainTime) {
    }

    @Override
    public void showSendCodeKeyboard() {
    }

    @Override
    public void showInputCodeError(boolean mIsHaveError) {
    }

    @Override
    public void renderShowBehaveTest(String url) {
    }

    @Override
    public void onExpireSmsVerifyCode() {
    }

    @Override
    public void LoginSuccess() {

    }

    @Override
    public void registerSuccess() {

    }

    /**
     * Each of these navigation callbacks finishes the host activity after starting the next
     * screen, so Back does not return to phone entry.
     */
    @Override
    public void startMainTabActivity() {
        ChatBubbleManager.getInstance().refreshMyScene();
        NavActivityUtils.startNavTabActivity(mContext, NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
        mContext.finish();
    }

    @Override
    public void startRecordVoiceActivity() {
        NavActivityUtils.startRecordVoiceActivity(mContext, true, "register");
        mContext.finish();
    }

    @Override
    public void startSetUserInfoActivity(int gender, int age, long avatarFileId, boolean isUseWechatHeadImage, boolean isUseWechatName) {
        NavActivityUtils.startSetUserInfoActivityFromPhoneRegister(mContext, gender, age, avatarFileId, isUseWechatHeadImage, isUseWechatName);
        mContext.finish();
    }


    /**
     * Stores the host as an Activity; the cast fails for a non-Activity context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onSelectArea(ZYCommonModelPtlbuf.Area area) {
        renderMineArea(area);
    }


    /**
     * Releases the presenter with the view. The presenter is built again in the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBindPhonePresenter != null) {
            mBindPhonePresenter.onDestroy();
        }
    }

    /**
     * Uses the same delayed, resume-guarded keyboard reopen as onResume, undoing the hide done
     * when the region sheet opened.
     */
    @Override
    public void onChooseRegionDialogDismiss() {
        ExtendsUtilsKt.postDelayed(this, () -> {
            if (isResumed()) {
                showSoftKeyboard(lzitPhoneNum);
            }
            return null;
        }, 500);
    }
}
