/*
 * Lets the signed-in user edit their profile: portrait, nickname, birthday, height, area, city,
 * job, company and school, with read-only gender, tags and a voice-identify card. onCreate finds
 * views, applies intent options, then fills the fields from UserManager's user. Edits land in
 * activity fields, and updateProgress copies them into mTempUser. The save button hands the
 * current values to the presenter. A portrait goes from camera or album through UCrop, then to the
 * presenter for upload, which answers through the IEditMyInfoComponent.IView callbacks below.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.luojilab.router.facade.annotation.RouteNode;
import com.previewlibrary.GPreviewBuilder;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.pickerview.builder.OptionsPickerBuilder;
import com.dorvinia.cylavik.ui.pickerview.builder.TimePickerBuilder;
import com.dorvinia.cylavik.ui.pickerview.listener.CustomListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectChangeListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectListener;
import com.dorvinia.cylavik.ui.pickerview.listener.OnTimeSelectListener;
import com.dorvinia.cylavik.ui.pickerview.view.OptionsPickerView;
import com.dorvinia.cylavik.ui.pickerview.view.TimePickerView;
import com.dorvinia.cylavik.ui.pickerview.view.WheelView;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.RxViewUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter;
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.JsonBean;
import com.dorvinia.squeak.common.base.bean.UserViewInfo;
import com.dorvinia.squeak.common.base.event.TempMyInfoChangeEvent;
import com.dorvinia.squeak.common.base.manager.UploadChannelType;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.MyInfoManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.GetJsonDataUtil;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil;
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.base.viewmodel.ShowTags;
import com.dorvinia.squeak.common.base.views.CommonDialog;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.component.IEditMyInfoComponent;
import com.dorvinia.squeak.usermodule.usercenter.presenter.EditMyInfoPresenter;
import com.dorvinia.squeak.usermodule.usercenter.view.ChooseMyRegionBottomSheetDialog;
import com.dorvinia.squeak.usermodule.usercenter.views.dialog.HeightDialog;
import com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.usercenter.EditMyInfoSignatureViewImpl;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Picker, dialog, permission and activity results all end in activity fields or in mTempUser.
 * btnSure sends those values on. The presenter answers through the IView methods, and the region
 * sheet answers through onSelectRegion.
 */
@RouteNode(path = "/EditMyInfoActivity")
public class EditMyInfoActivity extends BaseActivity implements IEditMyInfoComponent.IView, ChooseMyRegionBottomSheetDialog.ICallback {
    //个人信息布局
    private LZInputText lzitNikeName;
    private LZInputText lzitJobTitle;
    private LZInputText lzitCompnyName;
    private LZInputText lzitSchoolName;
    private LZInputText lzitCityName;
    private TextView tvSchoolName;
    private TextView tvHeight;
    private TextView tvAge;
    private TextView tvArea;
    private ImageView ivPortrait;
    private LinearLayout llEditTags;
    private LinearLayout llCreateTags;
    private CommonButton btnSure;
    private IconFontTextView mIftGender;
    private TextView tvGender;
    private TextView tvVoiceIdentifyStatus;
    private TextView tvVoiceIdentifyStartRecord;
    private RelativeLayout rlCity;
    private LinearLayout llArea;
    private LinearLayout llGender;
    private LinearLayout llHeight;
    private RelativeLayout rlPortrait;
    private View llIdentifyContainer;
    private View tvNewVoiceIdentify;
    private View clIdentify;
    /**
     * Built in onCreate before initView, so every click handler and IView callback below may use
     * it without a null check, except onDestroy, which checks anyway.
     */
    private IEditMyInfoComponent.IPresenter presenter;

    /**
     * Built on the first call to showZhiyaPickView and reused after that. It reads options1Items
     * and options2Items, which are filled only when initData runs under isZhiya().
     */
    private OptionsPickerView pvOptions;//城市选择
    private TimePickerView pvTime;
    private ChooseMyRegionBottomSheetDialog mChooseMyRegionBottomSheetDialog;
    /**
     * initData assigns the same User object to both mTempUser and user. updateProgress writes
     * edits into that object, so user sees them too, including the tags passed to the tag editor.
     */
    private User mTempUser;
    //TagFlowLayout 标签的显示容器
    private TagFlowLayout newTgTags;
    //个人信息
    private User user;
    private long mUserId;
    /**
     * Birthday kept as text. initData and showDatePicker parse it with the pattern "yyyyMMdd". It
     * stays null when the stored user has no birthday, and in that case the date picker opens at
     * 1995-01-01.
     */
    private String birthday;

    /**
     * The three flags take their defaults here and are overwritten by configPage from the intent
     * extras. School picking is off by default, while country and city display are on.
     */
    private boolean isSupportSelectSchool = false;
    private boolean isSupportCountryInfo = true;//是否支持国家信息展示
    private boolean isSupportCityInfo = true;//是否支持城市信息展示
    private String province;            //省
    private String city;                //市
    /**
     * Starts as empty text rather than null, because onSelectRegion compares a region title to it
     * with contentEquals.
     */
    private String country = "";        //国家
    /**
     * Holds the portrait URL or local path. renderUserPortrait replaces it with a copy in the
     * random cache directory, and updateProgress stores it in cardImage.
     */
    private String portrait = "";
    private int gender;
    private int height;
    private long time;

