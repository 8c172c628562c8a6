/*
 * Implements a chat input bar with a text editor, an emoji panel, a hold-to-record voice button,
 * camera and album entries, a voice-call button and a voice-changer entry. mPanelMode tracks which
 * of text, emoji, record or idle is showing, and each render method swaps the sub-panels and icon
 * colours, then records the new mode. A touch listener on vCountDownRecord drives recording
 * through isStartRecordAction, mIsOutOfRange, startRecordAnimation and OnPanelListener callbacks.
 * The host sets the target id, scene fields and listener, forwards permission results, and calls
 * onActivityCreate and saveDraft to restore and persist drafts through ChatDraftManager.
 */
package com.dorvinia.squeak.im.im.emoji.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.cylavik.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.cylavik.middleware.imagepicker.model.SelectMode;
import com.dorvinia.cylavik.plugin.imagepicker.model.ImagePickHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.bean.VoiceChangerSourceInfo;
import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.event.ChatShrinkUserInfoEvent;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils;
import com.dorvinia.squeak.common.base.utils.PermissionUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil;
import com.dorvinia.squeak.common.base.view.CountDownView;
import com.dorvinia.squeak.common.base.view.view.CommonButton;
import com.dorvinia.squeak.common.config.ConfigCenter;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.GIFObject;
import com.dorvinia.squeak.im.im.bean.ImageMessageInfo;
import com.dorvinia.squeak.im.im.emoji.utils.SelectFaceHelper;
import com.dorvinia.squeak.im.im.manager.ChatDraftManager;
import com.dorvinia.squeak.im.im.sp.SharedPreferencesImUtils;
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity;
import com.dorvinia.squeak.im.im.view.contract.IChatControlPanelView;
import com.dorvinia.squeak.im.im.view.widgets.FixBytesEditView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles every control: the first four branches match on view id, and camera, album
 * and the voice-changer entry match on view identity. The render methods fulfil
 * IChatControlPanelView.
 */
public class ChatControlPanelView extends LinearLayout implements View.OnClickListener, IChatControlPanelView {
    public static final String TAG = "ChatControlPanelView";
    /**
     * Request code passed to PermissionUtil when the RECORD permission is checked on a
     * record-button press.
     */
    public static final int PERMISSION_REQUEST_PRIVATE_CHAT = 100;
    /**
     * onRequestPermissionsResult reacts to this code by retrying takePhoto once the permissions
     * are granted.
     */
    private static final int PERMISSION_REQUEST_TAKE_PHOTO = 201;

    private View vRecordPanel;
    /**
     * Holds the message text; sends and drafts both pass its Editable through
     * ParseEmojiMsgUtil.convertToMsg.
     */
    private FixBytesEditView etContent;
    private IconFontTextView iftvEmoji;
    private IconFontTextView iftAlbum;
    private IconFontTextView iftCamera;
    /**
     * Its visibility doubles as the lock flag, and onClick checks it for voice call, camera and
     * album alike.
     */
    private IconFontTextView iftvVoiceCallLock;
    private IconFontTextView iftCameraLock;
    private IconFontTextView iftAlbumLock;
    private CommonButton iftvSendMsg;
    private IconFontTextView iftvRecord;
    private IconFontTextView iftvRecording;
    private IconFontTextView iftvVoiceCall;
    private View vFaceEmojiPanel;
    private CountDownView vCountDownRecord;
    private TextView tvHowToCancelHint;
    private TextView tvHowToRecordHint;
    private TextView tvMagic;
    /**
     * Stays null until showBannedView inflates the ViewStub, and hideBannedView does nothing while
     * it is null.
     */
    private View clBannedView;
    private TextView tvBannedTips;
    /**
     * Created on the first renderEmojiMode call, so it is null before the emoji panel has ever
     * been opened.
     */
    private SelectFaceHelper mFaceHelper;

    /**
     * True from an accepted ACTION_DOWN on the record button until release, cancel,
     * callTouchUpIfNeed or cancelVoiceRecordIfNeed. While it is set, renderIdleMode and the text
     * watcher return early.
     */
    private boolean isStartRecordAction = false;
    /**
     * Updated on each MOVE event; the value becomes the argument to onFinishRecord, where true
     * means the finger was released outside the button.
     */
    private boolean mIsOutOfRange;

    /**
     * Receives every panel event; most call sites guard against null.
     */
    private OnPanelListener mPanelListener;
    // 0 文本，1 表情，2 录音，3 空闲
    @PanelMode
    private int mPanelMode = 3;
    /**
     * Cast to Activity for the camera and to PrivateChatActivity for the record permission check,
     * so the view must be created with such a context.
     */
    private Context mContext;
    /**
     * Non-null while the enlarge or shrink animation runs. ACTION_DOWN is refused while it is set,
     * so a new recording cannot start mid-animation.
     */
    private AnimatorSet mAnimSetEnlarge;

    /**
     * Set through setSendBtnEnabled; gates text send, camera, album and recording.
     */
    private boolean mIsEnableSendMsg = true;
    private String mTargetIdStr;
    /**
     * Parsed from mTargetIdStr; stays null, or keeps its previous value, when parsing fails.
     */
    private Long mTargetId;
    private String mNickname;
    private String mCardImage;
    /**
     * Duration in milliseconds for both the enlarge and the shrink animation of the record button.
     */
    private int mStartRecordAnimTime = 500;
    /**
     * Config value captured at init so delayCheckCameraAndAlbumStatus can tell whether it changed.
     */
    private boolean mIsSupportAlbum = false;

