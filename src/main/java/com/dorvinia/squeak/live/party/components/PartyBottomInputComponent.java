/*
 * Runs the bottom bar of a party room: a comment box with soft keyboard and emoji panel, a
 * join-seat or leave-seat button, a mic toggle, and gift, game and more buttons. The constructor
 * looks up the views, attaches listeners, creates the presenter and registers on EventBus, and
 * onLifeCycleDestroy unregisters. The bar's layout changes only through onKeyBoardShow and
 * onKeyBoardHide, which are driven from outside. isEmojiMode and the emoji panel's height decide
 * which layout those callbacks pick. Seat, queue and mic state is cached in three flags, drawn on
 * the seat button and copied into a shared UserInfoBlockVieModel.
 */
package com.dorvinia.squeak.live.party.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager;
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.party.event.PartyShowAtUserEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingCountEvent;
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper;
import com.dorvinia.squeak.live.party.presenters.PartyBottomInputPresenter;
import com.dorvinia.squeak.live.party.views.PasteEditText;
import com.dorvinia.squeak.live.party.views.emoji.SelectFaceHelper;
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager;
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view side of PartyBottomInputPresenter and routes every button click through one
 * onClick switch on view id. Anything that needs the room itself (toasts, panels, role, bind-phone
 * checks) is delegated to mRootComponent.
 */
public class PartyBottomInputComponent extends BaseMvpComponent implements IPartyBottomInputComponent.IView, View.OnClickListener {

    /**
     * Game dialog button, looked up by id btnPartyGameOperate; onRenderBottomView shows it only
     * for roles 0, 2, 3 and 4.
     */
    private IconFontTextView btnGame;

    public interface IProvider {
        boolean isOnSeat();

        boolean isOnWaitingQueue();
    }

    //view
    private Context mContext;
    /**
     * Whole input bar. Its translationY is set to minus the keyboard height while typing, and
     * onRenderBottomView reads a nonzero value as "input expanded".
     */
    private LinearLayout lyBottomInput;

    // 等待区底部View
    private IconFontTextView btnComment; // 评论按钮
    /**
     * Seat button. A click asks to leave when mIsOnSeat is true, otherwise it opens the waiting
     * panel.
     */
    private View clSeat; // 排麦按钮
    private TextView tvWaitTitle;
    private IconFontTextView tvSeatIcon; // 排麦图标
    private View btnOperate; // 操作按钮
    /**
     * Shown only for roles 3 and 4 by onRenderBottomView.
     */
    private View viewTemple;

    // 在麦区底部View
    private RelativeLayout rlSeatPanel;
    private ImageView btnGift; // 礼物按钮
    // 底部view
    private IconFontTextView ift_emoji;//emoji按钮
    private IconFontTextView iftSendMessage; // 发送按钮
    private PasteEditText etComment;//评论内容输入框
    /**
     * Its layout height is the emoji panel's open flag: 0 means closed, keyboardHeight means open,
     * as read by isEditorFrameVisible.
     */
    private RelativeLayout mAddFaceToolView;//表情面板
    /**
     * Backdrop shown while typing; clicking it closes whichever keyboard is open.
     */
    private View mViewBottomInputBg; // 输入框底部背景

    private RelativeLayout rlOptPanel;
    /**
     * Shows "+count" from PartyWaitingCountEvent, visible only for role 3 with a positive count.
     */
    private TextView btnWaitingNum;
    private IconFontTextView btnMyRoomMicOperate;
    private View vSeatDivider;
    private View groupGameGuide;
    private View llOptContainer;

    /**
     * Created in the constructor after the views and listeners exist, so every click handler can
     * use it.
     */
    IPartyBottomInputComponent.IPresenter presenter;

    //属性
    private long mPartyId = 0;
    private IPartyProcessComponent.IView mRootComponent;//父组件

    /**
     * Recorded only in onKeyBoardShow while etComment has focus. Until a keyboard has been shown
     * it stays 0, so an emoji panel opened before then gets height 0 and isEditorFrameVisible
     * still reports it closed.
     */
    private int keyboardHeight;//键盘高度
    /**
     * True while the emoji panel takes the soft keyboard's place; it makes onKeyBoardHide keep the
     * expanded layout.
     */
    private boolean isEmojiMode = false;//当前是否是emoji输入模式
    /**
     * Set and cleared by PasteEditText's error callbacks; while true, the send button only shows
     * an error toast.
     */
    private boolean hasEditTextError = false; // 文本框里输入的文本是否有错误