    private View iftvBack;
    private View llAge;
    /**
     * Records whether the image being cropped came from the album (true) or the camera (false).
     * When the user backs out of UCrop, onActivityResult reopens the same source.
     */
    private boolean mIsFromAlbum;
    private Uri mResultUri;
    /**
     * The cropped portrait file. getUploadUserPortraitIdSuccess reads its path, so it must be set
     * by the UCrop result before that callback. deleteUploadFile removes it after the upload
     * succeeds or fails.
     */
    private File mUserPortraitUploadTempFile;
    private static final int PERMISSION_REQUEST_ALBUM = 100;
    private static final int PERMISSION_REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_CODE_SELECT_SCHOOL = 8001;
    private View mRootView;
    private EditMyInfoSignatureViewImpl mEditMyInfoSignatureView;
    //省市联动选择数据
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    /**
     * Must run after findViews, because it toggles views found there. An exposure event is logged
     * only when KEY_OPEN_SOURCE is non-empty. If there is no intent or no extras, the field
     * defaults above stay in force.
     */
    private void configPage() {
        //获取配置项
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String openSource = getIntent().getExtras().getString("KEY_OPEN_SOURCE", "");
            if (!TextUtils.isEmpty(openSource)) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_EDIT_EXPOSURE", "source", openSource);
            }
            isSupportSelectSchool = bundle.getBoolean("KEY_SUPPORT_SELECT_SCHOOL", false);
            isSupportCountryInfo = bundle.getBoolean("KEY_SUPPORT_COUNTRY_INFO", true);
            isSupportCityInfo = bundle.getBoolean("KEY_SUPPORT_CITY_INFO", true);
        }
        // In picking mode the text field is hidden and the school comes back from another activity
        // with REQUEST_CODE_SELECT_SCHOOL. In free-text mode the field gets the same 25-character
        // cap and progress hooks as the other inputs.
        if (isSupportSelectSchool) {
            lzitSchoolName.setVisibility(View.GONE);
            tvSchoolName.setVisibility(View.VISIBLE);
            tvSchoolName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current mTempUser.school is passed along so the picking screen can show
                    // it. The reply is handled in onActivityResult.
                    NavActivityUtils.startSelectSchoolActivity(EditMyInfoActivity.this, REQUEST_CODE_SELECT_SCHOOL, mTempUser.school);
                }
            });
        } else {
            lzitSchoolName.setVisibility(View.VISIBLE);
            tvSchoolName.setVisibility(View.GONE);
            lzitSchoolName.getLZEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = s.toString();
                    // Typing a 26th character shows a toast and writes back the first 25
                    // characters. That write fires this watcher again with 25 characters, which
                    // ends the chain. The caret is then moved to the end of the text.
                    if (text.length() > 25) {
                        ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght));
                        lzitSchoolName.getLZEditText().setText(text.substring(0, 25));
                        lzitSchoolName.getLZEditText().requestFocus();
                        lzitSchoolName.getLZEditText().setSelection(lzitSchoolName.getLZEditText().getText().length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // updateProgress runs when the stored school was empty or the field is now
                    // empty. If both hold, it runs twice, which gives the same result.
                    if (mTempUser != null) {
                        //原来没值
                        if (TextUtils.isNullOrEmpty(mTempUser.school)) {
                            updateProgress();
                        }
                        //现在没值
                        if (TextUtils.isNullOrEmpty(getSchoolStr())) {
                            updateProgress();
                        }
                    }
                }
            });
            lzitSchoolName.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        lzitSchoolName.setRightIconVisibility(View.GONE);
                    }
                }
            });
        }
        llArea.setVisibility(isSupportCountryInfo ? View.VISIBLE : View.GONE);
        rlCity.setVisibility(isSupportCityInfo ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除上传的临时文件
     */
    private void deleteUploadFile() {
        // Does nothing when no portrait has been cropped yet. A failed delete is only logged, so
        // the callers keep going.
        if (mUserPortraitUploadTempFile != null) {
            try {
                if (mUserPortraitUploadTempFile.exists()) {
                    mUserPortraitUploadTempFile.delete();
                    LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/activities/EditMyInfoActivity");
                    LogzTagUtils.d("TAG:DELETE:删除文件");
                }
            } catch (Exception e) {
                String deleteFileError = e.toString();
                LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/activities/EditMyInfoActivity");
                LogzTagUtils.e(deleteFileError);
            }
        }
    }

    /**
     * Apart from binding views, it installs the length caps, progress watchers and focus handlers
     * on the text inputs. It also wires the two tag buttons. The voice-identify block is shown
     * only when ConfigCenter allows it.
     */
    private void findViews() {
        mRootView = findViewById(R.id.rootView);
        iftvBack = findViewById(R.id.iftv_back);
        btnSure = findViewById(R.id.btnSure);
        lzitNikeName = findViewById(R.id.lzit_nike_name);
        lzitCityName = findViewById(R.id.lzit_city_name);
        lzitJobTitle = findViewById(R.id.lzit_job_title);
        lzitCompnyName = findViewById(R.id.lzit_company_name);
        lzitSchoolName = findViewById(R.id.lzit_school_name);
        tvSchoolName = findViewById(R.id.tvSchoolName);
        llAge = findViewById(R.id.ll_age);
        tvAge = findViewById(R.id.tv_age);
        llArea = findViewById(R.id.ll_area);
        rlCity = findViewById(R.id.rl_city);
        llGender = findViewById(R.id.ll_gender);
        llHeight = findViewById(R.id.ll_height);
        tvArea = findViewById(R.id.tv_area);
        tvGender = findViewById(R.id.tv_gender);
        tvHeight = findViewById(R.id.tv_height);
        rlPortrait = findViewById(R.id.rl_Portrait);
        ivPortrait = findViewById(R.id.iv_portrait);
        mIftGender = findViewById(R.id.ift_gender);
        newTgTags = (TagFlowLayout) findViewById(R.id.newTgTags);
        llCreateTags = (LinearLayout) findViewById(R.id.llCreateTags);
        llEditTags = (LinearLayout) findViewById(R.id.llEditTags);
        tvVoiceIdentifyStatus = (TextView) findViewById(R.id.tv_voice_identify_status);
        llIdentifyContainer = findViewById(R.id.ll_identify_container);
        tvNewVoiceIdentify = findViewById(R.id.tvNewVoiceIdentify);
        tvVoiceIdentifyStartRecord = findViewById(R.id.tv_voice_identify_start_record);
        clIdentify = findViewById(R.id.cl_identify);
        if (ConfigCenter.Companion.isSupportVoiceIdentify()) {
            clIdentify.setVisibility(View.VISIBLE);
        }

        // Unlike the other inputs, the nickname is capped by an InputFilter, so it never goes past
        // 25 characters and no toast is shown.
        lzitNikeName.getLZEditText().setFilters(new InputFilter[]{new MaxTextLengthFilter(25)});
        lzitNikeName.getLZEditText().setSingleLine(true);
        lzitNikeName.getLZEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mTempUser is still null while initView runs, so this watcher does nothing until
                // initData has set it.
                if (mTempUser != null) {
                    //原来没值
                    if (TextUtils.isNullOrEmpty(mTempUser.nickname)) {
                        updateProgress();
                    }
                    //现在没值
                    if (TextUtils.isNullOrEmpty(getNikeNameStr())) {
                        updateProgress();
                    }
                }
            }
        });
        // When the field loses focus, its right icon is hidden. setupInputView shows that icon
        // again on click or when text is entered.
        lzitNikeName.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    lzitNikeName.setRightIconVisibility(View.GONE);
                }
            }
        });

        // Company, job and city use the same watcher pattern as school. Text over 25 characters is
        // cut back to 25 with a toast, and updateProgress runs when the stored or current value is
        // empty.
        lzitCompnyName.getLZEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 25) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght));
                    lzitCompnyName.getLZEditText().setText(text.substring(0, 25));
                    lzitCompnyName.getLZEditText().requestFocus();
                    lzitCompnyName.getLZEditText().setSelection(lzitCompnyName.getLZEditText().getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTempUser != null) {
                    //原来没值
                    if (TextUtils.isNullOrEmpty(mTempUser.company)) {
                        updateProgress();
                    }
                    //现在没值
                    if (TextUtils.isNullOrEmpty(getCompanyStr())) {
                        updateProgress();
                    }
                }
            }
        });
        lzitCompnyName.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    lzitCompnyName.setRightIconVisibility(View.GONE);
                }
            }
        });

        lzitJobTitle.getLZEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 25) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght));
                    lzitJobTitle.getLZEditText().setText(text.substring(0, 25));
                    lzitJobTitle.getLZEditText().requestFocus();
                    lzitJobTitle.getLZEditText().setSelection(lzitJobTitle.getLZEditText().getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTempUser != null) {
                    //原来没值
                    if (TextUtils.isNullOrEmpty(mTempUser.job)) {
                        updateProgress();
                    }
                    //现在没值
                    if (TextUtils.isNullOrEmpty(getJobStr())) {
                        updateProgress();
                    }
                }
            }
        });
        lzitJobTitle.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    lzitJobTitle.setRightIconVisibility(View.GONE);
                }
            }
        });
        lzitCityName.getLZEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 25) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght));
                    lzitCityName.getLZEditText().setText(text.substring(0, 25));
                    lzitCityName.getLZEditText().requestFocus();
                    lzitCityName.getLZEditText().setSelection(lzitCityName.getLZEditText().getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTempUser != null) {
                    //原来没值
                    if (TextUtils.isNullOrEmpty(mTempUser.city)) {
                        updateProgress();
                    }
                    //现在没值
                    if (TextUtils.isNullOrEmpty(getCityStr())) {
                        updateProgress();
                    }
                }
            }
        });
        lzitCityName.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    lzitCityName.setRightIconVisibility(View.GONE);
                }
            }
        });
        //编辑标签按钮
        llEditTags.setOnClickListener(v -> {
            // ButtonUtils.isFastDoubleClick drops quick repeat taps, so the tag editor cannot open
            // twice. The tag editor is started with the current user's tag string and the source
            // "userinfo".
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            if (user != null) {
                NavActivityUtils.startNewAddTagsActivity(this, user.getTags(), "userinfo");
            }
        });
        llCreateTags.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            if (user != null) {
                NavActivityUtils.startNewAddTagsActivity(this, user.getTags(), "userinfo");
            }
        });
    }

    /**
     * 获取城市的文案
     */
    private String getCityStr() {
        // Each getter returns trimmed field text, or an empty string if the view is missing. For
        // example, "  Paris " becomes "Paris".
        return lzitCityName != null ? lzitCityName.getEditText().trim() : "";
    }

    /**
     * 获取公司的文案
     */
    private String getCompanyStr() {
        return lzitCompnyName != null ? lzitCompnyName.getEditText().trim() : "";
    }

    /**
     * 获取工作的文案
     */
    private String getJobStr() {
        return lzitJobTitle != null ? lzitJobTitle.getEditText().trim() : "";
    }

    /**
     * 获取昵称的文案
     */
    private String getNikeNameStr() {
        return lzitNikeName != null ? lzitNikeName.getEditText().trim() : "";
    }

    /**
     * 获取学校的文案
     */
    private String getSchoolStr() {
        // In picking mode the value comes from mTempUser.school, because the text field is hidden
        // there. That mode therefore needs initData to have set mTempUser first.
        if (isSupportSelectSchool) {
            return mTempUser.school;
        }
        return lzitSchoolName != null ? lzitSchoolName.getEditText().trim() : "";
    }

    /**
     * 格式化时间
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats the picked date for display, for example 1995-01-01.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View token) {
        // Hides the keyboard using the window token of the given view. No action is taken if the
        // input method service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏标签列表
     */
    private void hideTag() {
        // Shows the "create tags" entry and hides both the tag list and the edit button. showTag
        // does the reverse.
        llEditTags.setVisibility(View.GONE);
        llCreateTags.setVisibility(View.VISIBLE);
        newTgTags.setVisibility(View.GONE);

    }

    private void initData() {
        /*初始化*/
        mTempUser = user = UserManager.INSTANCE.getMineUserInfo();
        // Everything below depends on a non-null user. If there is no user, the fields stay empty,
        // mTempUser stays null, and the progress watchers and updateProgress do nothing.
        MyInfoManager.getInstance().setUser(user);
        if (user != null) {
            mUserId = user.id;

            if (!TextUtils.isNullOrEmpty(user.birthday)) {
                birthday = user.birthday;
                time = TimeAndDateUtils.string2Long(birthday, "yyyyMMdd");
            }
            // Each setEditText fires the watchers from setupInputView, which call changeInfo. As a
            // result, loading saved values already enables the save button.
            if (!TextUtils.isEmpty(user.nickname)) {
                lzitNikeName.setEditText(user.nickname);
                lzitNikeName.setRightIconVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.city)) {
                lzitCityName.setEditText(user.city);
                lzitCityName.setRightIconVisibility(View.GONE);
            }
            if (!TextUtils.isNullOrEmpty(user.province)) {
                province = user.province;
            }
            if (!TextUtils.isNullOrEmpty(user.city)) {
                city = user.city;
            }
            if (!TextUtils.isEmpty(user.job)) {
                lzitJobTitle.setEditText(user.job);
                lzitJobTitle.setRightIconVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(user.company)) {
                lzitCompnyName.setEditText(user.company);
                lzitCompnyName.setRightIconVisibility(View.GONE);
            }
            // The saved school fills both the free-text field and the picker label. An empty
            // school shows a grey placeholder on the label.
            if (!TextUtils.isEmpty(user.school)) {
                lzitSchoolName.setEditText(user.school);
                tvSchoolName.setText(user.school);
                lzitSchoolName.setRightIconVisibility(View.GONE);
                tvSchoolName.setTextColor(ResUtil.getColor(R.color.color_000000));
            } else {
                tvSchoolName.setText(ResUtil.getString(R.string.user_info_school_name));
                tvSchoolName.setTextColor(ResUtil.getColor(R.color.color_000000_20));
            }
            if (!TextUtils.isNullOrEmpty(user.getCountry())) {
                country = user.getCountry();
            }
            if (!TextUtils.isNullOrEmpty(user.cardImage)) {
                portrait = user.cardImage;
            }
            // Gender 1 and 2 each get a label and an icon glyph. Any other value hides the gender
            // row entirely.
            gender = user.gender;
            llGender.setVisibility(View.VISIBLE);
            if (gender == 1) {
                tvGender.setText(ResUtil.getString(R.string.user_fragment_user_set_info_schoolboy));
                mIftGender.setText("\ue922");
            } else if (gender == 2) {
                tvGender.setText(ResUtil.getString(R.string.user_fragment_user_set_info_girl_student));
                mIftGender.setText("\ue921");
            } else {
                llGender.setVisibility(View.GONE);
            }
            // Builds the age line as the formatted day plus the constellation in parentheses.
            // Calendar.MONTH counts from 0, so March is 2 and becomes 3 after adding 1. If this
            // step throws, only the day is shown.
            if (birthday != null) {
                time = TimeAndDateUtils.string2Long(birthday, "yyyyMMdd");
                String constellation = TimeAndDateUtils.formatTimeDay(time);
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.setTimeInMillis(time);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String constellationStr = TimeAndDateUtils.constellation(month, day);
                    constellation = constellation + "(" + constellationStr + ")";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvAge.setText(TextUtils.getValibText(constellation, ResUtil.getString(R.string.set_info_select_age)));
            } else {
                tvAge.setText(ResUtil.getString(R.string.set_info_select_age));
                tvAge.setTextColor(ResUtil.getColor(R.color.color_000000_20));
            }
            // Under isTiya() the area shows only the country. Otherwise it shows province and
            // city, joined with a space unless they are equal. Province "A" with city "B" shows "A
            // B", and "A" with "A" shows just "A".
            if (AppManager.INSTANCE.isTiya()) {
                if (!TextUtils.isNullOrEmpty(country)) {
                    tvArea.setText(country);
                } else {
                    tvArea.setText(R.string.select_city);
                    tvArea.setTextColor(ResUtil.getColor(R.color.color_000000_20));
                }
            } else {
                if (!TextUtils.isNullOrEmpty(province)) {
                    if (TextUtils.isNullOrEmpty(city)) {
                        tvArea.setText(province);
                    } else {
                        if (city.equals(province)) {
                            tvArea.setText(province);
                        } else {
                            tvArea.setText(province + " " + city);
                        }
                    }
                } else if (!TextUtils.isNullOrEmpty(city)) {
                    tvArea.setText(city);
                } else {
                    tvArea.setText(R.string.select_city);
                }
            }
            // A height of 0 or less counts as unset and shows a grey placeholder. Only positive
            // values are copied into the height field.
            if (user.height > 0) {
                height = user.height;
                tvHeight.setText(user.height + " cm");
            } else {
                tvHeight.setText(ResUtil.getString(R.string.set_info_select_height));
                tvHeight.setTextColor(ResUtil.getColor(R.color.color_000000_20));
            }
            // Loads a 600×600 thumbnail URL of the portrait into the round image.
            LZImageLoader.getInstance().displayImage(

                    PictureUtil.getImageThumbUrl(portrait, 600, 600),

                    ivPortrait, ImageOptionsModel.SUserConverOptions);
            rlPortrait.setVisibility(View.VISIBLE);

            if (AppManager.INSTANCE.isZhiya()) {
                initJsonData();
            }

            // Enables the save button once loading is done.
            changeInfo(false);
        }
    }

    //省市联动数据
    private void initJsonData() {
        // Reads province.json through GetJsonDataUtil and parses it with parseData. It then
        // builds, for each province, the list of its city names in the same order. An empty or
        // broken file gives empty lists.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        //读取 province.json 数据
        String json = getJsonDataUtil.getJson(ApplicationContext.getContext(), "province.json");
        ArrayList<JsonBean> jsonBean = parseData(json);
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String cityName = ((JsonBean.CityBean) jsonBean.get(i).getCityList().get(c)).getName();
                cityList.add(cityName);
            }
            this.options2Items.add(cityList);
        }
    }

    /**
     * The allowed range runs from 1900-01-01 to today minus 13 years under isTiya(), or minus 18
     * years otherwise. For example, on a day in 2030 the newest selectable date in the default
     * case is that same day in 2012.
     */
    private void initTimePicker() {//Dialog 模式
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1995, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, (AppManager.INSTANCE.isTiya() ? -13 : -18));
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // On confirm, the constellation is computed from the picked month and day,
                // birthday is rewritten with format3TimeDay, the label is turned black, and the
                // value is copied into mTempUser.
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(date);
                int month = mCalendar.get(Calendar.MONTH) + 1;
                int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                String constellation = TimeAndDateUtils.constellation(month, day);
                birthday = TimeAndDateUtils.format3TimeDay(date.getTime());
                String ageStr = getTime(date) + "(" + constellation + ")";
                tvAge.setText(ageStr);
                tvAge.setTextColor(ResUtil.getColor(R.color.color_000000));
                changeInfo(true);
                updateProgress();
            }
        })
                .setBgColor(Color.WHITE)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_confirm);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_SELECT_BIRTHDAY_CLICK", "actionType", "save");
                                // returnData sends the wheel selection to onTimeSelect above.
                                // Dismissing then closes the dialog. Cancel only dismisses, so
                                // birthday is left unchanged.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_SELECT_BIRTHDAY_CLICK", "actionType", "cancel");
                                pvTime.dismiss();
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

    private void initView() {
        findViews();
        iftvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Saving needs a network connection. Under isTiya(), province is sent as null and the city
        // comes from the text field. Otherwise province and city come from the picker fields. The
        // school comes from getSchoolStr, and height is sent as stored, with 0 meaning unset.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    toast(ResUtil.getString(R.string.common_no_net_hint));
                    return;
                }
                presenter.sendChangeUserInfoScene(-1, getNikeNameStr(), birthday, country, AppManager.INSTANCE.isTiya() ? null : province, AppManager.INSTANCE.isTiya() ? getCityStr() : city, getJobStr(), getCompanyStr(), getSchoolStr(), height);
            }
        });
        //所在地
        RxViewUtil.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_AREA_CLICK");
                // isZhiya() uses the local two-level province and city picker. Every other case
                // uses the country bottom sheet, which answers in onSelectRegion.
                if (AppManager.INSTANCE.isZhiya()) {
                    showZhiyaPickView();
                } else {
                    showPickerView();
                }
            }
        }, llArea);
        //设置性别
        RxViewUtil.setOnClickListeners(view -> {
                    // Tapping the gender row only shows a notice and logs a click. Nothing here
                    // changes gender.
                    ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_GENDER_CLICK");
                    showAlertDialog(ResUtil.getString(R.string.user_fragment_user_set_info_no_modification_after_successful_registration), null, null,
                            ResUtil.getString(R.string.string_comfirm), new Runnable() {
                                @Override
                                public void run() {
                                    ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_GENDER_TOAST_CLICK", "actionType", "ok");
                                }
                            });
                }, llGender
        );

        // Gives all five text inputs the same behaviour: a plain text type, enabling the save
        // button on change, and a right icon that clears the field.
        setupInputView(lzitNikeName);
        setupInputView(lzitCityName);
        setupInputView(lzitJobTitle);
        setupInputView(lzitCompnyName);
        setupInputView(lzitSchoolName);

        llAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_BIRTHDAY_CLICK");
                showDatePicker();
            }
        });

        rlPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_AVATAR_CLICK");
                showPhotoDialog();
            }
        });

        llHeight.setOnClickListener(v -> showHeightDialog());
        tvHeight.setOnClickListener(v -> showHeightDialog());

        // The signature section manages itself from the root view. requestInfo asks it to load its
        // data on each resume.
        mEditMyInfoSignatureView = new EditMyInfoSignatureViewImpl(mRootView);
    }

    /**
     * 判断触摸点是否落在当前输入框之外
     */
    private boolean isHideInput(View view, MotionEvent ev) {
        // A touch exactly on an edge counts as outside, because the comparisons are strict. For a
        // field at (100,200) sized 300×80, a touch at (150,250) returns false and a touch at
        // (50,250) returns true. A focused view that is not an EditText always returns false.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean isInEt = ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    private void requestInfo() {
        // Runs from onResume, so the signature and the voice-identify card reload each time the
        // screen comes back, for example after recording.
        if (mEditMyInfoSignatureView != null) {
            mEditMyInfoSignatureView.requestSignature();
        }
        if (ConfigCenter.Companion.isSupportVoiceIdentify()) {
            presenter.requestVoiceIdentify(ZySessionDbHelper.getSession().getSessionUid());
        }
    }

    private void setupInputView(LZInputText inputText) {
        //编辑框 内容默认是文本
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        //添加编辑框内容变化监听者
        inputText.setTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches enable the save button. The only difference is that the clear icon
                // shows while there is text and hides when the field is empty.
                if (!TextUtils.isNullOrEmpty(inputText.getEditText())) {
                    changeInfo(true);
                    inputText.setRightIconVisibility(View.VISIBLE);
                } else {
                    changeInfo(true);
                    inputText.setRightIconVisibility(View.GONE);
                }
            }
        });
        //编辑框设置点击监听者
        inputText.getLZEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputText.setRightIconVisibility(View.VISIBLE);
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_NICKNAME_CLICK");
            }
        });
        inputText.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher above, which then hides the icon.
                inputText.setEditText("");
            }
        });

    }

    private void showDatePicker() {
        // The picker is built on the first use only. Each show then re-seeds it from birthday, or
        // from 1995-01-01 when birthday is empty, so it reflects the last confirmed value.
        if (pvTime == null) {
            initTimePicker();
        }
        if (TextUtils.isNullOrEmpty(birthday)) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(1995, 0, 1);
            pvTime.setDate(selectedDate);
        } else {
            time = TimeAndDateUtils.string2Long(birthday, "yyyyMMdd");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            pvTime.setDate(c);
        }
        pvTime.show(false);
    }

    private void showHeightDialog() {
        HeightDialog dialog = new HeightDialog(this, new HeightDialog.OnActionListener() {
            @Override
            public void onItemSelected(int unit) {
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_HEIGHT_CLICK", "actionType", "save", "height", Integer.valueOf(unit));
                if (tvHeight != null) {
                    CharSequence title = tvHeight.getText();
                    if (title != null && !TextUtils.isEmpty(title.toString())) {
                        if ((unit + " cm").equals(title.toString())) {
                            return;
                        }
                    }
                    tvHeight.setTextColor(ResUtil.getColor(R.color.color_000000));
                    tvHeight.setText(unit + " cm");
                    changeInfo(true);
                    height = unit;
                    updateProgress();
                }
            }

            @Override
            public void onCancel() {
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_HEIGHT_CLICK", "actionType", "cancel", "height", Integer.valueOf(0));
            }
        });
        // The dialog starts on the shown height: "172 cm" loses "cm" and trims to 172. The grey
        // placeholder text fails to parse, so the dialog falls back to 170.
        if (tvHeight.getText() != null && !TextUtils.isEmpty(tvHeight.getText().toString())) {
            String heightStr = tvHeight.getText().toString().replace("cm", "").trim();
            try {
                int height = Integer.valueOf(heightStr);
                dialog.setCurrentItemForValue(height);
            } catch (Exception e) {
                dialog.setCurrentItemForValue(170);
            }
        } else {
            dialog.setCurrentItemForValue(170);
        }
        // The dialog is built even on a closing activity, but it is shown only while the activity
        // is neither finishing nor destroyed.
        if (isFinishing()) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * 头像选择弹窗
     */
    private void showPhotoDialog() {
        // Sets up three actions. Preview works only when a portrait exists, and the portrait's
        // on-screen bounds are passed along. Album opens the gallery directly. Camera first checks
        // the camera and storage permissions; if they are not yet granted, the flow resumes in
        // onRequestPermissionsResult with PERMISSION_REQUEST_TAKE_PHOTO.
        CommonDialog.Companion.showSelectPhotoDialog(this, new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isNullOrEmpty(portrait)) {
                    // 跳转到预览
                    UserViewInfo userViewInfo = new UserViewInfo(portrait);

                    ArrayList<UserViewInfo> datas = new ArrayList<>();
                    datas.add(userViewInfo);
                    Rect bounds = new Rect();
                    if (ivPortrait != null) {
                        ivPortrait.getGlobalVisibleRect(bounds);
                    }
                    userViewInfo.setBounds(bounds);
                    GPreviewBuilder.from(EditMyInfoActivity.this)
                            .setData(datas)
                            .setCurrentIndex(0)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setSingleShowType(false)
                            .setDrag(false, 0.1f)
                            .setFullscreen(false)
                            .setSingleFling(true)
                            .start();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                PhotoUtil.openLocalImage(EditMyInfoActivity.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (PermissionUtil.checkPermissionInActivity(EditMyInfoActivity.this, PERMISSION_REQUEST_TAKE_PHOTO, PermissionUtil.PermissionEnum.CAMERA,
                        PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                    PhotoUtil.takePhoto(EditMyInfoActivity.this);
                }
            }
        }, true, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 展示国家区域选择器
     */
    private void showPickerView() {
        // The bottom sheet is created once and reused on later taps. This activity is passed as
        // its ICallback.
        if (null == mChooseMyRegionBottomSheetDialog) {
            mChooseMyRegionBottomSheetDialog = new ChooseMyRegionBottomSheetDialog();
        }
        mChooseMyRegionBottomSheetDialog.showDialog(this, this);
    }

    /**
     * 显示标签列表
     */
    private void showTag() {
        llEditTags.setVisibility(View.VISIBLE);
        llCreateTags.setVisibility(View.GONE);
        newTgTags.setVisibility(View.VISIBLE);
    }

    private void showZhiyaPickView() {
        if (pvOptions == null) {
            // On confirm, province and city are read by index from the two lists, and the area
            // text is set to them joined by a space.
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {//返回的分别是各级别的选中位置
                    province = options1Items.get(options1).getPickerViewText();
                    city = options2Items.get(options1).get(options2);
                    tvArea.setText(province + " " + city);
                    changeInfo(true);
                    ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_SELECT_AREA_CLICK", "area", province + " " + city);
                }
            })
                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int option2, int options3) {
                            // Keeps the city wheel hidden while the selected city name is empty.
                            // If a lookup fails, the error is only logged.
                            try {
                                String tx = options2Items.get(options1).get(option2);
                                View wheelView2 = pvOptions.getWheelOptions().getView().findViewById(R.id.options2);
                                if (TextUtils.isNullOrEmpty(tx)) {
                                    wheelView2.setVisibility(View.INVISIBLE);
                                } else {
                                    wheelView2.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/activities/EditMyInfoActivity$29");
                                LogzTagUtils.e(e);
                            }

                        }
                    })
                    .setLayoutRes(R.layout.pickerview_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView tvSubmit = (TextView) v.findViewById(R.id.tv_confirm);
                            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                            LinearLayout optionspicker = (LinearLayout) v.findViewById(R.id.optionspicker);
                            optionspicker.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptions.returnData();
                                    pvOptions.dismiss();
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvOptions.dismiss();
                                }
                            });

                        }
                    })
                    .setTitleText(getString(R.string.city_select))
                    .setDividerType(WheelView.DividerType.WRAP)
                    .setDividerColor(Color.BLACK)
                    .isDialog(true)
                    .setOutSideCancelable(false)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            // The city wheel starts invisible. It becomes visible once a selection change yields a
            // non-empty city.
            pvOptions.setPicker(options1Items, options2Items);
            View wheelView2 = pvOptions.getWheelOptions().getView().findViewById(R.id.options2);
            wheelView2.setVisibility(View.INVISIBLE);
        }
        pvOptions.show();
    }

    /**
     * Copies the current field and view values into mTempUser. It is a no-op before initData, or
     * when there is no user. Because mTempUser is the same object as user, these values are
     * visible wherever that User is read in this activity.
     */
    private void updateProgress() {
        if (mTempUser == null) {
            return;
        }
        mTempUser.nickname = getNikeNameStr();
        mTempUser.birthday = birthday;
        mTempUser.city = getCityStr();
        mTempUser.job = getJobStr();
        mTempUser.school = getSchoolStr();
        mTempUser.company = getCompanyStr();
        mTempUser.country = country;
        mTempUser.height = height;
        mTempUser.cardImage = portrait;
    }

    /**
     * Enables the save button by passing false to setDisable.
     */
    public void changeInfo(boolean isChange) {
        btnSure.setDisable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down outside the focused text field, the keyboard is hidden. The event is
        // still passed on, so the tap also reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void getUploadUserPortraitIdFail(BaseSceneWrapper.SceneException e) {
        toast(ResUtil.getString(R.string.common_no_net_hint));
        //埋点
        BaseUpload baseUpload = presenter.getPhotoUpload();
        if (baseUpload != null) {
            UploadChannelType channelType = (baseUpload.platform == 1) ? UploadChannelType.LIZHI : UploadChannelType.QINIU;
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT"
                    , "result", Integer.valueOf(0)
                    , "errorType",
                    Integer.valueOf(e == null ? 1 : 3), "source", "me", "channelType", Integer.valueOf(channelType.getChannelType()));
        }
        deleteUploadFile();
    }

    @Override
    public void getUploadUserPortraitIdSuccess(long file_id, UploadChannelType channelType, String url, String cover, long duration) {
        // Passes the assigned file id and the cropped file path back to the presenter.
        // mUserPortraitUploadTempFile must already have been set by the crop result.
        presenter.dueWithUserPortraitUpload(file_id, mUserPortraitUploadTempFile.getPath(), channelType, url, cover, duration);
    }

    @Override
    public void netFail(BaseSceneWrapper.SceneException e) {
        ShowUtils.toast(R.string.modify_user_info_fail);
        super.defaultEnd(e);
    }

    /**
     * 处理拍照、相册、裁剪与选择学校的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5001 returns from the camera, and its image Uri is read from PhotoUtil.imgPathUri rather
        // than the intent. 5002 returns from the album, with the Uri in the intent. Both go on to
        // UCrop, and mIsFromAlbum records which one it was.
        switch (requestCode) {
            case 5001://拍照
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = PhotoUtil.imgPathUri;
                    if (resultUri != null) {
                        mIsFromAlbum = false;
                        UCropUtil.initUCrop(EditMyInfoActivity.this, resultUri);
                    }
                }
                break;
            case 5002://相册
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            mIsFromAlbum = true;
                            Uri resultUri = data.getData();
                            UCropUtil.initUCrop(EditMyInfoActivity.this, resultUri);
                        }
                    }
                }
                break;
            case UCrop.REQUEST_CROP://头像部分
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The cropped file's size is passed as an int to start the portrait
                        // upload. The presenter then answers through
                        // getUploadUserPortraitIdSuccess or getUploadUserPortraitIdFail.
                        mResultUri = UCrop.getOutput(data);
                        mUserPortraitUploadTempFile = new File(PhotoUtil.getImageAbsolutePath(this, mResultUri));
                        presenter.sendUploadUserPortraitScene((int) mUserPortraitUploadTempFile.length());
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    if (null != data) {
                        Throwable throwable = UCrop.getError(data);
                        if (null != throwable && null != throwable.getMessage()) {
                            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/usercenter/views/activities/EditMyInfoActivity");
                            LogzTagUtils.v("ucrop", throwable.getMessage());
                        }
                    }
                } else {
                    // When cropping is cancelled, the source is opened again: the album always,
                    // the camera only while the camera permission is still granted.
                    if (mIsFromAlbum) {
                        PhotoUtil.openLocalImage(EditMyInfoActivity.this);

                    } else if (ContextCompat.checkSelfPermission(EditMyInfoActivity.this, PermissionUtil.PermissionEnum.CAMERA.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            PhotoUtil.takePhoto(EditMyInfoActivity.this);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case UCrop.RESULT_ERROR:
                if (data != null) {
                    UCrop.getError(data);
                }
                break;
            case REQUEST_CODE_SELECT_SCHOOL:
                if (data != null && data.getExtras() != null) {
                    String schoole = data.getExtras().getString("RESULT_EXTRA_SCHOOL_NAME", "");
                    // An empty result is ignored. A school name updates mTempUser, turns the label
                    // black, and refreshes the other copied fields.
                    if (!TextUtils.isNullOrEmpty(schoole)) {
                        mTempUser.school = schoole;
                        tvSchoolName.setText(schoole);
                        tvSchoolName.setTextColor(ResUtil.getColor(R.color.color_000000));
                        updateProgress();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChangeUserInfoSucceed() {
        // A successful save shows a toast and closes the screen.
        ShowUtils.toast(R.string.modify_user_info_success);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_edit_my_info);
        presenter = new EditMyInfoPresenter(this);
        initView();
        // Runs after initView because it toggles views found there, and before initData, which
        // reads isSupportSelectSchool through getSchoolStr. The EventBus registration is checked
        // first, so the same object is never registered twice.
        configPage();
        /*加载*/
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the date picker if it is still showing and clears the portrait copies made in the
        // random cache directory by renderUserPortrait. It then hides the keyboard, lets the
        // presenter clean up, and stops EventBus delivery.
        if (pvTime != null && pvTime.isShowing()) {
            pvTime.dismiss();
        }
        FileUtils.clearRandomCacheFiles(this);
        hideSoftInput(lzitNikeName.getLZEditText());
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, where updateProgress reads the text fields. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUserInfoProgress(TempMyInfoChangeEvent event) {
        if (event != null) {
            updateProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice clip that is still playing when the screen leaves the foreground.
        ZYVoicePlayer.getInstance().stopPlay();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // The album branch opens the gallery only on a grant. A denial shows a toast that
            // points to the system settings.
            case PERMISSION_REQUEST_ALBUM:
                if (grantResults.length != 0) {
                    int grantResult = grantResults[0];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        try {
                            PhotoUtil.openLocalImage(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_no_album_permission_please_open_it_in_system_settings));
                    }
                }
                break;
            // Results are read in the order the permissions were requested in showPhotoDialog:
            // camera at index 0, storage at index 1. A denial of either shows its own toast and
            // stops. Otherwise the camera opens.
            case PERMISSION_REQUEST_TAKE_PHOTO:
                if (grantResults.length != 0) {
                    int resultReadPhone = grantResults[0];
                    if (resultReadPhone != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings));
                        return;
                    }
                    int resultWriteSD = grantResults[1];
                    if (resultWriteSD != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings));
                        return;
                    }
                }
                try {
                    PhotoUtil.takePhoto(EditMyInfoActivity.this);
                } catch (Exception e) {
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        // Reloads the user each time the screen resumes, so tags edited in the tag screen show up
        // on return. The list is hidden when the tag string is empty or when ShowTags reports zero
        // items.
        super.onResume();
        requestInfo();

        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user != null) {
            String isTags = user.getTags();
            if (!TextUtils.isNullOrEmpty(isTags)) {
                ShowTags tag = new ShowTags();
                tag.setFromType(ShowTags.FROMTYPE.EDITINFO);
                tag.setListener(new ShowTags.ILoadDataListener() {
                    @Override
                    public void onLoadSuccessSize(int size) {
                        if (size == 0) {
                            hideTag();
                        } else {
                            showTag();
                        }
                    }
                });
                tag.showTags(newTgTags, isTags, false, false);
            } else {
                hideTag();
            }
        }
    }

    /**
     * A click is logged for any non-null region. The area only changes when the title differs from
     * the current country, so re-picking the same country does not enable the save button.
     */
    @Override
    public void onSelectRegion(ZYCommonModelPtlbuf.Region region) {

        if (region != null) {
            ZYUmsAgentUtil.onEvent("EVENT_MY_USERINFO_SELECT_AREA_CLICK", "area", region.getTitle());
        }
        if (region != null && region.getTitle() != null && !region.getTitle().contentEquals(country)) {
            country = region.getTitle();
            tvArea.setText(region.getTitle());
            tvArea.setTextColor(ResUtil.getColor(R.color.color_000000));
            updateProgress();
            changeInfo(true);
        }
    }

    /**
     * A missing card or a card without a voice URL shows the prompt to record. Otherwise the tone
     * text and the "new" entry are shown. The result is stored in MyInfoManager. The click handler
     * captures it in finalHasVoice and opens either the result screen or the recording screen,
     * with a 500 ms double-tap guard and a network check.
     */
    @Override
    public void onShowVoiceIdentify(ZYSouncardModelPtlbuf.userVoiceCard userVoiceCard) {
        boolean hasVoice = false;
        if (userVoiceCard == null || !userVoiceCard.hasVoiceUrl()) {
            //整个container布局
            llIdentifyContainer.setBackgroundResource(R.drawable.identify_no_voice);
            tvVoiceIdentifyStatus.setText("快去探索你声音的奥秘");
            tvVoiceIdentifyStartRecord.setText("去声鉴");
            tvNewVoiceIdentify.setVisibility(View.GONE);
        } else {
            hasVoice = true;
            //整个container布局
            llIdentifyContainer.setBackgroundResource(R.drawable.identify_has_voice);
            tvVoiceIdentifyStatus.setText(userVoiceCard.getTone().trim());
            tvVoiceIdentifyStartRecord.setText("点击查看声鉴详情");
            tvNewVoiceIdentify.setVisibility(View.VISIBLE);
        }
        MyInfoManager.getInstance().setHasVoiceIdentify(hasVoice);
        boolean finalHasVoice = hasVoice;
        llIdentifyContainer.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
                return;
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                return;
            }
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SOUNDCARD_ENTRANCE_CLICK", "mPage", "data_edit");
            if (finalHasVoice) {
                startActivity(ModuleServiceUtil.RecordService.module.getVoiceIdnetifyResultActivityIntent(this, "0"));
            } else {
                NavActivityUtils.startVoiceIdentificationCardActivity(this, false);
            }
        });
        tvNewVoiceIdentify.setOnClickListener(v -> {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SOUNDCARD_ENTRANCE_CLICK", "mPage", "data_edit");
            NavActivityUtils.startVoiceIdentificationCardActivity(this, false);
        });
    }

    /**
     * 解析数据
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        // Each array element is turned into a JsonBean with Gson. Any exception stops the loop and
        // returns the items parsed so far, so bad input gives a short or empty list, never null.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }

    @Override
    public void renderUserPortrait(final String path) {
        // Copies the uploaded image into a random cache path and uses that copy. If the copy
        // fails, portrait keeps the path that was passed in.
        portrait = path;
        final String dirAbsolutePath = FileUtils.getRandomCacheFilePath(this);
        try {
            FileUtils.copyFile(portrait, dirAbsolutePath);

            portrait = dirAbsolutePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(portrait, 600, 600),
                ivPortrait,
                ImageOptionsModel.SUserConverOptions);

    }

    @Override
    public void showProgressDialog(Runnable onStop) {
        showProgressDialog(true, onStop);
    }

    @Override
    public void uploadUserPortraitFail() {
        // Shows the save-failed text and logs errorType 2, separate from the 1 and 3 used in
        // getUploadUserPortraitIdFail. The cropped file is then deleted.
        toast(getString(R.string.user_my_info_activity_save_failed));
        //埋点
        BaseUpload baseUpload = presenter.getPhotoUpload();
        if (baseUpload != null) {
            UploadChannelType channelType = (baseUpload.platform == 1) ? UploadChannelType.LIZHI : UploadChannelType.QINIU;
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT", "result", Integer.valueOf(0), "errorType", Integer.valueOf(2), "source", "me", "channelType", Integer.valueOf(channelType.getChannelType()));
        }
        deleteUploadFile();
    }

    @Override
    public void uploadUserPortraitSuccess(long pid, final String path) {
        // Reloads the user info for mUserId, enables the save button, shows the saved toast, and
        // logs result 1 with an empty errorType. The cropped file is then deleted.
        presenter.sendUserInfoScene(mUserId);
        changeInfo(true);
        toast(getString(R.string.user_my_info_activity_successful_preservation));
        //埋点
        BaseUpload baseUpload = presenter.getPhotoUpload();
        if (baseUpload != null) {
            UploadChannelType channelType = (baseUpload.platform == 1) ? UploadChannelType.LIZHI : UploadChannelType.QINIU;
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT", "result", Integer.valueOf(1), "errorType", "", "source", "me", "channelType", Integer.valueOf(channelType.getChannelType()));
        }
        deleteUploadFile();
    }

}
