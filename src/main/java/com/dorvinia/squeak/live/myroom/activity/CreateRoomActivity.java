/*
 * A screen for setting up and creating a live party room: the user enters a name, picks a tag, can
 * set a lock password, an introduction text and a cover image, then submits. Views are bound
 * first; a cached draft for the current session user is loaded and used to pre-fill the form; then
 * a presenter is created that loads the tag list and later performs image upload and room
 * creation. The presenter reports back through the IView callbacks, which fill the tag layout,
 * show upload results, or open the created room and close this screen. Before each create request
 * the current form is written back to the per-user cache, so the next visit starts from the last
 * submitted values.
 */
package com.dorvinia.squeak.live.myroom.activity;

import static com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yalantis.ucrop.UCrop;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil;
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.common.base.views.tag.FlowLayout;
import com.dorvinia.squeak.common.base.views.tag.TagAdapter;
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.myroom.components.ICreateRoomComponent;
import com.dorvinia.squeak.live.myroom.model.CreateRoomInfoBean;
import com.dorvinia.squeak.live.myroom.presenters.CreateRoomPresenter;
import com.dorvinia.squeak.live.myroom.viewmodel.MyLiveStatusViewModel;
import com.dorvinia.squeak.live.party.dialog.DialogSetRoomPassword;
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reached through the router path "/CreateRoomPage"; it also serves as the view for the presenter
 * and as the listener that receives the password chosen in the lock dialog.
 */
@RouteNode(path = "/CreateRoomPage")
public class CreateRoomActivity extends BaseActivity implements View.OnClickListener, ICreateRoomComponent.IView , DialogSetRoomPassword.OnSetRoomPasswordListener {
    /**
     * Request code for the microphone check done before creating a room; a denial is answered in
     * onRequestPermissionsResult with a toast and a prompt to open system settings.
     */
    public static final int PERMISSION_REQUEST_RECORD = 101;
    /**
     * Request code whose result opens the gallery once the first permission in the result is
     * granted.
     */
    private static final int PERMISSION_REQUEST_ALBUM = 102;
    /**
     * Request code for the camera plus storage check; the result handler reads camera at index 0
     * and storage at index 1, matching the order they are requested in showPhotoDialog.
     */
    private static final int PERMISSION_REQUEST_TAKE_PHOTO = 103;

    // intent请求识别码
    private static final int REQUEST_CODE_INTRODUCE_CONTENT = 8001;

    /**
     * Request code for the app details settings screen opened by requestsPermission;
     * onActivityResult has no case for it.
     */
    private static final int REQUEST_PERMISSION = 100;

    // SharedPreferencesUtils 缓存key
    private static final String KEY_CREATE_ROOM_INFO = "KEY_CREATE_ROOM_INFO _" ;

    /**
     * View references are assigned in initView, and most listeners in initListener dereference
     * them, so initView must run first.
     */
    private ConstraintLayout clRoot;
    private IconFontTextView iftClose;
    private EditText etName;
    private IconFontTextView iftIntroduce;
    private TextView tvIntroduce;
    private IconFontTextView iftCleanName;
    private TextView tvCreateRoom;
    private TagFlowLayout tagFlowLayout;

    private IconFontTextView iftvIsLock;
    private TextView tvNew;

    private ImageView ivImage;
    private View viewBg;

    /**
     * Created in initData and released in onDestroy; it also holds the uploaded image URL and
     * local path that get cached.
     */
    private ICreateRoomComponent.IPresenter mIPresenter;

    /**
     * Tag list from the last non-empty showTagList call; positions in this list line up with the
     * tag view positions in tagFlowLayout. It is null until tags arrive, and the create path does
     * nothing while it is null or empty.
     */
    private List<ZYPartyModelPtlbuf.PartyTagItem> mData;

    /**
     * Records whether the image being cropped came from the gallery (true) or the camera (false),
     * so that cancelling the crop reopens the same source.
     */
    private boolean mIsFromAlbum;
    /**
     * Output URI of the last successful crop; uploadPartyImageSuccess shows this local file
     * instead of reloading the remote URL.
     */
    private Uri mUploadTempUri;