    private SelectFaceHelper mFaceHelper; // 表情面板辅助类

    /**
     * These three flags mirror the last drawn seat state. renderSeatButtonStatus compares against
     * them to skip redraws, and their initial false values make initView draw the not-on-seat,
     * not-waiting state.
     */
    private boolean mIsOnSeat = false;
    private boolean mIsWaiting = false;
    private boolean mIsOpenMic = false;

    /**
     * Set when the user taps the mic toggle and cleared each time setSeatButtonStatus redraws the
     * seat state.
     */
    private boolean mClickOpenMicBtn = false;

    /**
     * mContext must be set before initView, because setSeatButtonStatus casts it to
     * FragmentActivity. EventBus registration comes last, so events only arrive once the views and
     * the presenter exist.
     */
    public PartyBottomInputComponent(Long partyId, IPartyProcessComponent.IView parentComponent, View combineView) {
        this.mPartyId = partyId;
        this.mRootComponent = parentComponent;
        this.mContext = mRootComponent.getActivityContext();
        initView(combineView);
        initListener();
        presenter = new PartyBottomInputPresenter(partyId, this);
        EventBus.getDefault().register(this);
    }

    /**
     * 隐藏表情输入框
     */
    private void hideEmojiKeyboard() {
        // Height 0 both hides the panel and makes isEditorFrameVisible return false.
        mAddFaceToolView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // ADJUST_RESIZE lets the window resize for the soft keyboard again; showEmojiKeyboard
        // switches it to ADJUST_PAN.
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ift_emoji.setText(R.string.ic_emoji);
    }