    public ChatControlPanelView(Context context) {
        this(context, null);
    }

    public ChatControlPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. Inflation and listener wiring happen immediately, so every
     * child-view field is set before any public method runs.
     */
    public ChatControlPanelView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        viewInitial();
    }

    /**
     * 判断触摸点的 y 是否大于 0
     *
     * @param x of touch move
     * @param y of touch move
     * @return y > 0
     */
    private boolean isOutsideOfRange(int x, int y) {
        // x is ignored and y is relative to the record button, so y > 0 means the finger is at or
        // below its top edge. The MOVE handler treats true as still in range; for example, y = -40
        // gives false and marks the gesture as cancelled.
        if (y > 0)
            return true;
        else
            return false;
    }

    /**
     * Lets the host end a recording whose touch events were lost. The recording always finishes as
     * not cancelled (false), whatever mIsOutOfRange holds, and the button shrinks back.
     */
    public void callTouchUpIfNeed() {
        if (isStartRecordAction) {
            if (mPanelListener != null) {
                mPanelListener.onFinishRecord(false);
            }
            startRecordAnimation(false);
        }
        isStartRecordAction = false;
    }

    public void hideSoftKeyboard() {
        // Focus is cleared before the input method manager is asked to hide the keyboard bound to
        // the editor's window token.
        etContent.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * The voice-call lock is always shown. The album and camera locks are only touched when the
     * config supports them, since those buttons are hidden otherwise.
     */
    public void lockItem() {
        iftvVoiceCallLock.setVisibility(VISIBLE);

        if (ConfigCenter.Companion.isSupportCameraAndAlbum()) {
            iftAlbumLock.setVisibility(VISIBLE);
            iftCameraLock.setVisibility(VISIBLE);
        }

    }

    @Override
    public void renderHotEmojis(List<WeShineEmotion> emotions) {
    }

    /**
     * content is the restored draft. Non-empty text enters text mode with focus and the cursor at
     * the end; otherwise the send button is disabled and idle mode is requested. On a fresh view
     * mPanelMode is already 3, so renderIdleMode returns at once.
     */
    public void onActivityCreate(String content) {
        if (null != content && !android.text.TextUtils.isEmpty(content)) {
            etContent.setText(content);
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.setSelection(etContent.length());
            etContent.requestFocus();
            renderTextMode();
            iftvSendMsg.setEnabled(true);
            sendMessageIsEnable(true);
        } else {
            etContent.clearFocus();
            iftvSendMsg.setEnabled(false);
            sendMessageIsEnable(false);
            renderIdleMode();
        }
    }

    /**
     * Same draft rule as saveDraft: empty text removes the stored draft for targetId, and any
     * other text is saved in its converted form.
     */
    public void onActivityDestroy(long targetId) {
        if (android.text.TextUtils.isEmpty(etContent.getText().toString())) {
            ChatDraftManager.getInstance().remove(targetId);
        } else {
            ChatDraftManager.getInstance().save(targetId, ParseEmojiMsgUtil.convertToMsg(etContent.getText(), mContext));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Every exit passes through trackViewOnClick; each early return calls it itself, so each
        // click is reported exactly once.
        int i = view.getId();
        if (i == R.id.iftSendMsg) {
            onMsgSendBtnClick();

        } else if (i == R.id.iftEmoji) {
            // Reports the emoji-icon click with the page and target id before the panel changes.
            ZYUmsAgentUtil.onEvent(
                    "$AppClick",
                    "exclusive_id", "AC2021122401",
                    "$title", "聊天室页",
                    "$element_name", "表情图标",
                    "page_type", "chat",
                    "page_business_id", mTargetId,
                    "view_source", "im"

            );
            EventBus.getDefault().post(new ChatShrinkUserInfoEvent(View.GONE));
            // Ends any running recording first, honouring a slide-out cancel, before the emoji
            // panel replaces the record panel.
            cancelVoiceRecordIfNeed();
            renderEmojiMode();

        } else if (i == R.id.iftvRecord) {
            EventBus.getDefault().post(new ChatShrinkUserInfoEvent(View.GONE));
            // Clears the stored "new" marker for the record button once the user has opened it.
            SharedPreferencesImUtils.setRecordNew(false);
            renderRecordMode();

        } else if (i == R.id.iftvVoiceCall) {
            // Clicks that ButtonUtils reports as too quick, with 800 as the interval, are dropped.
            if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (iftvVoiceCallLock != null && iftvVoiceCallLock.getVisibility() == View.VISIBLE) {
                ShowUtils.toast(ResUtil.getString(R.string.im_lock_voice_call_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // renderVoiceCallMode resets the panels but leaves mPanelMode untouched; the listener
            // then handles the call.
            renderVoiceCallMode();
            onVoiceCallBtnClick();

        } else if (i == R.id.etContent) {
            renderTextMode();

        } else if (view == iftCamera) {
            if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The camera uses the voice-call lock as its lock flag and shows the image tip.
            if (iftvVoiceCallLock != null && iftvVoiceCallLock.getVisibility() == View.VISIBLE) {
                ShowUtils.toast(ResUtil.getString(R.string.im_lock_image_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (!mIsEnableSendMsg) {
                ShowUtils.toast(getResources().getString(R.string.string_unable_to_send));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }


            // Throws ClassCastException if mContext is not an Activity.
            takePhoto((Activity) mContext);
        } else if (view == iftAlbum) {
            if (ButtonUtils.isFastDoubleClick(-1, 800)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Album checks send permission before the lock, while camera checks the lock first.
            // When both apply, album shows the unable-to-send toast and camera shows the lock tip.
            if (!mIsEnableSendMsg) {
                ShowUtils.toast(getResources().getString(R.string.string_unable_to_send));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (iftvVoiceCallLock != null && iftvVoiceCallLock.getVisibility() == View.VISIBLE) {
                ShowUtils.toast(ResUtil.getString(R.string.im_lock_image_tip));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }


            openImageSelector();
        } else if (tvMagic==view) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/emoji/widget/ChatControlPanelView");
            LogzTagUtils.d("进入变声器");
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_CHANGER_CLICK");
            try {
                // Packs the scene and tracking fields into the voice-changer arguments.
                // Long.valueOf throws for a null or non-numeric id, which the catch below absorbs,
                // so the click then opens nothing.
                VoiceChangerSourceInfo sourceInfo = new VoiceChangerSourceInfo("key_source_private_chat");
                sourceInfo.putArgument("key_private_chat_source", mSource);
                sourceInfo.putArgument("key_scene_type", String.valueOf(mSceneType));
                sourceInfo.putArgument("key_scene_name", mSceneName);
                sourceInfo.putArgument("key_track_url", mTrackUrl);
                NavActivityUtils.startVoiceChangerActivity(mContext,Long.valueOf(mTargetIdStr), sourceInfo,mNickname,mCardImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling fires onAnimationCancel, which also nulls the field.
        if (null != mAnimSetEnlarge) {
            mAnimSetEnlarge.cancel();
            mAnimSetEnlarge = null;
        }
        // Drops the listeners held on the shared picker objects once the view leaves the window.
        if (LizhiImagePicker.mImagePickerSelectListener != null) {
            LizhiImagePicker.mImagePickerSelectListener = null;
        }

        if (LizhiImagePicker.mImagePickerStateListener != null) {
            LizhiImagePicker.mImagePickerStateListener = null;
        }

        if (ImagePickHelper.INSTANCE.getSelectListener() != null) {
            ImagePickHelper.INSTANCE.setSelectListener(null);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the take-photo code is handled. Index 0 is read as the camera grant and index 1 as
        // the storage grant, and an empty result array skips both checks and goes straight to
        // takePhoto.
        switch (requestCode) {
            case PERMISSION_REQUEST_TAKE_PHOTO:
                if (grantResults.length != 0) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(mContext.getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings));
                        return;
                    }

                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(mContext.getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings));
                        return;
                    }
                }

                // The catch also absorbs a ClassCastException when mContext is not an Activity.
                try {
                    takePhoto((Activity) mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void renderEmojiMode() {
        // The helper is built with the current mTargetId, so setTargetId must run before the first
        // emoji open for the id to reach it.
        if (null == mFaceHelper) {
            mFaceHelper = new SelectFaceHelper(mContext, vFaceEmojiPanel, IM5ConversationType.PRIVATE, mTargetId);
            mFaceHelper.setFaceOpreateListener(faceOperateListener);
        }
        // Coming from text mode, the keyboard is hidden first and the panel swap waits 150 ms,
        // letting the keyboard close before the emoji panel shows. mPanelMode becomes 1
        // immediately, before the delayed swap runs.
        if (mPanelMode == 0) {
            hideSoftKeyboard();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    vRecordPanel.setVisibility(GONE);
                    vFaceEmojiPanel.setVisibility(VISIBLE);

                    iftvRecord.setTextColor(ResUtil.getColor(R.color.black_60));
                    iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice));
                    iftvEmoji.setTextColor(ResUtil.getColor(R.color.primary_100));
                    iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_select));
                    iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
                    iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

                    if (mPanelListener != null) mPanelListener.onClickEmojiBtn();
                    if (null != mFaceHelper) {
                        mFaceHelper.onVisible(VISIBLE);
                    }
                }
            }, 150);
        } else {
            hideSoftKeyboard();
            vRecordPanel.setVisibility(GONE);
            vFaceEmojiPanel.setVisibility(VISIBLE);

            iftvRecord.setTextColor(ResUtil.getColor(R.color.black_60));
            iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice));
            iftvEmoji.setTextColor(ResUtil.getColor(R.color.primary_100));
            iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_select));
            iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
            iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

            if (mPanelListener != null) mPanelListener.onClickEmojiBtn();
            if (null != mFaceHelper) {
                mFaceHelper.onVisible(VISIBLE);
            }
        }
        mPanelMode = 1;
    }

    @Override
    public void renderIdleMode() {
        // Returns early when the view is already idle, and during a recording so a dismiss cannot
        // hide the record panel mid-gesture.
        if (mPanelMode == 3 || isStartRecordAction) {
            return;
        }

        hideSoftKeyboard();

        iftvRecord.setTextColor(ResUtil.getColor(R.color.black_60));
        iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice));
        iftvEmoji.setTextColor(ResUtil.getColor(R.color.black_60));
        iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_bigger));
        iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
        iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

        vRecordPanel.setVisibility(GONE);
        vFaceEmojiPanel.setVisibility(GONE);

        mPanelMode = 3;

        if (null != mFaceHelper) {
            mFaceHelper.onVisible(GONE);
        }
    }

    @Override
    public void renderRecordMode() {
        // Same 150 ms delay as emoji mode when leaving the keyboard; mPanelMode becomes 2 right
        // away.
        if (mPanelMode == 0) {
            hideSoftKeyboard();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    vRecordPanel.setVisibility(VISIBLE);
                    vFaceEmojiPanel.setVisibility(GONE);

                    iftvRecord.setTextColor(ResUtil.getColor(R.color.primary_100));
                    iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice_select));
                    iftvEmoji.setTextColor(ResUtil.getColor(R.color.black_60));
                    iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_bigger));

                    iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
                    iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

                    if (mPanelListener != null) mPanelListener.onClickRecordBtn();

                    if (null != mFaceHelper) {
                        mFaceHelper.onVisible(GONE);
                    }
                }
            }, 150);
        } else {
            hideSoftKeyboard();
            vRecordPanel.setVisibility(VISIBLE);
            vFaceEmojiPanel.setVisibility(GONE);
            iftvRecord.setTextColor(ResUtil.getColor(R.color.primary_100));
            iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice_select));
            iftvEmoji.setTextColor(ResUtil.getColor(R.color.black_60));
            iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_bigger));

            iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
            iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

            if (mPanelListener != null) mPanelListener.onClickRecordBtn();
            if (null != mFaceHelper) {
                mFaceHelper.onVisible(GONE);
            }
        }
        mPanelMode = 2;
    }

    @Override
    public void renderTextMode() {
        // Repeated taps on the editor return here without resetting anything. This mode does not
        // hide or show the keyboard itself.
        if (mPanelMode == 0) {
            return;
        }

        iftvRecord.setTextColor(ResUtil.getColor(R.color.black_60));
        iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice));
        iftvEmoji.setTextColor(ResUtil.getColor(R.color.black_60));
        iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_bigger));

        iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
        iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

        vRecordPanel.setVisibility(GONE);
        vFaceEmojiPanel.setVisibility(GONE);
        mPanelMode = 0;

        if (null != mFaceHelper) {
            mFaceHelper.onVisible(GONE);
        }
    }

    @Override
    public void renderVoiceCallMode() {
        hideSoftKeyboard();

        iftvRecord.setTextColor(ResUtil.getColor(R.color.black_60));
        iftvRecord.setText(ResUtil.getString(R.string.ic_record_voice));
        iftvEmoji.setTextColor(ResUtil.getColor(R.color.black_60));
        iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_bigger));

        iftAlbum.setTextColor(ResUtil.getColor(R.color.black_60));
        iftCamera.setTextColor(ResUtil.getColor(R.color.black_60));

        vRecordPanel.setVisibility(GONE);
        vFaceEmojiPanel.setVisibility(GONE);

        if (null != mFaceHelper) {
            mFaceHelper.onVisible(GONE);
        }
    }

    public void saveDraft(long targetId) {
        if (android.text.TextUtils.isEmpty(etContent.getText().toString())) {
            ChatDraftManager.getInstance().remove(targetId);
        } else {
            ChatDraftManager.getInstance().save(targetId, ParseEmojiMsgUtil.convertToMsg(etContent.getText(), mContext));
        }
    }

    /**
     * A stillBanTime of -1 selects the permanent-ban text in setBannedTips.
     */
    public void setBannedChat(boolean isBannedChat, long stillBanTime) {
        if (isBannedChat) {
            showBannedView();
            setBannedTips(stillBanTime);
        } else {
            hideBannedView();
        }
    }

    public void setCardImage(String cardImage) {
        mCardImage = cardImage;
    }

    public void setNickName(String nickName) {
        mNickname = nickName;
    }

    public void setOnPanelListener(OnPanelListener listener) {
        mPanelListener = listener;
    }

    public void setSceneName(String sceneName) {
        mSceneName = sceneName;
    }

    public void setSceneType(int sceneType) {
        mSceneType = sceneType;
    }

    /**
     * Only sets the flag; the send button's look is driven by the text watcher.
     */
    public void setSendBtnEnabled(boolean enable) {
        mIsEnableSendMsg = enable;
    }

    @Override
    public void setSource(String source) {
        mSource = source;
    }

    public void setStartRecordAnimTime(int startRecordAnimTime) {
        mStartRecordAnimTime = startRecordAnimTime;
    }

    /**
     * Keeps the raw string for analytics and the voice changer. On a parse failure, such as "abc",
     * mTargetId keeps whatever it held before.
     */
    public void setTargetId(String targetId) {
        mTargetIdStr = targetId;
        try {
            mTargetId = Long.parseLong(mTargetIdStr);
        } catch (Exception ignored) {
        }
    }

    public void setTrackUrl(String trackUrl) {
        this.mTrackUrl = trackUrl;
    }

    public void takePhoto(Activity activity) {
        // Opens the camera for one shot with original-size selection and no cropping, capping the
        // original's longer side at 2500 when compressing. A captured image goes to openPreview;
        // an empty or null result shows a failure toast.
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_CAMERA_CLICK", "targetId", mTargetIdStr);
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                // 支持原图
                .setEnableSelectOrigin(true)
                // 不支持裁剪
                .setEnableCrop(false)
                .setLanguage(AppManager.INSTANCE.isZhiya() ? 2 : 1)
                .setOriginCompressMaxSideLength(2500)
                .build();
        LizhiImagePicker imagePicker = LizhiImagePicker.getInstance();
        imagePicker.setAppPkgName(activity.getPackageName());
        imagePicker.openCameraSingle(activity, functionConfig, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                if (mediaList == null || mediaList.isEmpty()) {
                    ShowUtils.toast("Pictures failed");
                } else {
                    openPreview(activity, mediaList);
                }
            }
        });
    }

    /**
     * Mirrors lockItem and hides the same lock icons under the same config condition.
     */
    public void unlockItem() {
        iftvVoiceCallLock.setVisibility(GONE);

        if (ConfigCenter.Companion.isSupportCameraAndAlbum()) {
            iftAlbumLock.setVisibility(GONE);
            iftCameraLock.setVisibility(GONE);
        }
    }

    /**
     * Unlike callTouchUpIfNeed, this reports a cancel (true) when the finger was last out of
     * range. Either way the button shrinks and the flag is cleared.
     */
    private void cancelVoiceRecordIfNeed() {
        if (isStartRecordAction) {
            if (mIsOutOfRange) {
                if (mPanelListener != null) {
                    mPanelListener.onFinishRecord(true);
                }
            } else {
                if (mPanelListener != null) {
                    mPanelListener.onFinishRecord(false);
                }
            }
            startRecordAnimation(false);
        }
        isStartRecordAction = false;
    }

    /**
     * Inflates the stub only once. After inflation the stub has no parent, so later calls leave
     * clBannedView as first set.
     */
    private void ensureInitBannedView() {
        View viewStub = findViewById(R.id.clChatBannedTips);
        if (viewStub instanceof ViewStub) {
            if (((ViewStub) viewStub).getParent() != null) {
                clBannedView = ((ViewStub) viewStub).inflate();
            }
        }
    }

    /**
     * Restores the editor, the clickable icons and their normal colour that showBannedView
     * changed.
     */
    private void hideBannedView() {
        if (clBannedView == null) {
            return;
        }

        clBannedView.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        iftvRecord.setClickable(true);
        iftvEmoji.setClickable(true);
        iftCamera.setClickable(true);
        iftAlbum.setClickable(true);
        iftvVoiceCall.setClickable(true);

        int color = ResUtil.getColor(R.color.black_60);
        iftvRecord.setTextColor(color);
        iftvEmoji.setTextColor(color);
        iftCamera.setTextColor(color);
        iftAlbum.setTextColor(color);
        iftvVoiceCall.setTextColor(color);
    }

    private synchronized void initView() {
        // Up to four lines of wrapped text, with the cursor placed after any existing content.
        etContent.setSingleLine(false);
        etContent.setMaxLines(4);
        etContent.setEllipsize(null);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.setSelection(etContent.length());

        iftvEmoji.setVisibility(VISIBLE);
        iftvSendMsg.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewComponent() {
        // Banned-view children are not looked up here; they live in the ViewStub and are found
        // lazily.
        vRecordPanel = findViewById(R.id.vRecordPanel);
        etContent = findViewById(R.id.etContent);
        iftvEmoji = findViewById(R.id.iftEmoji);
        iftAlbum = findViewById(R.id.iftAlbum);
        iftCamera = findViewById(R.id.iftCamera);
        iftAlbumLock = findViewById(R.id.iftAlbumLock);
        iftCameraLock = findViewById(R.id.iftCameraLock);
        iftvSendMsg = findViewById(R.id.iftSendMsg);
        iftvRecord = findViewById(R.id.iftvRecord);
        iftvRecording = findViewById(R.id.iftvRecording);
        tvHowToCancelHint = findViewById(R.id.tvHowToCancelHint);
        tvHowToRecordHint = findViewById(R.id.tvHowToRecordHint);
        tvMagic = findViewById(R.id.ift_magic);
        iftvVoiceCall = findViewById(R.id.iftvVoiceCall);
        iftvVoiceCallLock = findViewById(R.id.iftvVoiceCallLock);
        vFaceEmojiPanel = findViewById(R.id.editor_keyboard_layout);
        vCountDownRecord = findViewById(R.id.vCountDownRecord);

        // The config is read again below; the delayed check compares against this snapshot.
        mIsSupportAlbum = ConfigCenter.Companion.isSupportCameraAndAlbum();
        if (ConfigCenter.Companion.isSupportCameraAndAlbum()) {
            iftCamera.setVisibility(VISIBLE);
            iftAlbum.setVisibility(VISIBLE);
        } else {
            iftCamera.setVisibility(GONE);
            iftAlbum.setVisibility(GONE);
        }

        delayCheckCameraAndAlbumStatus();

        initView();

        // Every refusal returns false, so the gesture is not claimed and recording never starts.
        vCountDownRecord.setOnTouchListener(new OnTouchListener() {
            float downX = 0;
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Recording is refused while a live room, group space or audio conflict is
                    // active, each with its own toast.
                    if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                        ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first));
                        return false;
                    }

                    if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                        ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天));
                        return false;
                    }

                    if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                        ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_lianmai_is_in_progress_and_voice_cannot_be_sent_for_time_being));
                        return false;
                    }
                }

                // When sending is disabled, every event is refused, but the toast is shown only on
                // the press.
                if (!mIsEnableSendMsg) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ShowUtils.toast(ResUtil.getString(R.string.add_black_list_can_not_chat));
                    }
                    return false;
                }

                // Requires PrivateChatActivity as the context. When the permission check fails,
                // the press is refused.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !PermissionUtil.checkPermissionInActivity((PrivateChatActivity) mContext, PERMISSION_REQUEST_PRIVATE_CHAT, PermissionUtil.PermissionEnum.RECORD)) {
                    return false;
                }

                // A press during the enlarge or shrink animation is ignored so the animations
                // never overlap.
                if (event.getAction() == MotionEvent.ACTION_DOWN && null != mAnimSetEnlarge) {
                    return false;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isStartRecordAction = true;
                        mIsOutOfRange = false;
                        downX = event.getX();
                        downY = event.getY();

                        // Without a listener the flag is still set, but no animation or recording
                        // starts.
                        if (mPanelListener != null) {
                            startRecordAnimation(true);
                            mPanelListener.onStartRecord();

                        }
                        // Claiming the press lets the following MOVE and UP events reach this
                        // listener.
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A release outside the button cancels the message (true); a release
                        // inside sends it (false).
                        if (isStartRecordAction) {
                            if (mIsOutOfRange) {
                                if (mPanelListener != null) {
                                    mPanelListener.onFinishRecord(true);
                                }
                            } else {
                                if (mPanelListener != null) {
                                    mPanelListener.onFinishRecord(false);
                                }
                            }

                        }

                        isStartRecordAction = false;
                        // Runs even when no recording started, which re-enables the controls and
                        // shrinks the button.
                        startRecordAnimation(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();

                        // y 大于 0 时手指仍在范围内，滑到上方才算取消
                        if (isOutsideOfRange((int) moveX, (int) moveY)) {
                            // Example: a finger dragged 40 px above the top gives y = -40, so the
                            // else branch shows the red release-to-cancel hint, and a release
                            // there reports true.
                            mIsOutOfRange = false;
                            if (isStartRecordAction) {
                                tvHowToCancelHint.setText(ResUtil.getString(R.string.im_chat_control_panel_view_slip_your_finger_cancel_sending));
                                tvHowToCancelHint.setTextColor(ResUtil.getColor(R.color.black_30));
                            } else {
                                // Reached only when no recording is active, so the cancel hint is
                                // hidden.
                                tvHowToCancelHint.setVisibility(INVISIBLE);
                            }
                        } else {
                            mIsOutOfRange = true;

                            tvHowToCancelHint.setVisibility(VISIBLE);
                            tvHowToCancelHint.setText(ResUtil.getString(R.string.im_chat_control_panel_view_release_your_finger_cancel_sending));
                            tvHowToCancelHint.setTextColor(ResUtil.getColor(R.color.function_danger));
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initViewComponentFeature() {
        // This view is the click listener for all controls; onClick dispatches them.
        etContent.setOnClickListener(this);
        iftvEmoji.setOnClickListener(this);
        iftAlbum.setOnClickListener(this);
        iftCamera.setOnClickListener(this);
        iftvSendMsg.setOnClickListener(this);
        iftvRecord.setOnClickListener(this);
        tvMagic.setOnClickListener(this);
        iftvVoiceCall.setOnClickListener(this);

        etContent.addTextChangedListener(new TextWatcher() {
            int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During a recording the send button stays disabled and the listener is not told
                // about text changes.
                if (isStartRecordAction) {
                    return;
                }

                // Any non-empty text, even whitespace, enables the send button; onMsgSendBtnClick
                // rejects blank text later.
                if (s.toString().length() > 0) {
                    iftvSendMsg.setEnabled(true);
                    sendMessageIsEnable(true);
                } else {
                    iftvSendMsg.setEnabled(false);
                    sendMessageIsEnable(false);
                }
                lastLength = s.length();

                if (mPanelListener != null) mPanelListener.onPanelTextChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void onImageMsgSendClick(List<BaseMedia> mediaList) {
        if (mediaList == null || mediaList.size() < 1) {
            return;
        }
        BaseMedia media = mediaList.get(0);
        ImageMessageInfo info = new ImageMessageInfo();

        if (!TextUtils.isNullOrEmpty(media.thumbPath)) {
            info.thumbUri = Uri.parse("file://" + media.thumbPath);
        }
        info.originUri = Uri.parse("file://" + media.originPath);
        info.width = media.width;
        info.height = media.height;
        info.isOrigin = media.isOrigin;
        // mPanelListener is called here without a null check.
        mPanelListener.onImageMsgSend(info);
    }

    /**
     * Sends the converted text when sending is enabled, the text is non-empty and a listener
     * exists. For example, "   " shows the blank-message toast and returns, keeping the text,
     * while every other path clears the editor afterwards.
     */
    private void onMsgSendBtnClick() {
        if (mIsEnableSendMsg) {
            if (!android.text.TextUtils.isEmpty(etContent.getText().toString()) && mPanelListener != null) {
                if ("".equals(EmptyTextUtils.trimContent(etContent.getText().toString()))) {
                    ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_cannot_send_blank_messages));
                    return;
                }

                mPanelListener.onTextMsgSend(ParseEmojiMsgUtil.convertToMsg(etContent.getText(), mContext), null, null);

            } else {
                ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_please_enter_to_send_chat_message));
            }
        } else {
            ShowUtils.toast(getResources().getString(R.string.string_unable_to_send));
        }
        etContent.setText("");
    }

    private void onVoiceCallBtnClick() {
        if (null != mPanelListener) {
            mPanelListener.onClickVoiceCallBtn();
        }
    }

    private void openImageSelector() {
        // Images picked here are tagged with source "photo", while camera shots are tagged with
        // "camera" in openPreview.
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PHOTO_CLICK", "targetId", mTargetIdStr);
        ImagePickHelper.INSTANCE.selectImage(mContext, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PHOTO_SEND_CLICK", "targetId", mTargetIdStr, "source", "photo");
                onImageMsgSendClick(mediaList);
            }
        });
    }

    /**
     * Shows the camera result in a single-select preview with send enabled and download, camera
     * and crop turned off. The confirmed list is sent through onImageMsgSendClick.
     */
    private void openPreview(Activity activity, List<BaseMedia> mediaList) {
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                // 单张选取
                .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                // 普通预览
                .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                // 不支持下载
                .setEnableDownload(false)
                // 支持发送
                .setEnableSend(true)
                .setLanguage(AppManager.INSTANCE.isZhiya() ? 2 : 1)
                //不支持拍照
                .setEnableCamera(false)
                // 不支持裁剪
                .setEnableCrop(false)
                .build();
        LizhiImagePicker imagePicker = LizhiImagePicker.getInstance();
        imagePicker.setAppPkgName(mContext.getPackageName());
        imagePicker.previewMultipleImage(activity, functionConfig, mediaList, new ImagePickerSelectListener() {
            @Override
            public void onImageSelected(List<BaseMedia> mediaList) {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_PHOTO_SEND_CLICK", "targetId", mTargetIdStr, "source", "camera");
                onImageMsgSendClick(mediaList);
            }
        });
    }

    /**
     * One-shot check one second after init, delivered on the main thread. If the camera/album
     * config changed since initViewComponent, it updates both buttons and the snapshot.
     */
    private void delayCheckCameraAndAlbumStatus() {
        Observable.just("")
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(str -> {
                    if (mIsSupportAlbum != ConfigCenter.Companion.isSupportCameraAndAlbum()) {
                        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/emoji/widget/ChatControlPanelView");
                        LogzTagUtils.d("delayCheckCameraAndAlbumStatus %s", ConfigCenter.Companion.isSupportCameraAndAlbum());
                        if (ConfigCenter.Companion.isSupportCameraAndAlbum()) {
                            iftCamera.setVisibility(View.VISIBLE);
                            iftAlbum.setVisibility(View.VISIBLE);
                        } else {
                            iftCamera.setVisibility(View.GONE);
                            iftAlbum.setVisibility(View.GONE);
                        }
                        mIsSupportAlbum = ConfigCenter.Companion.isSupportCameraAndAlbum();
                    }
                });
    }

    /**
     * Changes only the send button's disabled look and icon colour; callers pair it with
     * setEnabled.
     */
    private void sendMessageIsEnable(boolean isEnable) {
        if (isEnable) {
            iftvSendMsg.setDisable(false);
            iftvSendMsg.setIconColor(ResUtil.getColor(R.color.white_100));
        } else {
            iftvSendMsg.setDisable(true);
            iftvSendMsg.setIconColor(ResUtil.getColor(R.color.black_12));
        }
    }

    private void setBannedTips(long stillBanTime) {
        // The TextView exists only after the ViewStub is inflated, so it is looked up on first
        // use.
        if (tvBannedTips == null) {
            tvBannedTips = findViewById(R.id.tvBannedTips);
        }
        // -1 selects the permanent-ban text; any other value is the format argument of the
        // timed-ban text.
        if (stillBanTime == -1) {
            tvBannedTips.setText(ResUtil.getString(R.string.你被永久封禁));
        } else {
            tvBannedTips.setText(ResUtil.getString(R.string.你被禁言中_还有x小时解封, stillBanTime));
        }
    }

    /**
     * Also clears the editor text, so a later saveDraft removes the stored draft.
     */
    private void showBannedView() {
        ensureInitBannedView();
        clBannedView.setVisibility(View.VISIBLE);
        etContent.clearFocus();
        etContent.setText("");
        etContent.setVisibility(View.GONE);
        iftvRecord.setClickable(false);
        iftvEmoji.setClickable(false);
        iftCamera.setClickable(false);
        iftAlbum.setClickable(false);
        iftvVoiceCall.setClickable(false);

        int color = ResUtil.getColor(R.color.black_20);
        iftvRecord.setTextColor(color);
        iftvEmoji.setTextColor(color);
        iftCamera.setTextColor(color);
        iftAlbum.setTextColor(color);
        iftvVoiceCall.setTextColor(color);

        hideSoftKeyboard();
    }

    /**
     * Starting disables all other controls and scales the button to 1.5x over
     * mStartRecordAnimTime. Only when that animation ends do the countdown and cancel hint start,
     * so a release before then never starts the countdown. Stopping re-enables the controls and
     * scales back to 1.0.
     */
    private void startRecordAnimation(boolean isStart) {
        if (isStart) {
            if (null != mAnimSetEnlarge) {
                mAnimSetEnlarge.cancel();
                mAnimSetEnlarge = null;
            }

            iftvEmoji.setEnabled(false);
            iftvVoiceCall.setEnabled(false);
            iftvRecord.setEnabled(false);
            etContent.setEnabled(false);
            iftvSendMsg.setEnabled(false);
            sendMessageIsEnable(false);
            iftCamera.setEnabled(false);
            iftAlbum.setEnabled(false);

            mAnimSetEnlarge = new AnimatorSet();
            // Scaling starts from the current scale, so an interrupted animation continues
            // smoothly; a button at 1.2 grows from 1.2 to 1.5.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(vCountDownRecord, "scaleX", vCountDownRecord.getScaleX(), 1.5f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(vCountDownRecord, "scaleY", vCountDownRecord.getScaleY(), 1.5f);
            mAnimSetEnlarge.playTogether(scaleX, scaleY);
            mAnimSetEnlarge.setDuration(mStartRecordAnimTime);
            mAnimSetEnlarge.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    vCountDownRecord.start();
                    tvHowToRecordHint.setVisibility(GONE);

                    iftvRecording.setTextColor(ResUtil.getColor(R.color.black_20));

                    tvHowToCancelHint.setVisibility(VISIBLE);
                    tvHowToCancelHint.setText(ResUtil.getString(R.string.im_chat_control_panel_view_slip_your_finger_cancel_sending));
                    tvHowToCancelHint.setTextColor(ResUtil.getColor(R.color.black_30));

                    mAnimSetEnlarge = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled enlarge only clears the field, leaving the countdown and hints
                    // unstarted.
                    mAnimSetEnlarge = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimSetEnlarge.start();
        } else {
            // Cancelling the enlarge here stops it from starting the countdown after release.
            if (null != mAnimSetEnlarge) {
                mAnimSetEnlarge.cancel();
                mAnimSetEnlarge = null;
            }

            iftvEmoji.setEnabled(true);
            iftvVoiceCall.setEnabled(true);
            iftvRecord.setEnabled(true);
            etContent.setEnabled(true);
            iftCamera.setEnabled(true);
            iftAlbum.setEnabled(true);

            // The send state is restored from the editor text, since the text watcher was skipped
            // during recording.
            if (etContent.getText().toString().length() > 0) {
                iftvSendMsg.setEnabled(true);
                sendMessageIsEnable(true);

            } else {
                iftvSendMsg.setEnabled(false);
                sendMessageIsEnable(false);
            }

            mAnimSetEnlarge = new AnimatorSet();
            // Shrinks from the current scale; for example, a release at 1.3 animates 1.3 to 1.0.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(vCountDownRecord, "scaleX", vCountDownRecord.getScaleX(), 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(vCountDownRecord, "scaleY", vCountDownRecord.getScaleY(), 1.0f);
            mAnimSetEnlarge.playTogether(scaleX, scaleY);
            mAnimSetEnlarge.setDuration(mStartRecordAnimTime);
            mAnimSetEnlarge.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimSetEnlarge = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mAnimSetEnlarge = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimSetEnlarge.start();

            iftvRecording.setTextColor(ResUtil.getColor(R.color.black_100));

            // The countdown is stopped whether or not it had started.
            vCountDownRecord.closeAnimator();

            tvHowToRecordHint.setVisibility(VISIBLE);
            tvHowToCancelHint.setVisibility(GONE);
        }
    }

    private void viewInitial() {
        // The layout must be inflated before the lookups, and the lookups must finish before
        // listeners are attached.
        inflate(mContext, R.layout.view_chat_emoji_panel, this);
        initViewComponent();
        initViewComponentFeature();
    }

    /**
     * mTrackUrl, mSource, mSceneType and mSceneName are only passed on as voice-changer arguments.
     */
    private String mTrackUrl;

    private String mSource;

    private int mSceneType;

    private String mSceneName;


    /**
     * Callbacks from the emoji helper, wired on its first creation in renderEmojiMode.
     */
    private SelectFaceHelper.OnFaceOprateListener faceOperateListener = new SelectFaceHelper.OnFaceOprateListener() {
        @Override
        public void dismissEmoji() {
            renderIdleMode();
        }

        @Override
        public void showEmoji() {
            // Goes through onClick, so analytics and the emoji-mode switch run as for a real tap.
            iftvEmoji.performClick();
        }

        @Override
        public void onFaceDeleted() {
            // substring(selIndex - 1) takes everything from one before the cursor, so the bracket
            // rule applies only when the cursor is at the end. For example, "hi[smile]" with the
            // cursor at 9 deletes from index 2 to 9, leaving "hi"; a cursor mid-text deletes one
            // character.
            int selIndex = etContent.getSelectionStart();
            String content = etContent.getText().toString();
            if (selIndex > 0) {
                String tmp = content.substring(selIndex - 1);
                if ("]".equals(tmp)) {
                    int end = content.lastIndexOf("[");
                    etContent.getText().delete(end, selIndex);
                    return;
                }
                etContent.getText().delete(selIndex - 1, selIndex);
            }
        }

        @Override
        public void onFaceSelected(SpannableString face) {
            if (null != face) {
                // The emoji span is inserted at the cursor, not appended.
                etContent.getText().insert(etContent.getSelectionStart(), face);
            }
        }

        @Override
        public void onClickHotEmoji(WeShineEmotion emotion) {
            if (mPanelListener != null) {
                mPanelListener.onClickHotEmoji(emotion);
            }
        }

        @Override
        public void onClickGIFImg(GIFObject obj) {
            // After a GIF is sent, the emoji icon is reset to its unselected glyph and colour.
            mPanelListener.onClickGIFImg(obj);
            iftvEmoji.setTextColor(ResUtil.getColor(R.color.black_30));
            iftvEmoji.setText(ResUtil.getString(R.string.ic_im_emoji_bigger));
        }
    };
}