    private DialogSetRoomPassword mDialogSetRoomPassword;
    /**
     * An empty string means the room is unlocked; any non-empty value is sent as the room password
     * and switches the lock icon and analytics status to "lock".
     */
    private String mPassword = "";
    /**
     * Stays -1 until tags load; it is used only to name the tag in the create result analytics
     * events, which are skipped while it is -1 or out of range.
     */
    private int mCurrentSelectedTagPos = -1;

    // 开播介绍内容
    private String mIntroduceContent = "";

    // 缓存数据
    private CreateRoomInfoBean mCreateRoomInfoBean = null;

    /**
     * Hides the "new" badge on the lock button and clears the stored flag, so initView will not
     * show the badge again on later visits.
     */
    private void dimissLockNew() {
        if (tvNew.getVisibility() == View.VISIBLE) {
            tvNew.setVisibility(View.GONE);
            SharedPreferencesLiveUtils.setCreatRoomLockNew(false);
        }
    }

    /**
     * Falls back to an empty string while etName is not yet bound, so callers can treat "no view"
     * the same as "no name".
     */
    private String getRoomName() {
        if (etName == null) {
            return "";
        }

        return etName.getText().toString();
    }

    /**
     * Acts as a toggle: with no password it opens the set-password dialog, whose result arrives in
     * onSetPasswordDone; with a password it asks for confirmation and only the confirm action
     * clears it and refreshes the icon.
     */
    private void handleIsLockClick() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_CREATE_LOCK_CLICK");
        if (isNullOrEmpty(mPassword)) {
            mDialogSetRoomPassword = new DialogSetRoomPassword(this);
            mDialogSetRoomPassword.setListener(this);
            SafeDialog dialog = new SafeDialog(this, mDialogSetRoomPassword);
            // A freshly wrapped dialog is normally not showing yet, so in practice this check lets
            // show() run each time.
            if (!dialog.isShowing()) {
                dialog.show();
            }

        } else {
            // The cancel action is empty, so dismissing the prompt leaves the password unchanged.
            Dialog dialog = CommonDialog.dialog(CreateRoomActivity.this, "", ResUtil.getString(R.string.party_lock_sure_to_unlock), ResUtil.getString(R.string.dialog_Cancel), () -> {

            }, ResUtil.getString(R.string.dialog_Sure), () -> {
                mPassword = "";
                renderLockStatus();
            });
            new SafeDialog(this, dialog).show();
        }
    }

    /**
     * Reads the draft cached under the base key plus the session uid, so each logged-in user has a
     * separate draft.
     */
    private void initCreateRoomInfo() {
        // 缓存数据
        String createRoomData = SharedPreferencesUtils.getString(
                KEY_CREATE_ROOM_INFO + ZySessionDbHelper.getSession().getSessionUid(),
                ""
        );

        if (!isNullOrEmpty(createRoomData)) {

            // A malformed cached string is swallowed here and leaves mCreateRoomInfoBean null, so
            // the form simply starts empty.
            try {

                Type type = new TypeToken<CreateRoomInfoBean>(){}.getType();
                mCreateRoomInfoBean = new Gson().fromJson(createRoomData, type);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Must run after initCreateRoomInfo and initView, because it writes the cached name into
     * etName and the cached image into ivImage.
     */
    private void initData() {
        mIPresenter = new CreateRoomPresenter(this);

        if (mCreateRoomInfoBean != null) {
            etName.setText(mCreateRoomInfoBean.getRoomName());
            mIntroduceContent = mCreateRoomInfoBean.getIntroduceContent();

            // The cached image is restored only when both the remote URL and the local path are
            // present; with either one empty the presenter keeps no image and the default cover
            // from initView stays.
            if (!TextUtils.isNullOrEmpty(mCreateRoomInfoBean.getUploadImageUrl()) &&
                    !TextUtils.isNullOrEmpty(mCreateRoomInfoBean.getUploadImagePath())
            ) {
                mIPresenter.setUploadImageUrl(mCreateRoomInfoBean.getUploadImageUrl());
                mIPresenter.setUploadImagePath(mCreateRoomInfoBean.getUploadImagePath());

                // 图片回显
                LZImageLoader.getInstance().displayImage(
                        mCreateRoomInfoBean.getUploadImagePath(),
                        ivImage,
                        ImageOptionsModel.PartyListItemBgOptions
                );
            }
        }

        // The progress dialog shown here is dismissed by either showTagList or showTagFail.
        mIPresenter.requestTagList();
        showProgressDialog();
        // When the online check is enabled, the user's current live status is fetched; if they
        // already have a running party, this screen is skipped entirely.
        if (ConfigCenter.Companion.isSupportPCOnlineCheck()) {
            MyLiveStatusViewModel model = ViewModelProviders.of(this).get(MyLiveStatusViewModel.class);
            model.getMyRoomStatusLiveData().observe(this, user -> {
                // All of these must hold before redirecting: a non-null party, a non-empty push
                // stream URL and a party id other than 0. Otherwise the create form stays open.
                if (user != null && user.getPartyInfo() != null && user.getPartyInfo().getPushStream() != null && !TextUtils.isEmpty(user.getPartyInfo().getPushStream().getUrl()) &&
                        user.getPartyInfo().getPartyId() != 0) {
                    NavActivityUtils.startMyRoomActivity(this, user.getPartyInfo().getPartyId(), ZySessionDbHelper.getSession().getSessionUid(), user.getPartyInfo().getPushStream().getUrl());
                    // Finishing here prevents a second room from being created while the existing
                    // one is live.
                    finish();
                }
            });
            model.getMyLiveStatus();
        }
    }

    /**
     * Must run after initView because it attaches listeners to the bound views and renders the
     * initial lock icon.
     */
    private void initListener() {
        iftClose.setOnClickListener(this);
        iftCleanName.setOnClickListener(this);
        tvCreateRoom.setOnClickListener(this);

        // These three listeners are replaced further down by lambdas, because a view holds only
        // one click listener, so onClick never receives clicks from tvIntroduce, iftIntroduce or
        // ivImage.
        tvIntroduce.setOnClickListener(this);
        iftIntroduce.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the name is non-empty; each edit also
                // re-checks whether the create button may be enabled.
                if (!TextUtils.isNullOrEmpty(getRoomName())) {
                    iftCleanName.setVisibility(View.VISIBLE);
                } else {
                    iftCleanName.setVisibility(View.GONE);
                }
                refreshCreateBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_CREATE_PARTY_TITLE_CLICK");
                }
            }
        });

        // Tapping the lock both dismisses the "new" badge for good and runs the lock or unlock
        // flow.
        iftvIsLock.setOnClickListener(v -> {
                    dimissLockNew();
                    handleIsLockClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        // Opens the introduction editor with the current text; the edited text comes back in
        // onActivityResult under REQUEST_CODE_INTRODUCE_CONTENT.
        tvIntroduce.setOnClickListener(v -> {
            // 跳转至设置开播介绍
            NavActivityUtils.startCreateRoomIntroduceActivity(this, REQUEST_CODE_INTRODUCE_CONTENT, mIntroduceContent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        iftIntroduce.setOnClickListener(v -> {
            // 跳转至设置开播介绍
            NavActivityUtils.startCreateRoomIntroduceActivity(this, REQUEST_CODE_INTRODUCE_CONTENT, mIntroduceContent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Tapping the cover opens the gallery or camera chooser; the chosen picture is then
        // cropped and uploaded through onActivityResult.
        ivImage.setOnClickListener(v -> {
            showPhotoDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        renderLockStatus();
    }

    /**
     * Binds every view, centres the name text and shows the user's card image, as a 600 by 600
     * thumbnail, as the default cover until a cached or uploaded image replaces it.
     */
    private void initView() {
        clRoot = (ConstraintLayout) findViewById(R.id.clRoot);
        iftClose = (IconFontTextView) findViewById(R.id.iftClose);
        etName = (EditText) findViewById(R.id.etName);
        iftIntroduce = (IconFontTextView) findViewById(R.id.iftIntroduce);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        iftCleanName = (IconFontTextView) findViewById(R.id.iftCleanName);
        tvCreateRoom = (TextView) findViewById(R.id.tvCreateRoom);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.tagFlowLayout);
        iftvIsLock = (IconFontTextView) findViewById(R.id.iftvIsLock);
        tvNew = (TextView) findViewById(R.id.tvNew);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        viewBg = (View) findViewById(R.id.viewBg);

        etName.setGravity(Gravity.CENTER);
        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user != null) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(user.cardImage, 600, 600), ivImage, ImageOptionsModel.PartyListItemBgOptions);
        }
        // Shows the "new" badge on the lock button until dimissLockNew clears the stored flag.
        if (SharedPreferencesLiveUtils.getCreatRoomLockNew()) {
            tvNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats the keyboard as open when the gap between the root view bottom and the visible frame
     * bottom is more than 100 dp. For example, with density 3 the threshold is 300 px, so a gap of
     * 800 px counts as shown and a 50 px navigation gap does not.
     */
    private boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_SUPPORT_MULTI_WINDOW = 100;

        Rect r = new Rect();

        /* 获取屏幕的可视区域 */
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        /* 获取高度差 */
        int heightDiff = rootView.getBottom() - r.bottom;
        boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_SUPPORT_MULTI_WINDOW * metrics.density;

        return isKeyboardShown;
    }

    /**
     * The create button is enabled only when the name still has content after replaceBlank and at
     * least one tag is selected. For example, a name of only spaces keeps the button disabled even
     * with a tag chosen.
     */
    private void refreshCreateBtn() {
        if (TextUtils.isNullOrEmpty(getRoomName()) || TextUtils.isNullOrEmpty(EmptyTextUtils.replaceBlank(getRoomName()))) {
            tvCreateRoom.setEnabled(false);
        } else {
            if (tagFlowLayout.getSelectedList().isEmpty()) {
                tvCreateRoom.setEnabled(false);
            } else {
                tvCreateRoom.setEnabled(true);
            }
        }
    }

    /**
     * The lock icon text reflects mPassword: with an empty password it shows ift_lock, otherwise
     * ift_unlock.
     */
    private void renderLockStatus() {
        if (isNullOrEmpty(mPassword)) {
            iftvIsLock.setText(ResUtil.getString(R.string.ift_lock));
        } else {
            iftvIsLock.setText(ResUtil.getString(R.string.ift_unlock));

        }
    }

    /**
     * Opens this app's system details page, where the user can grant the microphone permission by
     * hand.
     */
    private void requestsPermission() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION);
    }

    /**
     * Caches the submitted name, the tag id at tagSelectPos, the introduction text, and the
     * presenter's uploaded image URL and path as JSON under the per-user key. Any failure, such as
     * an index out of range, is only logged, so creation still goes ahead.
     */
    private void saveCreateRoomInfo(int tagSelectPos) {
        try {
            CreateRoomInfoBean mInfoBean = new CreateRoomInfoBean(
                    getRoomName(),
                    mData.get(tagSelectPos).getTId(),
                    mIntroduceContent,
                    mIPresenter.getUploadImageUrl(),
                    mIPresenter.getUploadImagePath()
            );
            String jsonStr = new Gson().toJson(mInfoBean);
            SharedPreferencesUtils.putString(
                    KEY_CREATE_ROOM_INFO + ZySessionDbHelper.getSession().getSessionUid(),
                    jsonStr
            );

        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/activity/CreateRoomActivity");
            LogzTagUtils.e(e);
        }
    }

    /**
     * On every layout pass the keyboard state is checked. While the keyboard is open and the name
     * field has focus, it shows the cursor, the clear button (when a name exists) and the
     * background overlay; when the keyboard closes, all three are hidden, whatever has focus.
     */
    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isKeyboardShown(rootView)) {
                            // opend
                            if (etName.isFocused()) {
                                etName.setCursorVisible(true);

                                if (!isNullOrEmpty(getRoomName())) {
                                    iftCleanName.setVisibility(View.VISIBLE);
                                } else {
                                    iftCleanName.setVisibility(View.GONE);
                                }

                                viewBg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // closed
                            etName.setCursorVisible(false);
                            iftCleanName.setVisibility(View.GONE);
                            viewBg.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    /**
     * The positive action leads to the system settings page; the prompt follows a microphone
     * denial.
     */
    private void showPermissionDialog() {
        showPosiNaviDialog("", getString(R.string.live_create_room_dialog_permission_title),
                getString(R.string.dialog_permission_cancel), getString(R.string.live_create_room_dialog_permission_setting),
                new Runnable() {
                    @Override
                    public void run() {
                        requestsPermission();
                    }
                }, true);
    }

    /**
     * Of the callbacks passed here, only the album and camera ones do work. Both stop with a
     * no-network toast when offline, and the camera one proceeds only if camera and storage
     * permission are already granted; otherwise the request result resumes it in
     * onRequestPermissionsResult.
     */
    private void showPhotoDialog() {
        com.dorvinia.squeak.common.base.views.CommonDialog.Companion.showSelectPhotoDialog(this,
                new Runnable() {
                    @Override
                    public void run() {
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                            return;
                        }
                        PhotoUtil.openLocalImage(CreateRoomActivity.this);

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                            return;
                        }
                        if (PermissionUtil.checkPermissionInActivity(CreateRoomActivity.this, PERMISSION_REQUEST_TAKE_PHOTO, PermissionUtil.PermissionEnum.CAMERA, PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                            PhotoUtil.takePhoto(CreateRoomActivity.this);
                        }
                    }
                },
                false,
                new Runnable() {
                    @Override
                    public void run() {

                    }
                }
        );
    }

    @Override
    public void createRoomFail(String errorType, boolean isAvatar) {
        // The failure event is sent only when tags are loaded and the remembered position is
        // valid; the progress dialog is dismissed in every case.
        if (mData != null && !mData.isEmpty()) {
            if (mCurrentSelectedTagPos != -1 && mCurrentSelectedTagPos < mData.size()) {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_CREATE_START_PARTY_RESULT", "tag", mData.get(mCurrentSelectedTagPos).getName(), "result", "0", "partyId", "", "errorType", errorType, "isAvatar", isAvatar ? 1 : 0, "status", isNullOrEmpty(mPassword) ? "unlock" : "lock");
            }
        }

        dismissProgressDialog();
    }

    @Override
    public void createRoomSuccess(PartyBaseInfo mPartyBaseInfo, boolean isAvatar) {

        // Returns before any analytics, dialog dismissal or navigation when the party id is 0 or
        // the push stream is missing, so without a usable stream the room is never opened.
        if (mPartyBaseInfo == null || mPartyBaseInfo.getPartyId() == 0 || mPartyBaseInfo.getPushStream() == null) {
            return;
        }
        if (mData != null && !mData.isEmpty()) {
            if (mCurrentSelectedTagPos != -1 && mCurrentSelectedTagPos < mData.size()) {
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_CREATE_START_PARTY_RESULT", "tag", mData.get(mCurrentSelectedTagPos).getName(), "partyId", mPartyBaseInfo.getPartyId(), "result", "1", "errorType", "", "isAvatar", isAvatar ? 1 : 0, "status", isNullOrEmpty(mPassword) ? "unlock" : "lock");
            }
        }
        dismissProgressDialog();
        // Opens the new room with its id, the session uid and the push URL, closes any floating
        // mini party, then finishes this screen so Back does not return to the form.
        NavActivityUtils.startMyRoomActivity(this, mPartyBaseInfo.getPartyId(), ZySessionDbHelper.getSession().getSessionUid(), mPartyBaseInfo.getPushStream().getUrl());
        PartyMiniFloatManager.getInstance().close();
        finish();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, if the focused view is an EditText and the touch falls outside it,
        // the keyboard is hidden and the name field loses focus. The event is then dispatched
        // normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = this.getCurrentFocus();
            if (this.isShouldHideInput(view, event)) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    this.hideSoftKeyboard();
                    if (etName != null && etName.hasFocus()) {
                        etName.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Events other than ACTION_DOWN skip super.dispatchTouchEvent and go straight to the
        // window, falling back to onTouchEvent when nothing in the window consumes them.
        if (this.getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return this.onTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch is outside its window bounds. Edges
     * count as outside because the comparisons are strict. For example, left 100 and width 200
     * give right 300, so x 350 returns true and x 150, inside vertically, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > (float) left) || !(event.getX() < (float) right) || !(event.getY() > (float) top) || !(event.getY() < (float) bottom);
        }
        return false;
    }


    /**
     * Dispatches on requestCode. 5001 is a camera capture, 5002 a gallery pick, the crop request
     * is the cropped image, and the introduction code is the edited text. super is called last,
     * except when the offline check returns early.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UCrop.RESULT_ERROR:
                if (data != null) {
                    UCrop.getError(data);
                }
                break;
            // With no break, control continues into the crop result case below using the camera's
            // resultCode and data. For a successful capture that data usually carries no crop
            // output, so nothing is uploaded until the crop itself returns.
            case 5001: {  //拍照裁剪
                if (resultCode == RESULT_OK && PhotoUtil.imgPathUri != null) {
                    mIsFromAlbum = false;
                    UCropUtil.initUCrop(this, PhotoUtil.imgPathUri, false);
                }
                // 继续执行裁剪结果的处理
            }
            case UCrop.REQUEST_CROP: { // 裁剪图片结果
                if (resultCode == RESULT_OK) {
                    // Cropping succeeded but there is no network, so the upload is abandoned and
                    // this method returns before super.onActivityResult.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }

                    if (data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                        mUploadTempUri = resultUri;
                        // Remembers the cropped file, then asks the presenter to upload it; the
                        // result arrives in uploadPartyImageSuccess or uploadPartyImageFail.
                        mIPresenter.uploadPartyImage(this, mUploadTempUri);
                    }

                } else if (resultCode == UCrop.RESULT_ERROR) {
                    if (data != null) {
                        final Throwable cropError = UCrop.getError(data);
                        Log.v("ucrop", cropError.getMessage());
                    }
                } else {
                    // A cancelled crop sends the user back to the source they used: the gallery
                    // again, or the camera if camera permission is still granted.
                    if (mIsFromAlbum) {
                        PhotoUtil.openLocalImage(this);
                    } else if (ContextCompat.checkSelfPermission(this, PermissionUtil.PermissionEnum.CAMERA.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                        PhotoUtil.takePhoto(this);
                    }
                }
                break;
            }
            case 5002:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    // Marks the source as the gallery, so a cancelled crop reopens the gallery
                    // rather than the camera.
                    mIsFromAlbum = true;
                    UCropUtil.initUCrop(this, data.getData(), false);
                }
                break;
            case REQUEST_CODE_INTRODUCE_CONTENT: {
                // 设置开播介绍内容
                if (data == null || data.getExtras() == null) {
                    mIntroduceContent = "";
                    break;
                }

                mIntroduceContent = data.getExtras().getString("KEY_INTRODUCE_CONTENT_RESULT", "");
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only iftClose, iftCleanName and tvCreateRoom reach this method, since the other views
        // had their listeners replaced in initListener.
        int i = v.getId();
        if (i == R.id.iftClose) {
            finish();

        } else if (i == R.id.iftCleanName) {
            etName.setText("");

        } else if (i == R.id.tvCreateRoom) {
            // A second tap within 500 ms is ignored, which avoids firing two create requests.
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                toast(ResUtil.getString(R.string.common_no_net_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Any floating mini party is closed before the other checks, even if creation later
            // stops on a call conflict or missing permission.
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                ModuleServiceUtil.LiveService.module.closeMiniParty();
            }

            // 语音通话中不可进入房间
            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                ShowUtils.toast(ResUtil.getString(R.string.party_can_not_create_room_during_calling));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Without microphone permission this returns; the permission result is then handled in
            // onRequestPermissionsResult, and the user must tap create again.
            if (!PermissionUtil.checkPermissionInActivity(this, PERMISSION_REQUEST_RECORD, PermissionUtil.PermissionEnum.RECORD)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (tagFlowLayout.getSelectedList().isEmpty()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Only the first selected position is used, since a room has a single tag.
            Integer tagSelectPos = tagFlowLayout.getSelectedList().iterator().next();
            if (mData != null && !mData.isEmpty()) {

                // Guards against a selection left over from an older, longer tag list, for example
                // position 5 when only 3 tags are now loaded.
                if (tagSelectPos >= mData.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // 配对中需要先取消配对
                if (ModuleServiceUtil.LiveService.module.isParingMeetRoom()) {
                    // While a meet-room pairing is running, creation waits for the user to
                    // confirm; the confirm action cancels the pairing, then caches the draft and
                    // sends the same request as the normal path.
                    showPosiNaviDialog(
                            "",
                            getString(com.dorvinia.squeak.common.R.string.meet_room_enter_the_live_room_will_stop_linking),
                            ResUtil.getString(com.dorvinia.squeak.common.R.string.dialog_new_version_cancel),
                            ResUtil.getString(com.dorvinia.squeak.common.R.string.common_quit),
                            new Runnable() {
                                @Override
                                public void run() {
                                    ModuleServiceUtil.LiveService.module.cancelPairMeetRoom();
                                    LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/activity/CreateRoomActivity$4");
                                    LogzTagUtils.d("CreateRoomActivity roomName = %s  tag = %s", getRoomName(), mData.get(tagSelectPos).getName());
                                    showProgressDialog();
                                    saveCreateRoomInfo(tagSelectPos);
                                    mIPresenter.requestCreateRoom(getRoomName(), mData.get(tagSelectPos).getTId() + "", mPassword, mIntroduceContent);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                }
                            }
                            , false
                    );
                } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    // While in a group voice space, the confirm action closes and leaves that
                    // space before caching the draft and creating the room.
                    showPosiNaviDialog(
                            ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认),
                            "",
                            ResUtil.getString(R.string.取消),
                            ResUtil.getString(R.string.确定),
                            new Runnable() {
                                @Override
                                public void run() {
                                    ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4);
                                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel();
                                    showProgressDialog();
                                    saveCreateRoomInfo(tagSelectPos);
                                    mIPresenter.requestCreateRoom(getRoomName(), mData.get(tagSelectPos).getTId() + "", mPassword, mIntroduceContent);
                                }
                            });
                } else {
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/activity/CreateRoomActivity");
                    // The cache is written before the request, so the draft is saved even if
                    // creation fails.
                    LogzTagUtils.d("CreateRoomActivity roomName = %s  tag = %s", getRoomName(), mData.get(tagSelectPos).getName());
                    showProgressDialog();
                    saveCreateRoomInfo(tagSelectPos);
                    mIPresenter.requestCreateRoom(getRoomName(), mData.get(tagSelectPos).getTId() + "", mPassword, mIntroduceContent);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: the cached draft must be loaded before initData pre-fills the
        // form and before showTagList re-selects the cached tag, and views must be bound before
        // listeners and data.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_create_room);
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_CREATE_PARTY_EXPOSURE");
        initCreateRoomInfo();
        initView();
        initListener();
        setListenerToRootView();
        initData();
        ModuleServiceUtil.LiveService.module.loadBgMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIPresenter != null) {
            mIPresenter.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_RECORD: {
                // An empty grantResults array, such as a cancelled request, gives no toast or
                // prompt.
                if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toast(getString(R.string.live_create_room_no_microphone_permission_please_open_it_in_system_settings));
                    showPermissionDialog();

                }
            }
            break;
            case PERMISSION_REQUEST_ALBUM:
                // A granted first permission opens the gallery; a denial only shows a toast
                // telling the user to allow it in settings.
                if (grantResults.length != 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            PhotoUtil.openLocalImage(this);
                        } catch (Exception e) {
                        }
                    } else {
                        ShowUtils.toast(getString(R.string.create_room_image_no_album_permission_please_open_it_in_system_settings));
                    }
                }
                break;
            case PERMISSION_REQUEST_TAKE_PHOTO:
                if (grantResults.length != 0) {
                    // Index 0 is the camera and index 1 is storage, following the order requested
                    // in showPhotoDialog; either denial returns without opening the camera.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings));
                        return;
                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings));
                        return;
                    }
                }

                try {
                    PhotoUtil.takePhoto(this);
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onSetPasswordDone(String password) {
        mPassword = password;
        renderLockStatus();
        ShowUtils.toast(ResUtil.getString(R.string.party_lock_room_lock_hint));
    }

    @Override
    public void showProgressDialog(Runnable runnable) {
        showProgressDialog();
    }

    @Override
    public void showTagFail() {
        dismissProgressDialog();
    }

    @Override
    public void showTagList(List<ZYPartyModelPtlbuf.PartyTagItem> data) {
        dismissProgressDialog();
        if (data == null || data.isEmpty()) {
            return;
        }
        mData = data;

        LayoutInflater mInflater = LayoutInflater.from(this);
        tagFlowLayout.setAdapter(new TagAdapter<ZYPartyModelPtlbuf.PartyTagItem>(mData) {
            @Override
            public View getView(FlowLayout parent, int position, ZYPartyModelPtlbuf.PartyTagItem partyTipItem) {
                TextView tv = (TextView) mInflater.inflate(R.layout.create_room_tag_layout, tagFlowLayout, false);
                tv.setText(partyTipItem.getName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                // Each tag tap records the position for the result analytics and reports which tag
                // was clicked.
                super.onSelected(position, view);

                if (mData == null || mData.isEmpty()) {
                    return;
                }
                mCurrentSelectedTagPos = position;
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_CREATE_TAG_CLICK", "tag", mData.get(position).getName());

            }
        });

        if (RTLUtil.isRTL()) {
            tagFlowLayout.setIsRTL(true);
        }

        // The first tag is always pre-selected. The loop below moves the selection only when the
        // cached tag id matches a later position, since index 0 is already selected.
        tagFlowLayout.doSelect(tagFlowLayout.getTagView().get(0), 0);
        mCurrentSelectedTagPos = 0;

        // 判断是否回显
        if (mCreateRoomInfoBean != null) {

            for(int i = 0; i < mData.size(); i ++) {
                if (mData.get(i).getTId() == mCreateRoomInfoBean.getTagId() && i != 0) {
                    tagFlowLayout.doSelect(tagFlowLayout.getTagView().get(i), i);
                    mCurrentSelectedTagPos = i;
                    break;
                }
            }
        }
        // After the initial selection, the create button state is refreshed, because the name may
        // already have come from the cache.
        tagFlowLayout.setForceSelectOne(true);
        refreshCreateBtn();
    }

    @Override
    public void uploadPartyImageFail() {
        // Only a toast is shown; the previous cover image and the presenter's stored image stay in
        // place.
        toast(getString(R.string.create_room_image__save_failed));
    }

    @Override
    public void uploadPartyImageSuccess(String url) {
        // Prefers the local cropped file, which is already on the device, and falls back to
        // loading the uploaded URL when no local file is known.
        if (mUploadTempUri != null) {
            ivImage.setImageURI(mUploadTempUri);
        } else {
            LZImageLoader.getInstance().displayImage(url, ivImage, ImageOptionsModel.PartyListItemBgOptions);
        }
        toast(getString(R.string.create_room_image_successful_preservation));
    }
}
