/*
 * Collects a newly registered user's profile (nickname, gender, birthday and portrait),
 * pre-filling it from the stored user record and the launch intent. It sends analytics events
 * tagged with the sign-in platform, and it colours the next-step button by whether the required
 * fields are filled. Submission goes through a SetUserInfoPresenter, which calls back the render
 * and upload methods declared by ISetUserInfoComponent.IView. Portrait changes flow from the photo
 * dialog, through camera or album and UCrop cropping, to an upload-id request and then the upload.
 * Once the profile is saved, the flow checks for invitations, refreshes the user info and then
 * opens the tags page, the main tab page or a record-voice page, depending on zone and the A/B
 * test version.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.appsflyer.AppsFlyerLib;
import com.example.floatwindow.util.DisplayUtil;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.agent.message.IMReceivedStatus;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;
import com.previewlibrary.GPreviewBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver;
import com.dorvinia.cylavik.network.rxscene.model.SceneResult;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.pickerview.builder.TimePickerBuilder;
import com.dorvinia.cylavik.ui.pickerview.listener.CustomListener;
import com.dorvinia.cylavik.ui.pickerview.view.TimePickerView;
import com.dorvinia.cylavik.ui.pickerview.view.WheelView;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener;
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.LifeCommonCallback;
import com.dorvinia.squeak.common.base.bean.UserViewInfo;
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.UploadParam;
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.invitation.AppsflyerInvitationManager;
import com.dorvinia.squeak.common.base.manager.invitation.GetInvitationManager;
import com.dorvinia.squeak.common.base.manager.user.AccountManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.router.module.pair.ABTestRecordVoiceBottleActivityIntent;
import com.dorvinia.squeak.common.base.utils.GeneralUserInfoUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.PromptUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.UserLoginUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.common.base.utils.im.Utils;
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil;
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil;
import com.dorvinia.squeak.common.base.views.CommonDialog;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.component.ISetUserInfoComponent;
import com.dorvinia.squeak.login_tiya.presenter.SetUserInfoPresenter;
import com.dorvinia.squeak.login_tiya.views.widget.GenderView;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the view half of the presenter pair: the presenter built in onCreate calls back methods
 * such as renderABTestVersion, renderInfoError and the portrait upload callbacks, and this
 * activity forwards user input to it.
 */
@Deprecated
public class OldSetUserInfoActivity extends BaseActivity implements ISetUserInfoComponent.IView {

    /**
     * onNextPage compares mABTestVersion only against this constant; any other stored value,
     * including -1 from renderABTestVersion, opens the record-voice page with that value.
     */
    private static final int VERSION_0 = 0;                 // enter the home page directly
    private static final int VERSION_1 = 1;
    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;

    /**
     * Request codes matched in onRequestPermissionsResult; the take-photo code is the one passed
     * to PermissionUtil.checkPermissionInActivity from the photo dialog.
     */
    private static final int PERMISSION_REQUEST_ALBUM = 100;                                                        //相册权限申请
    private static final int PERMISSION_REQUEST_TAKE_PHOTO = 101;                                                   //照相权限申请
    private KeyboardChangeListener mKeyboardChangeListener;
    private ImageView ivPortrait;                                                                       //头像
    private IconFontTextView iftvChangePortrait;                                                        //更改头像
    private TextView tvSexHint;                                                                         //性别提示
    private LZInputText lzitNikeName;                                                                   //昵称
    private IconFontTextView iftvDeleteAllText;                                                         //删除昵称
    private TextView tvNextStep;                                                                        //下一步
    /**
     * Copied from the stored user in initData and shown in the input only when the platform is not
     * 1, after being cut to at most 50 characters.
     */
    private String mNickName = "";                                                                        //昵称
    /**
     * 0 means nothing chosen, 1 male and 2 female; initData turns any other stored value into 0,
     * and renderNextStepNormal treats 0 as incomplete.
     */
    private int mGender;                                                                                //选择的性别
    /**
     * After renderUserPortrait runs this usually holds the path of a cache copy rather than the
     * value first passed in; it is also the image opened by the "view large" dialog action.
     */
    private String mPortraitUrl = "";                                                                    //头像URL
    private String mCountry = "";                                                                        //国家
    private String mCity = "";                                                                            //市
    /**
     * While true, the next-step button keeps its error style; every crop or upload outcome sets it
     * to false, and customAvatar reports it to the presenter.
     */
    private boolean mIsDefaultPortrait = false;                                                            //是否为初始头像
    private int mFlag = 0;               //标志位
    private long mUserId;              //用户id
    private boolean mIsNewRegister = false;                    //是否为新注册的用户
    private boolean mIsFromAlbum;                            //是否从相册选择来的
    /**
     * Output of the last successful crop, turned into the upload temp file in onActivityResult.
     */
    private Uri mResultUri;
    /**
     * Created from the crop output; its path is rendered and uploaded once an upload id arrives,
     * and deleteUploadFile removes it after any upload outcome.
     */
    private File mUserPortraitUploadTempFile;
    /**
     * Avatar passed in the intent; when non-empty, renderUserPortrait shows it ahead of
     * mPortraitUrl until an upload id exists.
     */
    private String mAvatar = "";

    private GenderView mFemaleContainer = null;
    private GenderView mMaleContainer = null;
    private TextView mTvAge = null;
    private LinearLayout mBirthdayLayout;
    private IconFontTextView mBirthdayIcon;

    TimePickerView pvTime;                                        //时间选择器  年月日
    ISetUserInfoComponent.IPresenter presenter;
    /**
     * Defaults to 1, the value that onCreate and the analytics branches label "phone".
     */
    int mBindPlatform = 1;
    /**
     * Stays 0 unless the presenter answers the A/B request, so users who are not new registrations
     * go straight to the main tab page outside the US zone.
     */
    private int mABTestVersion = 0;