    /**
     * Uses etComment's window token, so the keyboard is dismissed for the window that holds the
     * comment box.
     */
    private void hideSoftKeyboard() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }

    private void initEtComment() {
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button turns grey when the box is empty or null and gets the active
                // background once it has at least one character.
                if (editable == null || editable.length() == 0) {
                    iftSendMessage.setBackground(ResUtil.getDrawable(R.drawable.shape_white_d6d6d6_bg));
                } else {
                    iftSendMessage.setBackground(ResUtil.getDrawable(R.drawable.shape_send_msg_bg));
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        btnComment.setOnClickListener(this);
        clSeat.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnOperate.setOnClickListener(this);
        iftSendMessage.setOnClickListener(this);
        ift_emoji.setOnClickListener(this);
        mViewBottomInputBg.setOnClickListener(this);
        btnGame.setOnClickListener(this);
        btnMyRoomMicOperate.setOnClickListener(this);

        // Input longer than 200 characters is trimmed by MaxTextLengthFilter below.
        etComment.setFilters(new InputFilter[]{new MaxTextLengthFilter(200)});
        etComment.setOnPasteCallback(new PasteEditText.OnPasteCallback() {
            @Override
            public void onPaste() {
                // Pasting raises the soft keyboard unless the emoji panel is open, so an open
                // panel stays in place.
                if (!isEditorFrameVisible()) {
                    showSoftKeyboard();
                }
            }
        });
        etComment.setOnCatchErrorListener(new PasteEditText.OnCatchErrorListener() {
            @Override
            public void onCatchError() {
                hasEditTextError = true;
            }

            @Override
            public void onSuccess() {
                hasEditTextError = false;
            }
        });

        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on ACTION_UP only. Returning false lets the EditText still handle the touch
                // itself, so focus and caret placement work as usual.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onEditorContentClick();
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INPUTBOX_CLICK", "partyId", mPartyId);
                }
                return false;
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView(View combineView) {
        // Every lookup must succeed, because initListener and setSeatButtonStatus dereference
        // these fields without null checks.
        lyBottomInput = combineView.findViewById(R.id.lyBottomInput);

        btnComment = combineView.findViewById(R.id.btnComment);
        clSeat = combineView.findViewById(R.id.clSeat);
        tvWaitTitle = combineView.findViewById(R.id.tvWaitTitle);
        tvSeatIcon = combineView.findViewById(R.id.tvSeatIcon);
        btnOperate = combineView.findViewById(R.id.btnOperate);
        viewTemple = combineView.findViewById(R.id.viewTemple);

        rlSeatPanel = combineView.findViewById(R.id.rlSeatPanel); // 在麦区
        btnGift = combineView.findViewById(R.id.btnGift);

        ift_emoji = combineView.findViewById(R.id.ift_emoji);
        iftSendMessage = combineView.findViewById(R.id.iftSendMessage);
        etComment = combineView.findViewById(R.id.etComment);
        mAddFaceToolView = combineView.findViewById(R.id.editor_keyboard_layout);
        mViewBottomInputBg = combineView.findViewById(R.id.vCommonFakeBg);

        rlOptPanel = combineView.findViewById(R.id.rlOptPanel);
        btnWaitingNum = combineView.findViewById(R.id.btnWaitingNum);
        btnMyRoomMicOperate = combineView.findViewById(R.id.btnMyRoomMicOperate);
        vSeatDivider = combineView.findViewById(R.id.vSeatDivider);
        btnGame = combineView.findViewById(R.id.btnPartyGameOperate);
        groupGameGuide = combineView.findViewById(R.id.groupGameGuide);
        llOptContainer = combineView.findViewById(R.id.llOptContainer);
        // Draws the starting seat state from the all-false flags.
        setSeatButtonStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);

        isNeedShowGuide();
        initEtComment();
    }

    /**
     * Role 4 leaves the guide's visibility unchanged. Otherwise the guide shows only while the
     * stored first-time flag is true; the flag is cleared at once and the guide hides itself after
     * 3000 ms on the main handler.
     */
    private void isNeedShowGuide() {
        if (mRootComponent.getUserFirstRole() == 4) {
            return;
        }
        if (SharedPreferencesLiveUtils.getIsFirstTimeSeatMic()) {
            groupGameGuide.setVisibility(View.VISIBLE);
            SharedPreferencesLiveUtils.setIsFirstTimeSeatMic(false);
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupGameGuide.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            groupGameGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the text while the emoji panel is open lifts the bar by keyboardHeight right away,
     * because the soft keyboard will take the panel's place, and then collapses the panel.
     */
    private void onEditorContentClick() {
        if (isEmojiMode) {
            isEmojiMode = false;
            lyBottomInput.setTranslationY(-keyboardHeight);
            hideEmojiKeyboard();
        }
    }

    /**
     * 点击表情按钮操作
     */
    private void onEmojiEditBtnClick() {
        // The face helper is built lazily on the first emoji click and reused after that.
        if (null == mFaceHelper) {
            mFaceHelper = new SelectFaceHelper(mContext, mAddFaceToolView);
            mFaceHelper.setFaceOpreateListener(faceOperateListener);
        }
        // Toggles between inputs. With the panel open, it lifts the bar and brings back the
        // keyboard. With it closed, it sets translation 0, because the panel now fills the
        // keyboard's space under the bar.
        if (isEditorFrameVisible()) {
            isEmojiMode = false;
            lyBottomInput.setTranslationY(-keyboardHeight);
            showSoftKeyboard();
            hideEmojiKeyboard();
        } else {
            isEmojiMode = true;
            lyBottomInput.setTranslationY(0);
            hideSoftKeyboard();
            showEmojiKeyboard();
        }
    }

    /**
     * Moves the caret to the end of the text. A null box or empty text is left alone.
     */
    private void setLastSelection() {
        if (etComment == null) {
            return;
        }
        Editable eable = etComment.getText();
        if (eable != null && eable.length() > 0) {
            etComment.setSelection(eable.length());
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setSeatButtonStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {

        LogzTagUtils.setTag("com/dorvinia/squeak/live/party/components/PartyBottomInputComponent");
        // The log arguments are in the order isOnSeat, isOpenMic, isWaiting to match the message's
        // placeholders.
        LogzTagUtils.d("PartyBottomInputComponent 底部输入状态 isOnSeat = %s ,isOpenMic = %s ,isWaiting = %s"
                , isOnSeat, isOpenMic, isWaiting);
        if (isOnSeat) {
            //在麦上
            btnMyRoomMicOperate.setVisibility(View.VISIBLE);
            vSeatDivider.setVisibility(View.VISIBLE);
            if (isOpenMic) {
                btnMyRoomMicOperate.setText(btnMyRoomMicOperate.getContext().getResources().getText(R.string.ic_party_operation_open_mic));
            } else {
                btnMyRoomMicOperate.setText(btnMyRoomMicOperate.getContext().getResources().getText(R.string.ic_party_operation_close_mic));
            }
            tvWaitTitle.setVisibility(View.GONE);
            tvSeatIcon.setText("\ue960"); // 停止按钮
            tvSeatIcon.clearAnimation();
            clSeat.setBackgroundResource(R.drawable.bg_party_join_seat_ok);
        } else {
            btnMyRoomMicOperate.setVisibility(View.GONE);
            vSeatDivider.setVisibility(View.GONE);
            if (isWaiting) { // 在排队中
                tvWaitTitle.setVisibility(View.VISIBLE);
                tvSeatIcon.setText("\ue932"); // loading
                tvWaitTitle.setText(ResUtil.getString(R.string.live_str_waiting_join));
                // Rotates about the icon's centre, one full turn every 2000 ms at constant speed
                // and without end; the other branches call clearAnimation to stop it.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                tvSeatIcon.setAnimation(rotateAnimation);
                clSeat.setBackgroundResource(R.drawable.bg_party_join_seat_ok);
            } else {
                tvWaitTitle.setVisibility(View.VISIBLE);
                tvSeatIcon.setText("\ue962"); // + 按钮
                tvSeatIcon.clearAnimation();
                tvWaitTitle.setText(ResUtil.getString(R.string.live_str_i_want_join));
                clSeat.setBackgroundResource(R.drawable.selector_party_join_seat);
            }
        }
        // The flags are stored after drawing, so the next renderSeatButtonStatus with the same
        // values is skipped.
        mClickOpenMicBtn = false;
        mIsOnSeat = isOnSeat;
        mIsWaiting = isWaiting;
        mIsOpenMic = isOpenMic;
        // Requires mContext to be a FragmentActivity, otherwise the cast throws. The
        // activity-scoped ViewModel shares the seat and mic state with other parts of the same
        // activity.
        UserInfoBlockVieModel userInfoBlockVieModel = ViewModelProviders.of(((FragmentActivity) mContext)).get(UserInfoBlockVieModel.class);
        userInfoBlockVieModel.setMicOpen(mIsOpenMic);
        userInfoBlockVieModel.setOnSeat(mIsOnSeat);
        userInfoBlockVieModel.setOnWaiting(isWaiting);
    }

    /**
     * 显示表情输入框
     */
    private void showEmojiKeyboard() {
        // The panel takes the last keyboard height so the bar stays where the keyboard had it.
        // ADJUST_PAN keeps the window from resizing while no soft keyboard is shown.
        mAddFaceToolView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight));
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        ift_emoji.setText(R.string.ic_key_panel);
    }

    private void showEtComment(String presetText) {
        if (!TextUtils.isEmpty(presetText)) {
            if (!TextUtils.isEmpty(etComment.getText())) {
                presetText = etComment.getText().toString() + presetText;
            }
            etComment.setText(presetText);
        }
        etComment.setVisibility(View.VISIBLE);
        showSoftKeyboard();
    }

    private void showSoftKeyboard() {
        // Focus is requested first, because onKeyBoardShow ignores keyboards that appear while
        // etComment lacks focus.
        etComment.requestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void clearInputFiledFocus() {
        if (etComment != null) {
            etComment.clearFocus();
        }
    }

    /**
     * Returns the box's content turned into message text by ParseEmojiMsgUtil, which is what the
     * send button passes to the presenter.
     */
    @Override
    public String getEditText() {
        // 将输入框里的表情转换成消息文本
        return ParseEmojiMsgUtil.convertToMsg(etComment.getText(), mContext);
    }

    @Override
    public IBasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void hideAllKeyboard() {
        if (isEmojiMode) {
            isEmojiMode = false;
            mAddFaceToolView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            onKeyBoardHide(0);
            ift_emoji.setText(R.string.ic_emoji);
        } else {
            hideSoftKeyboard();
        }
    }

    @Override
    public boolean isEditorFrameVisible() {
        // Open means a layout height above 0, which showEmojiKeyboard sets to keyboardHeight.
        return mAddFaceToolView.getLayoutParams().height > 0;
    }

    @Override
    public boolean isIsOnSeat() {
        return mIsOnSeat;
    }

    @Override
    public boolean isMicOpen() {
        return mIsOpenMic;
    }

    @Override
    public boolean isOnWaiting() {
        return mIsWaiting;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each path, including early returns, ends in one trackViewOnClick call, so every click is
        // reported once.
        if (v.getId() == R.id.btnComment) {
            // 评论按钮
            if (mRootComponent.isNeedShowBindPhoneDialog(101)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (mRootComponent.onCommentBtnClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showEtComment(null);
        } else if (v.getId() == R.id.clSeat) {
            //上麦按钮
            if (mIsOnSeat) {
                //下麦
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_CLICK", "partyId", mPartyId);
                showSureToLeaveDialog();
            } else {
                // isVoice is sent as 1 or 0 from the direct-join switch, together with the
                // parent's empty seat count.
                int isVoice = DirectJoinSeatHelper.getInstance().isJoinDirectSwitch() ? 1 : 0;
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MICROPHONE_CLICK", "partyId", mPartyId,
                        "micNum", mRootComponent.getEmptySeatCount(), "isVoice", isVoice,
                        "registerType", BindPhoneManager.INSTANCE.isNeedToBindPhone() ? "other" : "phone");
                //如果需要绑定的，弹绑定框
                if (mRootComponent.isNeedShowBindPhoneDialog(103)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //上麦 排麦
                mRootComponent.showWaitingPanel(mPartyId, 0);
            }
        } else if (v.getId() == R.id.btnMyRoomMicOperate) {
            // Without a network the mic toggle only shows a toast, and the presenter is not
            // called.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                mRootComponent.showToast(ResUtil.getString(R.string.common_no_net_hint));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Tapping the mic toggle also dismisses the first-time guide.
            groupGameGuide.setVisibility(View.GONE);
            mClickOpenMicBtn = true;
            presenter.operateMicState();
        } else if (v.getId() == R.id.btnOperate) {
            //更多按钮
            mRootComponent.showOperatePanel();
        } else if (v.getId() == R.id.btnGift) {
            GiftExtraInfoManager.INSTANCE.setSource("icon");
            //礼物按钮
            mRootComponent.showGiftPopup();
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFT_CLICK", "partyId", mPartyId);
        } else if (v.getId() == R.id.iftSendMessage) {
            // A recorded paste or input error blocks sending; the text is left in the box.
            if (hasEditTextError) {
                ShowUtils.toast(ResUtil.getString(R.string.live_chat_error));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 发送按钮
            presenter.sendComment(getEditText());
        } else if (v.getId() == R.id.ift_emoji) {
            //emoji按钮
            onEmojiEditBtnClick();
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_KEYBOARD_EMOJI_CLICK", "partyId", mPartyId);
        } else if (v.getId() == R.id.vCommonFakeBg) {
            // Tapping the backdrop closes either kind of keyboard through hideAllKeyboard.
            hideAllKeyboard();
        } else if (v.getId() == R.id.btnPartyGameOperate) {
            mRootComponent.showGameDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onKeyBoardHide(int height) {
        if (!isEmojiMode) {
            ift_emoji.setVisibility(View.GONE);
            iftSendMessage.setVisibility(View.GONE);
            clSeat.setVisibility(View.VISIBLE);
            if (etComment != null) {
                etComment.setVisibility(View.INVISIBLE);
                etComment.setSingleLine(true);
                etComment.setTextColor(ContextCompat.getColor(etComment.getContext(), R.color.white));
                etComment.setHintTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_ffffff_50));
            }
            lyBottomInput.setTranslationY(0);
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.getContext(), R.color.transparent));
            mViewBottomInputBg.setVisibility(View.GONE);
            // Called after the translation is reset to 0 and isEmojiMode is false, so
            // onRenderBottomView can show the role panels again.
            onRenderBottomView();
            setLastSelection();
        } else {
            ift_emoji.setVisibility(View.VISIBLE);
            iftSendMessage.setVisibility(View.VISIBLE);
            lyBottomInput.setTranslationY(0);
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.getContext(), R.color.white));
            // Here isEmojiMode is true, so onRenderBottomView only hides the role panels.
            onRenderBottomView();
            clSeat.setVisibility(View.GONE);
            if (etComment != null) {
                etComment.setVisibility(View.VISIBLE);
                etComment.setSingleLine(false);
                etComment.setMaxLines(5);
                etComment.setTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_80));
                etComment.setHintTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_20));
            }
            mViewBottomInputBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyBoardShow(int keyboardHeight) {
        if (etComment.hasFocus()) {
            this.keyboardHeight = keyboardHeight;
            ift_emoji.setVisibility(View.VISIBLE);
            iftSendMessage.setVisibility(View.VISIBLE);
            clSeat.setVisibility(View.INVISIBLE);
            if (etComment != null) {
                etComment.setVisibility(View.VISIBLE);
                etComment.setSingleLine(false);
                etComment.setMaxLines(5);
                etComment.setTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_80));
                etComment.setHintTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_20));
            }
            lyBottomInput.setTranslationY(-keyboardHeight);
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.getContext(), R.color.white));
            mViewBottomInputBg.setVisibility(View.VISIBLE);
            // Typing also dismisses the first-time guide.
            groupGameGuide.setVisibility(View.GONE);
            onRenderBottomView();
            setLastSelection();
        }
    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        // The isRegistered check makes a second destroy call harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefreshYouthModeStatus(YouthMode status) {
        // This only hides the gift button. onRenderBottomView checks the youth mode manager on its
        // own, and shows the gift button again while youth mode is off.
        if (status.isOpen) { // 开启了青少年模式屏蔽送礼
            btnGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenderBottomView() {
        rlSeatPanel.setVisibility(View.GONE);
        rlOptPanel.setVisibility(View.GONE);
        viewTemple.setVisibility(View.GONE);
        btnGift.setVisibility(View.GONE);
        btnGame.setVisibility(View.GONE);
        llOptContainer.setVisibility(View.GONE);
        if (lyBottomInput.getTranslationY() != 0f || isEmojiMode) {
            return;
        }
        switch (mRootComponent.getUserFirstRole()) {
            case 0:

                llOptContainer.setVisibility(View.VISIBLE);
                btnGame.setVisibility(View.VISIBLE);
                rlSeatPanel.setVisibility(View.VISIBLE);
                if (!YouthModeSceneManager.getInstance().isOpenYouthMode()) {
                    btnGift.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                llOptContainer.setVisibility(View.VISIBLE);
                btnGame.setVisibility(View.VISIBLE);
                rlSeatPanel.setVisibility(View.VISIBLE);
                rlOptPanel.setVisibility(View.VISIBLE);
                viewTemple.setVisibility(View.VISIBLE);

                if (!YouthModeSceneManager.getInstance().isOpenYouthMode()) {
                    btnGift.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                llOptContainer.setVisibility(View.VISIBLE);
                btnGame.setVisibility(View.VISIBLE);
                rlSeatPanel.setVisibility(View.VISIBLE);
                rlOptPanel.setVisibility(View.VISIBLE);
                if (!YouthModeSceneManager.getInstance().isOpenYouthMode()) {
                    btnGift.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                llOptContainer.setVisibility(View.VISIBLE);
                btnGame.setVisibility(View.VISIBLE);
                rlOptPanel.setVisibility(View.VISIBLE);
                viewTemple.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * @某个用户时，打开输入框并填入用户名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAtUser(PartyShowAtUserEvent partyAtUserInfoEvent) {
        showEtComment(partyAtUserInfoEvent.userName);
    }

    @Override
    public void onToastTip(String msg) {
        mRootComponent.showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaitingCountUpdate(PartyWaitingCountEvent partyWaitingCountEvent) {
        if (partyWaitingCountEvent != null) {
            // A count of 3 shows "+3" if the user's role is 3. A count of 0 still sets "+0" but
            // leaves it INVISIBLE, which keeps its space in the layout.
            btnWaitingNum.setText("+" + partyWaitingCountEvent.count);
            if (partyWaitingCountEvent.count > 0 && mRootComponent.getUserFirstRole() == 3) {
                btnWaitingNum.setVisibility(View.VISIBLE);
            } else {
                btnWaitingNum.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void renderSeatButtonStatus(boolean isOnSeat, boolean isWaiting, boolean isOpenMic) {
        // A state equal to the cached flags is skipped, so repeated pushes do not restart the
        // spinning animation or reset mClickOpenMicBtn.
        if (mIsOnSeat == isOnSeat && mIsWaiting == isWaiting && mIsOpenMic == isOpenMic) {
            return;
        }
        setSeatButtonStatus(isOnSeat, isWaiting, isOpenMic);
    }

    @Override
    public void sendComment(String comment) {
        presenter.sendComment(comment);
    }

    @Override
    public void setEditText(String comment) {
        etComment.setText(comment);
    }

    /**
     * Does nothing unless the activity context is a BaseActivity. Cancel only logs the choice.
     * Confirm logs it, then shows a toast without a network, or asks the presenter to leave the
     * seat.
     */
    public void showSureToLeaveDialog() {
        if (mRootComponent.getActivityContext() instanceof BaseActivity) {
            SafeDialog sureToLeaveDialog = new SafeDialog((BaseActivity) mRootComponent.getActivityContext(), CommonDialog.dialog(mRootComponent.getActivityContext()
                    , ResUtil.getString(R.string.live_party_on_seat_operation_component_are_you_sure_about_wheat)
                    , "", mRootComponent.getActivityContext().getString(R.string.live_party_on_seat_operation_component_cancel)
                    , new Runnable() {
                @Override
                public void run() {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK", "partyId", mPartyId, "actionType", "cancel");
                }
            }, mRootComponent.getActivityContext().getString(R.string.live_party_on_seat_operation_component_sure), new Runnable() {
                @Override
                public void run() {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK", "partyId", mPartyId, "actionType", "sure");
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        mRootComponent.showToast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    presenter.leaveSeat();
                }
            }));
            sureToLeaveDialog.show();
        }
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    /**
     * 触发上麦
     * 用于封装 触发上麦的入口
     * 首先判断需不需要绑定手机号码
     * 需要就弹窗
     * 不需要就显示排麦弹窗
     */
    @Override
    public void triggerOnMic() {
        // Follows the same steps as the seat button's join path but sends no analytics event. It
        // returns early when already on seat or when the bind-phone dialog was shown.
        if (mIsOnSeat) {
            return;
        }
        //如果需要绑定的，弹绑定框
        if (mRootComponent.isNeedShowBindPhoneDialog(103)) {
            return;
        }
        //上麦 排麦
        mRootComponent.showWaitingPanel(mPartyId, 0);
    }

    /**
     * Edits the comment box for the emoji panel. Delete removes either a whole bracketed tag or
     * one character before the caret, and select inserts at the caret.
     */
    private SelectFaceHelper.OnFaceOperateListener faceOperateListener = new SelectFaceHelper.OnFaceOperateListener() {
        @Override
        public void onFaceDeleted() {
            int selection = etComment.getSelectionStart();
            String text = etComment.getText().toString();
            if (selection > 0) {
                // text2 runs from just before the caret to the end, so it equals "]" only when the
                // caret is at the end and the last character is "]".
                String text2 = text.substring(selection - 1);
                int start = text.lastIndexOf("[");
                // For "hi[smile]" with the caret at 9, text2 is "]" and the last "[" is at 2, so
                // 2..9 is deleted and "hi" remains. In every other case, including a caret at 0,
                // at most one character is removed.
                if ("]".equals(text2) && start >= 0) {
                    int end = selection;
                    etComment.getText().delete(start, end);
                    return;
                }
                etComment.getText().delete(selection - 1, selection);
            }
        }

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) {
                // A null spannable from the panel is ignored.
                etComment.getText().insert(etComment.getSelectionStart(), spannableString);
            }
        }
    };

    //用于字数限制
    class MaxTextLengthFilter implements InputFilter {
        /**
         * The limit given in the constructor, 200 for the comment box.
         */
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left after the replaced range is removed. With limit 200, 195
            // characters and nothing selected, keep is 5, so pasting 8 characters keeps the first
            // 5 and shows a toast formatted with the limit.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int srcLength = end - start;
            if (keep < srcLength) {
                ShowUtils.toast(R.string.almost_input_how_much_words, mMaxLength);
            }
            // An empty string rejects the input, null accepts the source unchanged, and a
            // subsequence truncates it to keep characters.
            if (keep <= 0) {
                return "";
            } else if (keep >= srcLength) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);// 截断到剩余可输入的长度
            }
        }

    }

}