    /**
     * Written by the date picker through TimeAndDateUtils.format3TimeDay and parsed back with the
     * "yyyyMMdd" pattern; null or empty means no birthday yet, which keeps the button in its error
     * style.
     */
    private String birthday; // parmas for send
    /**
     * Millisecond form of birthday, recomputed before each picker show so the wheels open on the
     * saved date.
     */
    private long time;

    /**
     * Set once in onCreate from mBindPlatform and handed to the presenter; it stays empty for
     * platform values outside the seven handled ones.
     */
    private String mRegisterType = "";

    /**
     * Uses a factor of 2 with the overload below.
     */
    public static ObjectAnimator tada(View hole) {
        return tada(hole, 2f);
    }

    /**
     * Builds a 250 ms horizontal shake: with width = 10 dp the view moves to -width at 10%, +width
     * at 20%, -width at 30%, +width at 50% and back to 0 at 100%, so at 125 ms (fraction 0.5) it
     * sits 10 dp to the right.
     */
    public static ObjectAnimator tada(View hole, final float shakeFactor) {
        int width = ViewUtils.dipToPx(10);
        return ObjectAnimator
                .ofPropertyValuesHolder(hole,
                        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                                Keyframe.ofFloat(0f, 0),
                                Keyframe.ofFloat(.1f, -width),
                                Keyframe.ofFloat(.2f, width),
                                Keyframe.ofFloat(.3f, -width),
                                Keyframe.ofFloat(.5f, width),
                                Keyframe.ofFloat(1f, 0)))
                .setDuration(250);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar styling is applied before the layout is set; initView later adds the
        // status bar height to the content padding so the content clears the bar.
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.fragment_user_set_info);
        AFAdManager.INSTANCE.sendRequestNewUserRecHomePage();
        // Must run first: it reads the intent and stored user, and the platform value it sets
        // decides mRegisterType below, which the presenter receives on construction.
        initData();
        // Maps platform values to labels: 5 facebook, 4 google, 1 phone, 8 email, 9 snapchat, 10
        // account, 11 tiktok; any other value sends no exposure event.
        if (mBindPlatform == 5) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "facebook", true);
            mRegisterType = "facebook";
        }else if (mBindPlatform == 4) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "google", true);
            mRegisterType = "google";
        }else if (mBindPlatform == 1) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "phone", true);
            mRegisterType = "phone";
        }else if (mBindPlatform == 8) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "email", true);
            mRegisterType = "email";
        }else if (mBindPlatform == 9) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "snapchat", true);
            mRegisterType = "snapchat";
        }else if (mBindPlatform == 10) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "account", true);
            mRegisterType = "account";
        }else if (mBindPlatform == 11) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE", "registerType", "tiktok", true);
            mRegisterType = "tiktok";
        }
        // Built before initView so that click handlers and the lazily built time picker, which
        // cast this field, find a presenter.
        presenter = new SetUserInfoPresenter(this, mRegisterType);
        // Binds views, wires listeners and renders the gender, portrait and button state from the
        // values initData loaded.
        initView();
        String isNewRegisterStr = "mIsNewRegister：" + mIsNewRegister;
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity");
        LogzTagUtils.d(isNewRegisterStr);
        // Runs on every creation of this activity, marking the user as new and logging the
        // registration event.
        trackRegistration();
        // Only new registrations ask for an A/B test version; the answer arrives in
        // renderABTestVersion.
        if (mIsNewRegister) {
            presenter.getABTestingVersion(1);
        }
    }

    /**
     * 获取传递过来的值
     */
    private void initData() {
        Intent intent = getIntent();
        // Intent extras and their defaults: platform 1, flag 0, user id 0 and not a new
        // registration.
        mBindPlatform = intent.getIntExtra("KEY_BIND_PLATFORM", 1);
        mFlag = intent.getIntExtra("KEY_FLAG", 0);
        mUserId = intent.getLongExtra("KEY_USER_ID", 0);
        mIsNewRegister = intent.getBooleanExtra("KEY_IS_NEW_REGISTER", false);
        mAvatar = intent.getStringExtra("KEY_AVATAR");
        // Normalised to an empty string so the isEmpty checks here and in renderUserPortrait never
        // meet null.
        if (mAvatar == null) {
            mAvatar = "";
        }

        // With no stored user every profile field keeps its initial value, so the form starts
        // empty apart from the intent avatar.
        User user = GeneralUserInfoUtil.getInstance().getUserInfoById(mUserId);
        if (user != null) {
            mNickName = user.getNickname();
            mGender = user.gender;
            // Only 1 and 2 are valid genders; for example a stored value of 3 becomes 0, which
            // leaves both gender views unchecked and the button incomplete.
            if (mGender != 1 && mGender != 2) {
                mGender = 0;
            }

            // A stored birthday counts as already filled, so the button can turn normal without
            // opening the picker.
            if (!TextUtils.isNullOrEmpty(user.birthday)) {
                birthday = user.birthday;
                time = TimeAndDateUtils.string2Long(birthday, "yyyyMMdd");
            }

            if (!TextUtils.isNullOrEmpty(user.country)) {
                mCountry = user.country;
            }

            if (!TextUtils.isNullOrEmpty(user.city)) {
                mCity = user.city;
            }
            mIsDefaultPortrait = user.isDefaultPortrait;
            // The stored card image is used only when no avatar came in the intent; an intent
            // avatar also clears the default-portrait flag so it counts as a real portrait.
            if (mAvatar.isEmpty()) {
                mPortraitUrl = user.getCardImage();
            } else {
                //没有默认状态头像了
                mIsDefaultPortrait = false;
            }
        }


    }


    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // Calendar months are zero-based, so month 0 here is January.
        Calendar selectedDate = Calendar.getInstance();
        //这里设默认时间为一九九五年一月一日
        selectedDate.set(1995, 0, 1);

        Calendar startDate = Calendar.getInstance();
        //设置可选的开始时间为1900年
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();
        // The latest selectable date is today minus 13 years; for example on day D of year Y the
        // newest allowed birthday is day D of year Y - 13.
        endDate.add(Calendar.YEAR, -13);
        // Local cast of the presenter field, needed because getbindPlatformStr is reached through
        // the concrete presenter type.
        SetUserInfoPresenter presenter = (SetUserInfoPresenter) this.presenter;

        // Selection callback, fired by returnData in the confirm handler.
        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, so one is added: a 21 March birthday gives month index
            // 2 and passes 3 with day 21.
            String cons = TimeAndDateUtils.constellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

            // Sets the value submitted by sureDone and tested by renderNextStepNormal.
            birthday = TimeAndDateUtils.format3TimeDay(date.getTime());

            // Shows the date as yyyy-MM-dd followed by the constellation in parentheses, and turns
            // the icon and text black to mark the field as filled.
            String content = getTime(date) + "(" + cons + ")";
            mTvAge.setText(content);
            mBirthdayIcon.setTextColor(getResources().getColor(R.color.black));
            mTvAge.setTextColor(getResources().getColor(R.color.black));
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_confirm);
                        TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_SELECT_BIRTHDAY_CLICK", "actionType", "save", "registerType", presenter.getbindPlatformStr(mBindPlatform));
                                // returnData runs the selection callback, which sets birthday,
                                // before renderNextStepNormal reads it, so this order decides
                                // whether the button updates on this tap.
                                pvTime.returnData();
                                pvTime.dismiss();
                                renderNextStepNormal();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_SELECT_BIRTHDAY_CLICK", "actionType", "cancel", "registerType", presenter.getbindPlatformStr(mBindPlatform));
                                // Cancelling closes the picker and leaves any earlier birthday in
                                // place.
                                pvTime.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ResUtil.getColor(R.color.color_000000))
                .setDividerType(WheelView.DividerType.WRAP)
                .setContentTextSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        pvTime.setKeyBackCancelable(true);
    }


    private String getTime(Date date) {
        // Uses the device locale for digits, while the pattern fixes the order year-month-day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * 初始化View
     */
    private void initView() {

        final View rlContent = (View) findViewById(R.id.rlContent);

         // Top padding grows by the status bar height so the content starts below the bar.
         rlContent.setPaddingRelative(rlContent.getPaddingLeft(), rlContent.getPaddingTop() + StatusBarUtil.getStatusBarHeight(this),
                rlContent.getPaddingRight(), rlContent.getPaddingBottom());
        ivPortrait = (ImageView) findViewById(R.id.ivPortrait);
        iftvChangePortrait = (IconFontTextView) findViewById(R.id.iftvChangePortrait);
        tvSexHint = (TextView) findViewById(R.id.tvSexHint);
        lzitNikeName = (LZInputText) findViewById(R.id.lzitNikeName);
        iftvDeleteAllText = (IconFontTextView) findViewById(R.id.iftvDeleteAllText);
        mBirthdayLayout = findViewById(R.id.ll_birthday);
        mTvAge = findViewById(R.id.tv_age);
        tvNextStep = (TextView) findViewById(R.id.btnNextStep);
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mFemaleContainer = (GenderView) findViewById(R.id.ll_female);
        mMaleContainer = (GenderView) findViewById(R.id.ll_male);

        // Plain single-type text input with black 16 sp text for the nickname field.
        lzitNikeName.setInputType(InputType.TYPE_CLASS_TEXT);
        lzitNikeName.getLZEditText().setTextColor(ResUtil.getColor(R.color.color_000000));
        lzitNikeName.getLZEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBirthdayIcon = findViewById(R.id.birthday_icon);
        // Only names that came from a non-phone platform are pre-filled; the phone flow always
        // starts with an empty field.
        if (mBindPlatform != 1 && !TextUtils.isNullOrEmpty(mNickName)) {
            //如果是以其他平台获取的昵称，那么显示在昵称中
            try {
                // Caps the pre-filled name at 50 characters; for example a 60-character name keeps
                // its first 50.
                if (mNickName.length() > 50) {
                    mNickName = mNickName.substring(0, 50);
                }
                lzitNikeName.setEditText(mNickName);
                // Moves the cursor to the end of the pre-filled text.
                lzitNikeName.setSelection(lzitNikeName.getEditText().length());
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity");
                LogzTagUtils.e(e);
            }
        }

        lzitNikeName.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon tracks whether the field has text, and each edit re-evaluates the
                // button because the nickname is one of the required fields.
                if (!TextUtils.isNullOrEmpty(lzitNikeName.getEditText())) {
                    iftvDeleteAllText.setVisibility(View.VISIBLE);
                } else {
                    iftvDeleteAllText.setVisibility(View.GONE);
                }

                renderNextStepNormal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lzitNikeName.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logs the input-click event only when focus is gained, labelled with the same
                // platform mapping as onCreate.
                if (hasFocus) {
                    if (mBindPlatform == 5) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "facebook");
                    }else if (mBindPlatform == 4) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "google");
                    }else if (mBindPlatform == 1) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "phone");
                    }else if (mBindPlatform == 8) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "email");
                    }else if (mBindPlatform == 9) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "snapchat");
                    }else if (mBindPlatform == 10) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "account");
                    }else if (mBindPlatform == 11) {
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_INPUTNAME_CLICK", "registerType", "tiktok");
                    }
                }
            }
        });

        iftvDeleteAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_DELETENAME_CLICK", "registerType", ((SetUserInfoPresenter) presenter).getbindPlatformStr(mBindPlatform));
                // Setting empty text fires the watcher above, which hides this icon and re-styles
                // the button.
                lzitNikeName.setEditText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mFemaleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mBindPlatform == 5) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "facebook");
                }else if (mBindPlatform == 4) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "google");
                }else if (mBindPlatform == 1) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "phone");
                }else if (mBindPlatform == 8) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "email");
                }else if (mBindPlatform == 9) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "snapchat");
                }else if (mBindPlatform == 10) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "account");
                }else if (mBindPlatform == 11) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "female", "registerType", "tiktok");
                }
                // Female is passed as 2 and male as 1, matching renderGender.
                renderGender(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mMaleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mBindPlatform == 5) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "facebook");
                }else if (mBindPlatform == 4) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "google");
                }else if (mBindPlatform == 1) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "phone");
                }else if (mBindPlatform == 8) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "email");
                }else if (mBindPlatform == 9) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "snapchat");
                }else if (mBindPlatform == 10) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "account");
                }else if (mBindPlatform == 11) {
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_GENDEROPTIONS_CLICK", "label", "male", "registerType", "tiktok");
                }
                renderGender(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                changePortrait();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        iftvChangePortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                changePortrait();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // With mGender 0 neither gender view changes state, but the button style is still
        // evaluated.
        renderGender(mGender);
        // Copies and displays the portrait chosen in initData.
        renderUserPortrait(mPortraitUrl);

        // US-zone users see a different button label; renderNextStepNormal later replaces it with
        // the complete label.
        if (NavTabPageManager.INSTANCE.isUSZone()) {
            tvNextStep.setText(ResUtil.getString(R.string.user_activity_phone_verify_theres_one_more_step_left));
        }
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // The keyboard is hidden before the check so messages from the presenter are not
                // covered.
                hideSoftKeyboard();
                String nickName = lzitNikeName.getEditText();
                // 点击时检查昵称、性别、头像和生日是否填写完整
                boolean useInfoOK = presenter.checkInfoComplete(nickName, mGender, mPortraitUrl, mIsDefaultPortrait,birthday);
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    toast(ResUtil.getString(R.string.common_no_net_hint));
                } else if (useInfoOK) {
                    done();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });



        mBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_BIRTHDAY_CLICK");
                showDatePicker();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardHide(int keyBoardHeight) {
                // On hide the content shift is undone and the button is re-anchored to the parent
                // bottom, 0 being ConstraintLayout's parent id.
                rlContent.setTranslationY(0);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvNextStep.getLayoutParams();
                layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = 0;
                tvNextStep.setLayoutParams(layoutParams);

                if (lzitNikeName != null && lzitNikeName.hasFocus()) {
                    lzitNikeName.clearFocus();
                }
                // The clear icon hides with the keyboard and returns in onKeyBoardShow only when
                // the field has text.
                iftvDeleteAllText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onKeyBoardShow(int keyBoardHeight) {
                // Where the button would land above the keyboard with a 12 dp gap; for example top
                // 1800 px, keyboard 900 px and 36 px for 12 dp give 864, and with the gender hint
                // ending at 1000 the content shifts up by 136 px.
                int nextTop = tvNextStep.getTop() - keyBoardHeight - DisplayUtil.dp2px(tvNextStep.getContext(), 12);
                if (nextTop < tvSexHint.getBottom()) {
                    int yDistance = nextTop - tvSexHint.getBottom();
                    rlContent.setTranslationY(yDistance);
                }

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvNextStep.getLayoutParams();
                // While the keyboard shows, the button is constrained below the gender hint
                // instead of the parent bottom.
                layoutParams.topToBottom = tvSexHint.getId();
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                tvNextStep.setLayoutParams(layoutParams);

                if (lzitNikeName != null && lzitNikeName.getEditText().length() > 0) {
                    iftvDeleteAllText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 选中性别：1 男，2 女
     */
    private void renderGender(int gender) {
        // Values other than 1 or 2 leave the views and mGender unchanged but still refresh the
        // button.
        if (gender == 1) {
            mFemaleContainer.checked(false);
            mMaleContainer.checked(true);
            mGender = 1;
        } else if (gender == 2) {
            mFemaleContainer.checked(true);
            mMaleContainer.checked(false);
            mGender = 2;
        }
        renderNextStepNormal();
    }

    @Override
    public void renderABTestVersion(int version) {
        // The value is kept whatever it is, so -1 is stored too and later counts as a non-zero
        // version in onNextPage; for the analytics event it is reported as group 0 with result 0.
        mABTestVersion = version;
        String versionMsg = "renderABTestVersion:" + version;
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity");
        LogzTagUtils.d(versionMsg);
        if (version == -1) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_ABTEST_RESULT", "abGroup", 0, "result", 0);
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_ABTEST_RESULT", "abGroup", version, "result", 1);
        }
    }

    /**
     * The picker is built on first use and reused afterwards.
     */
    private void showDatePicker() {
        if (pvTime == null) {
            initTimePicker();

        }
        // Each show re-positions the wheels: on the saved birthday if one exists, otherwise on 1
        // January 1995.
        if (!TextUtils.isNullOrEmpty(birthday)) {
            Calendar calendar = Calendar.getInstance();
            time = TimeAndDateUtils.string2Long(birthday, "yyyyMMdd");
            calendar.setTimeInMillis(time);
            pvTime.setDate(calendar);
        } else {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(1995, 0, 1);
            pvTime.setDate(selectedDate);
        }
        pvTime.show(false);
    }

    private void inviteeNewUser() {
        // Outcome of the invitation registration call: success opens tab page 1 with the returned
        // action string and finishes, failure falls back to nextPage, and the progress dialog
        // closes on every path.
        AppsflyerInvitationManager.INSTANCE.inviteeCompletedRegistration(this, new LifeCommonCallback() {
            @Override
            public void onStart() {
                showProgressDialog(true);
            }

            @Override
            public void onResponseSuccess(Object o) {
                dismissProgressDialog();
                if (o != null) {
                    // Kept only when the response object is non-null; it is handed on to the tab
                    // activity.
                    mKeyActionStr = o.toString();
                }
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT","registerType", ((SetUserInfoPresenter) presenter).getbindPlatformStr(mBindPlatform),"result",1,"errorType",0,true);

                // Marks the next main-page entry as the first one after registration.
                ModuleServiceUtil.UserService.module.setNewRegisterFirstEntry(true);
                NavActivityUtils.startNavTabActivity(OldSetUserInfoActivity.this, 1, mKeyActionStr);
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$17");
                LogzTagUtils.d("直接进入主页,跳过标签页面");
                finish();
            }

            @Override
            public void onResponseFailed(@NotNull String msg) {
                dismissProgressDialog();
                mKeyActionStr = null;
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$17");
                LogzTagUtils.d("onResponseFailed,进入nextPage");
                nextPage();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Log tag shared by the navigation and submission logs.
     */
    private static final String TAG = "com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity";

    private String mKeyActionStr;//网络数据

    /**
     * -1 until the presenter supplies an upload id; renderUserPortrait uses it to choose between
     * the uploaded file and the intent avatar.
     */
    private long mUpLoadId = -1;

    @Override
    public void getUploadUserPortraitIdSuccess(long id, UploadParam params) {
        // The id is stored before rendering so renderUserPortrait takes the uploaded-file branch
        // and shows the new crop instead of the intent avatar.
        mUpLoadId = id;
        presenter.dueWithUserPortraitUpload(id, mUserPortraitUploadTempFile.getPath(), params);
        renderUserPortrait(mUserPortraitUploadTempFile.getPath());
        mIsDefaultPortrait = false;
    }

    @Override
    public void getUploadUserPortraitIdFail(BaseSceneWrapper.SceneException e) {
        toast(getString(R.string.user_set_user_info_activity_save_failed));
        //获取图片上传 ID 失败
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT", "result", 0, "errorType", e == null ? 1 : 3, "source", "register");
        renderNextStepNormal();
        mIsDefaultPortrait = false;
        deleteUploadFile();
    }

    @Override
    public void uploadUserPortraitSuccess(long id, String path) {
        // The channel type reported depends on the upload platform: 1 maps to the LIZHI channel
        // and any other value to QINIU; with no upload object no event is sent.
        BaseUpload baseUpload = presenter.getPhotoUpload();
        int channelType = 0;
        if (baseUpload != null) {
            if (baseUpload.platform == 1L){
                channelType = UploadChannelType.LIZHI.getChannelType();
            } else {
                channelType = UploadChannelType.QINIU.getChannelType();
            }
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT", "result", 1, "errorType", "", "source", "register",  "channelType", channelType);
        }

        // After a finished upload the portrait no longer counts as default, so the button can turn
        // normal.
        mIsDefaultPortrait = false;
        renderNextStepNormal();
        toast(getString(R.string.user_set_user_info_activity_successful_preservation));
        dismissProgressDialog();
        deleteUploadFile();
    }

    @Override
    public void uploadUserPortraitFail() {
        // A failed upload also clears the default flag and re-renders, then removes the temp file
        // like the success path.
        mIsDefaultPortrait = false;
        renderNextStepNormal();
        toast(getString(R.string.user_set_user_info_activity_save_failed));
        BaseUpload baseUpload = presenter.getPhotoUpload();
        int channelType = 0;
        if (baseUpload != null) {
            if (baseUpload.platform == 1L){
                channelType = UploadChannelType.LIZHI.getChannelType();
            } else {
                channelType = UploadChannelType.QINIU.getChannelType();
            }
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT", "result", 0, "errorType", 2, "source", "register", "channelType", channelType);
        }

        deleteUploadFile();
    }

    @Override
    public void onChangeUserInfoSucceed() {
        // The session flag at key 12 gets the "user set info" mark added once; an already-marked
        // flag is written back unchanged.
        ZySessionDao session = ZySessionDbHelper.getSession();
        int flag = (int) session.getValue(12);
        String logMsg = "login mFlag=%s";
        Object[] args = {flag};
        LogzTagUtils.setTag(TAG);
        LogzTagUtils.d(logMsg,args);
        if (!UserLoginUtil.hasUserSetInfo(flag)) {
            session.setValue(12, UserLoginUtil.markUserSetInfo(flag));
        }
        // Welcome message inserted locally as an unread incoming private message from a fixed
        // account id; both outcomes are only logged.
        SharedPreferencesUtils.setNewUser(true);
        // 插入官方账号的欢迎消息
        String tiyaContent = ResUtil.getString(R.string.string_tiya_team_welcom_msg);
        String immData = Utils.getLocalExtra(null, IMReceivedStatus.UNREAD);
        IMAgent.getInstance().insertIncomingMessage(IM5ConversationType.PRIVATE, String.valueOf(12345), String.valueOf(12345), immData, IM5TextMessage.obtain(tiyaContent), System.currentTimeMillis(), null, new IM5Observer<IMessage>() {
            @Override
            public void onError(int i, int i1, String s) {
                String msg = "用户注册填写资料成功，发送插入消息失败：" + i1;
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$16");
                LogzTagUtils.d(msg);
            }

            @Override
            public void onEvent(IMessage iMessage) {
                String msg = "用户注册填写资料成功，发送插入消息成功：" + iMessage;
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$16");
                LogzTagUtils.d(msg);
            }
        });

        // The invite code is sent and the new-user check decides the next step: inviteeNewUser
        // when a new user is reported, nextPage otherwise.
        GetInvitationManager.getInstance().sendInviteeCode();
        LogzTagUtils.setTag(TAG);
        LogzTagUtils.d("SetUserInfoActivity inviteeCompletedRegistration");
        AppsflyerInvitationManager.INSTANCE.hasNewUser(this, hasNew -> {
            if (hasNew) {
                inviteeNewUser();
            } else {
                LogzTagUtils.setTag(TAG);
                LogzTagUtils.d("!AppsflyerInvitationManager.INSTANCE.hasNewUser()");
                nextPage();
            }
        });

        // The meet-room guide flag is keyed by the current user's id and is set only when that
        // user is loaded.
        if (UserManager.INSTANCE.getMineUserInfo() != null) {
            SharedPreferencesCommonUtils.setKeyShowFirstExitMeetRoomGuide(UserManager.INSTANCE.getMineUserInfo().id, true);
        }
    }

    private void nextPage() {
        // The progress dialog stays up until the user-info request ends.
        showProgressDialog();
        LogzTagUtils.setTag(TAG);
        LogzTagUtils.d("nextPage,请求用户信息，进入下一步");
        LogzTagUtils.setTag(TAG);
        LogzTagUtils.d("请求用户信息，进入下一步");
        // The request is cancelled when the activity is destroyed and fails after 30 seconds, and
        // both failure and success go on to onNextPage, so navigation does not wait on a valid
        // response.
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(mUserId, "")
                .bindActivityLife(this, ActivityEvent.DESTROY)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .doOnTerminate(() -> {
                })
                .subscribe(new SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$18");
                        LogzTagUtils.e(exception);
                        String formatMsg = "sendITUserInfoScene onFailed userId= %s";
                        Object[] param = {String.valueOf(mUserId)};
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$18");
                        LogzTagUtils.d(formatMsg, param);
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT","errType","0x5301" ,"errorCode", -520,"content","");
                        super.onFailed(exception);
                        dismissProgressDialog();
                        onNextPage();
                    }

                    @Override
                    public void onSucceed(SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo> sceneResult) {
                        String formatMsg = "sendITUserInfoScene onSucceed result=%s,userId= %s";
                        Object[] param = {(sceneResult), String.valueOf(mUserId)};
                        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity$18");
                        LogzTagUtils.d(formatMsg, param);
                        // A response with a non-zero rcode is only reported with its prompt text;
                        // the flow still moves on.
                        if (sceneResult != null && sceneResult.getResp() != null && sceneResult.getResp().getRcode() != 0) {
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT","errType","0x5301" ,"errorCode", sceneResult.getResp().getRcode(),"content",PromptUtil.getInstance().getPromptMsg(sceneResult.getResp().getPrompt()));
                        }
                        dismissProgressDialog();
                        onNextPage();
                    }
                });
    }

    /**
     * Final routing: US zone goes to the tag setup page, otherwise version 0 goes to the main tabs
     * at the default page index and any other version to the record-voice page, and each branch
     * finishes this activity.
     */
    private void onNextPage() {
        LogzTagUtils.setTag(TAG);
        LogzTagUtils.d("进入下一步");
        ModuleServiceUtil.UserService.module.setNewRegisterFirstEntry(true);
        if (NavTabPageManager.INSTANCE.isUSZone()) {
            // 不进入到对应的 ABTest 页面，进入地理位置，学校，标签设置页面
            String msg1 = "不进入到对应的 ABTest 页面，进入地理位置，学校，标签设置页面 %s";
            Object[] param1 = {mUserId};
            LogzTagUtils.setTag(TAG);
            LogzTagUtils.d(msg1, param1);

            ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_TAG_EDIT_CLICK", "page", "register");

            LogzTagUtils.setTag(TAG);
            LogzTagUtils.d("mira,NavTabPageManager.INSTANCE.isUSZone() 要跳转到标签页面");
            // Opens the tags page in register mode, labelled with the platform string.
            NavActivityUtils.startNewAddTagsActivity(this,"", true, "register", ((SetUserInfoPresenter) presenter).getbindPlatformStr(mBindPlatform));
            finish();

        } else {
            // The registration success event here is logged only outside the US zone.
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT","registerType", ((SetUserInfoPresenter) presenter).getbindPlatformStr(mBindPlatform),"result",1,"errorType",0,true);

            if (mABTestVersion == VERSION_0) {
                // 不进入到对应的 ABTest 页面
                String msg = "不进入到对应的 ABTest 页面";
                LogzTagUtils.setTag(TAG);
                LogzTagUtils.d(msg);
                LogzTagUtils.setTag(TAG);
                LogzTagUtils.d("NavTabPageManager.INSTANCE.isUSZone() mABTestVersion == VERSION_0");
                NavActivityUtils.startNavTabActivity(this, NavTabPageManager.INSTANCE.defaultDisplayPageIndex());
                finish();
            } else {
                //跳转到录音页
                String msg = "进入到对应的 ABTest 页面：" + mABTestVersion;
                LogzTagUtils.setTag(TAG);
                LogzTagUtils.d(msg);
                LogzTagUtils.setTag(TAG);
                LogzTagUtils.d("mABTestVersion != VERSION_0");
                new ABTestRecordVoiceBottleActivityIntent(this, mABTestVersion).startActivity();
                finish();
            }
        }
    }

    /**
     * 显示资料填写错误提示
     */
    @Override
    public void renderInfoError(String errorMsg) {
        // Uses the same error style as renderNextStepNormal's incomplete branch and shows the
        // message centred.
        tvNextStep.setBackgroundResource(R.drawable.bg_next_step_set_user_info_error);
        tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        ShowUtils.toastCenter(errorMsg);
    }

    @Override
    public void renderSetMsg(String msg) {
        ShowUtils.toastCenter(msg);
    }

    @Override
    public void renderChangeUserInfoFailed() {
        dismissProgressDialog();
        toast(getString(R.string.user_set_user_info_activity_save_failed));
    }

    @Override
    public void renderBirthdayDialog() {
        // Lets the presenter open the birthday picker, for example when the birthday is what is
        // missing, and logs it as a birthday click.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_BIRTHDAY_CLICK");
        showDatePicker();
    }

    /**
     * The button turns normal only when gender is 1 or 2, a birthday string exists, the portrait
     * is not default and the raw nickname is non-empty; for example gender 2, a birthday and
     * nickname "a" pass, while an empty nickname leaves the error style.
     */
    final void renderNextStepNormal() {
        tvNextStep.setText(getString(R.string.user_set_user_info_activity_complete));
        //如果必填项不为空则向变为黑色显示
        if (mGender != 0 && !TextUtils.isEmpty(birthday) && !mIsDefaultPortrait && !lzitNikeName.getEditText().isEmpty()) {
            tvNextStep.setBackgroundResource(R.drawable.bg_next_step_normal);
            tvNextStep.setTextColor(ResUtil.getColor(R.color.color_000000));
        } else {
            tvNextStep.setBackgroundResource(R.drawable.bg_next_step_set_user_info_error);
            tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff));
        }
    }

    @Override
    public boolean customAvatar() {
        // Returns the default-portrait flag under the name the view interface uses.
        return mIsDefaultPortrait;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Both the wrapper and its inner edit text tokens are used so the keyboard closes
            // whichever one holds the window token.
            imm.hideSoftInputFromWindow(lzitNikeName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(lzitNikeName.getLZEditText().getWindowToken(), 0);
        }
    }

    /**
     * Logs the success click for the platform and then submits through sureDone.
     */
    public void done() {
        if (mBindPlatform == 5) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "facebook", true);
        }else if (mBindPlatform == 4) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "google", true);
        }else if (mBindPlatform == 1) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "phone", true);
        }else if (mBindPlatform == 8) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "email", true);
        }else if (mBindPlatform == 9) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "snapchat", true);
        }else if (mBindPlatform == 10) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "account", true);
        }else if (mBindPlatform == 11) {
            //注册信息页操作成功事件
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", "tiktok", true);
        }
        sureDone();
    }

    /**
     * 弹出换头像选择
     */
    private void changePortrait() {
        if (mBindPlatform == 5) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "facebook");
        }else if (mBindPlatform == 4) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "google");
        }else if (mBindPlatform == 1) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "phone");
        }else if (mBindPlatform == 8) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "email");
        }else if (mBindPlatform == 9) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "snapchat");
        }else if (mBindPlatform == 10) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "account");
        }else if (mBindPlatform == 11) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_CLICK", "registerType", "tiktok");
        }
        // The keyboard is closed first so the photo dialog is not shown under it.
        hideKeyBoard();
        showPhotoDialog();
    }

    /**
     * 提交信息
     * **/
    private void sureDone() {
        if (presenter != null) {
            // The nickname goes out trimmed, while renderNextStepNormal checks the untrimmed text,
            // so a name of only spaces styles the button as complete but is sent empty.
            presenter.sendChangeUserInfoScene(mGender, getNikeNameStr(), birthday, mCountry, mCity, mBindPlatform);
        }
    }

    /**
     * 获取昵称
     */
    private String getNikeNameStr() {
        String nikeNameStr = "";
        if (lzitNikeName != null) {
            // Empty string when the input view is not bound yet.
            nikeNameStr = lzitNikeName.getEditText().trim();
        }
        return nikeNameStr;
    }

    /**
     * 显示选择图片对话框
     */
    private void showPhotoDialog() {
        // Dialog actions in order: view large opens a one-image preview from the portrait's
        // on-screen bounds, album opens the gallery directly, camera first checks camera and
        // storage permission, and cancel does nothing.
        CommonDialog.Companion.showSelectPhotoDialog(this, new Runnable() {
            @Override
            public void run() {
                //查看大图
                UserViewInfo info = new UserViewInfo(mPortraitUrl);
                ArrayList<UserViewInfo> infos = new ArrayList<>();
                infos.add(info);
                Rect bounds = new Rect();
                if (ivPortrait != null) {
                    // Bounds stay empty when the portrait view is missing, so the preview opens
                    // without a source rectangle.
                    ivPortrait.getGlobalVisibleRect(bounds);
                }
                info.setBounds(bounds);

                GPreviewBuilder.from(OldSetUserInfoActivity.this)
                        .setData(infos)
                        .setCurrentIndex(0)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setSingleShowType(false)
                        .setDrag(false, 0.1f)
                        .setFullscreen(false)
                        .setSingleFling(true)
                        .start();
            }
        }, new Runnable() {
            @Override
            public void run() {
                //相册
                PhotoUtil.openLocalImage(OldSetUserInfoActivity.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                //拍照
                if (PermissionUtil.checkPermissionInActivity(OldSetUserInfoActivity.this, PERMISSION_REQUEST_TAKE_PHOTO, PermissionUtil.PermissionEnum.CAMERA, PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                    PhotoUtil.takePhoto(OldSetUserInfoActivity.this);
                }
            }
        }, true, new Runnable() {
            @Override
            public void run() {
                //取消
            }
        });
    }

    /**
     * 显示头像
     */
    @Override
    public synchronized void renderUserPortrait(final String userPortraitUrl) {
        // The given path is copied to a random cache file and mPortraitUrl points at the copy; if
        // the copy throws, mPortraitUrl keeps the given value.
        mPortraitUrl = userPortraitUrl;
        String filePath = FileUtils.getRandomCacheFilePath(this);
        try {
            FileUtils.copyFile(userPortraitUrl, filePath);
            mPortraitUrl = filePath;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Display order: after an upload id exists, the portrait path, if any; before that, the
        // intent avatar first, then an empty string when no path exists, then the portrait path.
        if (mUpLoadId != -1) {
            if (!TextUtils.isNullOrEmpty(mPortraitUrl)) {
                LZImageLoader.getInstance().displayImage(mPortraitUrl, ivPortrait, ImageOptionsModel.SUserConverOptions);
            }
        } else {
            if (!TextUtils.isNullOrEmpty(mAvatar)) {
                LZImageLoader.getInstance().displayImage(mAvatar, ivPortrait, ImageOptionsModel.SUserConverOptions);
            } else if (TextUtils.isNullOrEmpty(mPortraitUrl)) {
                mPortraitUrl = "";
                LZImageLoader.getInstance().displayImage(mPortraitUrl, ivPortrait, ImageOptionsModel.SUserConverOptions);
            } else {
                LZImageLoader.getInstance().displayImage(mPortraitUrl, ivPortrait, ImageOptionsModel.SUserConverOptions);
            }
        }
    }

    /**
     * 处理相册、拍照与裁剪的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The album result takes the picked image from the intent data and starts UCrop on it.
            case 5002:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        mIsFromAlbum = true;
                        UCropUtil.initUCrop(this, data.getData());
                    }
                }
                break;
            // The camera result reads the image path stored by PhotoUtil, since the intent data is
            // not used here, and starts UCrop on it.
            case 5001:
                if (resultCode == Activity.RESULT_OK) {
                    Uri imgPathUri = PhotoUtil.imgPathUri;
                    if (imgPathUri != null) {
                        mIsFromAlbum = false;
                        UCropUtil.initUCrop(this, imgPathUri);
                    }
                }
                break;
            // On this request code the success message is posted to the main thread, the default
            // flag is cleared and the button is re-rendered.
            case UCrop.RESULT_ERROR:
                UCrop.getError(data);
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //保存头像成功
                        mIsDefaultPortrait = false;
                        renderNextStepNormal();
                        toast(getString(R.string.user_set_user_info_activity_successful_preservation));
                    }
                });

                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    mResultUri = UCrop.getOutput(data);
                    // 裁剪成功，上传图片
                    mUserPortraitUploadTempFile = new File(PhotoUtil.getImageAbsolutePath(this, mResultUri));
                    presenter.sendUploadUserPortraitScene((int) mUserPortraitUploadTempFile.length());
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // A crop error is only logged when it has a non-empty message.
                    final Throwable cropError = UCrop.getError(data);
                    if (cropError != null && !TextUtils.isEmpty(cropError.getMessage())) {
                        Logz.tag("ucrop").d(cropError.getMessage());
                    }
                }
                break;
        }
        // The superclass sees every result after the cases here run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_ALBUM:
                // An empty result array, as when the request is cancelled, does nothing; otherwise
                // the album opens only on a grant.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PhotoUtil.openLocalImage(this);
                    } else {
                        ShowUtils.toastCenter(getString(R.string.user_set_user_info_activity_no_album_permission_please_open_it_in_system_settings));
                    }
                }
                break;
            case PERMISSION_REQUEST_TAKE_PHOTO:
                // The camera result reports a camera denial first, then a storage denial; with
                // both granted, or an empty result array, the camera opens.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toastCenter(getString(R.string.user_set_user_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings));
                } else if (grantResults.length > 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toastCenter(getString(R.string.user_set_user_info_activity_no_file_permissions_please_open_it_in_system_settings));
                } else {
                    PhotoUtil.takePhoto(this);
                }

                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down outside the focused edit text hides the keyboard and clears the nickname
        // focus before normal dispatch; other actions go straight to the window and then to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    hideSoftKeyboard();
                    if (lzitNikeName != null && lzitNikeName.hasFocus()) {
                        lzitNikeName.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 判断触摸点是否落在当前获得焦点的输入框之外
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText focus counts; any other focused view, or none, keeps the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive: with left 40 and width 600, x = 40 or x = 640 counts as
            // outside and hides the keyboard, while x = 41 counts as inside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cache copies made by renderUserPortrait once the activity is gone.
        FileUtils.clearRandomCacheFiles(this);

        // The picker, keyboard listener and presenter are released here, each only when it was
        // created.
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
        }
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
        if(presenter!=null){
            presenter.onDestroy();
        }
    }

    private void trackRegistration() {
        // Marks the account as new both in memory and in preferences keyed by the session uid,
        // then logs the registration event to AppsFlyer.
        AccountManager.INSTANCE.setNewUser(true);
        SharedPreferencesUtils.putBoolean("is_new_user_or_not_" + ZySessionDbHelper.getSession().getSessionUid(), true);
        Logz.tag("AppsFlyerTracker").d("af_complete_registration " + TimeAndDateUtils.formatTime4(System.currentTimeMillis()));
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_complete_registration", null);
    }

    /**
     * 删除图片上传的临时文件
     */
    private void deleteUploadFile() {
        if (mUserPortraitUploadTempFile != null) {
            try {
                // Missing files are skipped; exceptions during deletion are logged and not
                // rethrown.
                if (mUserPortraitUploadTempFile.exists()) {
                    mUserPortraitUploadTempFile.delete();
                    LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity");
                    LogzTagUtils.d("TAG:DELETE:设置用户信息删除文件");
                }
            } catch (Exception e) {
                String errorMsg = e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/views/activitys/OldSetUserInfoActivity");
                LogzTagUtils.e(errorMsg);
            }
        }
    }

    /**
     * Back presses are ignored and the superclass is not called, so the user stays on this page
     * until the flow finishes it.
     */
    @Override
    public void onBackPressed() {
    }
}
