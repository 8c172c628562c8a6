/*
 * Runs the bottom bar of a party room, switching between a collapsed row of action buttons and an
 * expanded comment editor that sits above either the soft keyboard or an emoji panel of the same
 * height. Shared flags drive every redraw. isEmojiMode and keyboardHeight decide where
 * lyBottomInput sits and what onRenderBottomView may show, and the seat flags decide which mic and
 * music buttons appear. The constructor wires the views, listeners and EventBus before it creates
 * the presenter, so presenter is null while initView runs. Comments are sent through the
 * presenter, and seat changes come back through renderSeatButtonStatus.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.db.YouthMode;
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil;
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.SharedPreferencesLiveUtils;
import com.dorvinia.squeak.live.myroom.presenters.PartyBottomInputPresenter;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.event.PartyShowAtUserEvent;
import com.dorvinia.squeak.live.party.event.PartyWaitingCountEvent;
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper;
import com.dorvinia.squeak.live.party.views.PasteEditText;
import com.dorvinia.squeak.live.party.views.emoji.SelectFaceHelper;
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of IPartyBottomInputComponent and as the click listener for every button
 * set in initListener, so one onClick switch on view id serves all of them.
 */
public class PartyBottomInputComponent extends BaseMvpComponent implements IPartyBottomInputComponent.IView, View.OnClickListener {

    private IconFontTextView btnMusic;
    private IconFontTextView btnMyRoomMicOperate;
    private ImageView btnGift;
    private TextView btnOperate;
    private View groupGameGuide;
    private View groupOptContainer;
    // 底部输入区
    private LinearLayout lyBottomInput;
    private IconFontTextView iftEmoji;
    private IconFontTextView iftSendMessage;
    private PasteEditText etComment;

    private View viewTemple;
    private RelativeLayout rlOptPanel;

    private View mViewBottomInputBg;
    private IconFontTextView btnComment;
    private TextView tvWaitingStatus;
    private IconFontTextView btnMyRoomGameOperate;

    /**
     * Set and cleared only by the PasteEditText error callbacks; while true, the send button shows
     * an error toast instead of sending.
     */
    private boolean hasEditTextError;
    /**
     * True while the emoji panel replaces the soft keyboard; onKeyBoardHide, onRenderBottomView
     * and onEditorContentClick branch on it.
     */
    private boolean isEmojiMode = false;
    /**
     * Recorded only in onKeyBoardShow, when the editor has focus; before any keyboard has been
     * shown it is 0, which sizes the emoji panel to zero height.
     */
    private int keyboardHeight;

    //=================表情========================
    private RelativeLayout mAddFaceToolView;
    /**
     * Created lazily on the first emoji button click and bound to mAddFaceToolView as its
     * container.
     */
    private SelectFaceHelper mFaceHelper;

    private IPartyProcessComponent.IView mRootComponent;

    private Context mContext;
    private long mPartyId = 0;

    /**
     * Shows the root's progress dialog while a direct seat join is in flight; the success and
     * failure paths both dismiss it.
     */
    private DirectJoinSeatHelper.ICallback mJoinSeatCallback = new DirectJoinSeatHelper.ICallback() {
        @Override
        public void onStartRequest() {
            mRootComponent.showProgressDialog();
        }

        @Override
        public void onResponseJoinSuccess() {
            mRootComponent.hideProgressDialog();
        }

        @Override
        public void onResponseJoinFail() {
            mRootComponent.hideProgressDialog();
        }
    };

    IPartyBottomInputComponent.IPresenter presenter;

    /**
     * mRootComponent must be assigned before initView, because initView calls setSeatButtonStatus,
     * which asks the root whether the user is the hostess.
     */
    public PartyBottomInputComponent(Long partyId, IPartyProcessComponent.IView rootView, View itemView) {
        mPartyId = partyId;
        mRootComponent = rootView;
        mContext = mRootComponent.getActivityContext();
        initView(itemView);
        initListener();

        // Created last, so nothing reached from initView or initListener during construction may
        // call into presenter.
        presenter = new PartyBottomInputPresenter(partyId, this);
    }

    // region Override methods.
    @Override
    public void clearInputFiledFocus() {
        if (etComment != null) {
            etComment.clearFocus();
        }
    }

    @Override
    public String getEditText() {
        // Builds the outgoing message by passing the editor's current Editable through
        // ParseEmojiMsgUtil.convertToMsg, rather than returning the raw text.
        return ParseEmojiMsgUtil.convertToMsg(etComment.getText(), mContext);
    }

    @Override
    public IBasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void hideAllKeyboard() {
        // In emoji mode the flag is cleared before onKeyBoardHide(0) is called, so that call takes
        // its collapse branch and restores the button row; otherwise only the system keyboard is
        // dismissed.
        if (isEmojiMode) {
            isEmojiMode = false;
            //移除表情面板
            mAddFaceToolView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            //显示底部表情切换布局
            onKeyBoardHide(0);
            iftEmoji.setText(R.string.ic_emoji);
        } else {
            hideSoftKeyboard();
        }
    }

    @Override
    public boolean isEditorFrameVisible() {
        // The emoji panel counts as open whenever its layout height is above 0, which only
        // showEmojiKeyboard sets.
        return mAddFaceToolView.getLayoutParams().height > 0;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btnMusic) {
            if (mRootComponent.isHostess()) {
                mRootComponent.showBgMusicPanel();
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.live_music_op_tips));
            }
        } else if (v.getId() == R.id.btnMyRoomMicOperate) {
            // Marks that the mic toggle came from this button; setSeatButtonStatus resets the flag
            // when the next seat state is applied.
            mClickOpenMicBtn = true;
            presenter.operateMicState();
        } else if (v.getId() == R.id.btnOperate) {
            mRootComponent.showOperatePanel();
        } else if (v.getId() == R.id.btnGift) {
            GiftExtraInfoManager.INSTANCE.setSource("icon");
            mRootComponent.showGiftPopup();
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GIFT_CLICK", "partyId", mPartyId);
        } else if (v.getId() == R.id.iftSendMessage) {
            // The tracking call is made here as well because the early return skips the shared
            // trackViewOnClick at the end of the method.
            if (hasEditTextError) {
                ShowUtils.toast(ResUtil.getString(R.string.live_chat_error));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            presenter.sendComment(getEditText());
        } else if (v.getId() == R.id.ift_emoji) {
            onEmojiEditBtnClick();
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_KEYBOARD_EMOJI_CLICK", "partyId", mPartyId);
        } else if (v.getId() == R.id.vCommonFakeBg) {
            hideAllKeyboard();
        } else if (v.getId() == R.id.btnMyRoomGameOperate) {
            groupGameGuide.setVisibility(View.GONE);
            mRootComponent.showGameDialog();
        } else if (v.getId() == R.id.btnComment) {
            // The root may consume the comment click by returning true; only when it does not is
            // the editor opened with no @-name.
            if (!mRootComponent.onCommentBtnClick()) {
                showEtComment(null);
            }
        } else if (v.getId() == R.id.tvSeatIcon) {
            // Tapping the seat icon while seated asks for confirmation before leaving; otherwise
            // it requests a direct join for seat index 0 through the shared helper.
            if (mIsOnSeat) {
                showSureToLeaveDialog();
            } else {
                DirectJoinSeatHelper.getInstance().requestJoinPartySeat(mPartyId, 0, mJoinSeatCallback);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called when the keyboard closes. Outside emoji mode it collapses the editor back to the
     * transparent button row and redraws the mic and music buttons from the stored seat flags. In
     * emoji mode it keeps the white expanded editor, because the emoji panel now fills the
     * keyboard's place.
     */
    @Override
    public void onKeyBoardHide(int height) {
        if (!isEmojiMode) {
            iftEmoji.setVisibility(View.GONE);
            iftSendMessage.setVisibility(View.GONE);
            etComment.setVisibility(View.GONE);
            lyBottomInput.setTranslationY(0);
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.getContext(), R.color.transparent));
            mViewBottomInputBg.setVisibility(View.GONE);

            groupOptContainer.setVisibility(View.VISIBLE);
            // These mirror the checks in setSeatButtonStatus but read the stored flags, since seat
            // updates made while the editor had focus skipped the mic button.
            if (mIsOnSeat) {
                if (mIsOpenMic) {
                    btnMyRoomMicOperate.setText(ResUtil.getString(R.string.ic_party_operation_open_mic));
                } else {
                    btnMyRoomMicOperate.setText(btnMyRoomMicOperate.getContext().getResources().getText(R.string.ic_party_operation_close_mic));
                }
                btnMyRoomMicOperate.setVisibility(View.VISIBLE);
            } else {
                btnMyRoomMicOperate.setVisibility(View.GONE);
            }

            if (mIsOnSeat && mRootComponent != null && mRootComponent.isHostess()) {
                btnMusic.setVisibility(View.VISIBLE);
            } else {
                btnMusic.setVisibility(View.GONE);
            }

            // Translation has just been reset to 0 and isEmojiMode is false, so this call shows
            // the options panel again.
            onRenderBottomView();

            setLastSelection();
            return;
        }

        // This branch is reached in emoji mode: the bar stays at its normal position with the
        // emoji panel below it, and the editor stays multi-line, up to 5 lines.
        iftEmoji.setVisibility(View.VISIBLE);
        iftSendMessage.setVisibility(View.VISIBLE);
        lyBottomInput.setTranslationY(0);
        lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.getContext(), R.color.white));
        onRenderBottomView();
        etComment.setSingleLine(false);
        etComment.setMaxLines(5);
        etComment.setTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_80));
        etComment.setHintTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_20));

        mViewBottomInputBg.setVisibility(View.VISIBLE);
        // The mic button stays hidden while the expanded editor is showing.
        btnMyRoomMicOperate.setVisibility(View.GONE);
    }

    /**
     * 键盘显示
     *
     * @param keyboardHeight 键盘的高度
     */
    @Override
    public void onKeyBoardShow(int keyboardHeight) {
        // Keyboard events are ignored unless the comment editor has focus, so a keyboard opened
        // for another field leaves the bar alone.
        if (etComment.hasFocus()) {
            this.keyboardHeight = keyboardHeight;
            // Cancels the 200dp downward offset that showEtComment applies before requesting the
            // keyboard.
            etComment.setTranslationY(0);
            iftEmoji.setVisibility(View.VISIBLE);
            iftSendMessage.setVisibility(View.VISIBLE);
            etComment.setVisibility(View.VISIBLE);

            etComment.setSingleLine(false);
            etComment.setMaxLines(5);
            etComment.setTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_80));
            etComment.setHintTextColor(ContextCompat.getColor(etComment.getContext(), R.color.color_000000_20));

            // 键盘编辑组件向上偏移
            lyBottomInput.setTranslationY(-keyboardHeight);
            // The bar was just shifted up by the full keyboard height, so onRenderBottomView below
            // will not show the options panel unless that height is 0.
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.getContext(), R.color.white));
            mViewBottomInputBg.setVisibility(View.VISIBLE);

            groupOptContainer.setVisibility(View.GONE);
            groupGameGuide.setVisibility(View.GONE);
            btnMyRoomMicOperate.setVisibility(View.GONE);
            onRenderBottomView();
            setLastSelection();
        }
    }


    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        // Pairs with the conditional register in initView; the guard keeps a second destroy from
        // unregistering an unknown subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefreshYouthModeStatus(YouthMode youthMode) {
        // Only hides the gift button; a closed youth mode does not show it again here.
        if (youthMode.isOpen) {
            btnGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenderBottomView() {
        // The gift button is hidden on every render, whatever the youth-mode state.
        btnGift.setVisibility(View.GONE);
        // The options panel is shown only when the bar is at rest and not in emoji mode. It is
        // never hidden here, so callers that expand the editor hide the surrounding groups
        // themselves.
        if (lyBottomInput.getTranslationY() == 0 && !isEmojiMode) {
            rlOptPanel.setVisibility(View.VISIBLE);
            btnOperate.setVisibility(View.VISIBLE);
            viewTemple.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers @-user requests on the main thread; the name is appended to any existing
     * draft and the editor is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAtUser(PartyShowAtUserEvent event) {
        showEtComment(event.userName);
    }

    @Override
    public void onToastTip(String tip) {
        mRootComponent.showToast(tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaitingCountUpdate(PartyWaitingCountEvent event) {
        if (event != null) {
            // Shows the waiting count prefixed with a plus sign, for example count 3 gives "+3".
            tvWaitingStatus.setText("+" + event.count);
        }
    }

    @Override
    public void renderSeatButtonStatus(boolean isOnMic, boolean isWaiting, boolean isOpenMic) {
        // Redraws only when a seat flag or the hostess state has changed, so repeated identical
        // updates do no view work. mIsHost is refreshed first so the next comparison uses the
        // current role.
        if (isOnMic != mIsOnSeat || isWaiting != mIsWaiting || isOpenMic != mIsOpenMic || mIsHost != mRootComponent.isHostess()) {
            mIsHost = mRootComponent.isHostess();
            setSeatButtonStatus(isOnMic, isWaiting, isOpenMic);
        }
    }


    @Override
    public void sendComment(String content) {
        presenter.sendComment(content);
    }

    @Override
    public void setEditText(String s) {
        etComment.setText(s);
    }

    /**
     * Ignores the argument; the presenter is fixed when the component is constructed.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {
    }

    @Override
    public void showGuideForBanned() {
        // Assumes mContext is an Activity and anchors the bubble above the operate button.
        showTipsContent((Activity) mContext,
                btnOperate,
                mContext.getString(R.string.tip_unblock_blacklist),
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the tip clears the first-ban preference, so it is shown only
                        // until the user closes it once.
                        SharedPreferencesLiveUtils.setFirstBanParty(false);
                    }
                });
    }

    @Override
    public void triggerOnMic() {
        // Does nothing when already seated, or when the root decides a phone-binding dialog must
        // come first for request code 103; otherwise it opens the waiting panel for seat index 0.
        if (mIsOnSeat) {
            return;
        }
        if (mRootComponent.isNeedShowBindPhoneDialog(103)) {
            return;
        }
        mRootComponent.showWaitingPanel(mPartyId, 0);
    }

    /**
     * Caps the editor's total length while still accepting the part of a typed or pasted chunk
     * that fits.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Counts the characters that remain after the span being replaced. For example, with
            // max 200, dest length 198 and an insertion replacing nothing, destInputCount is 198
            // and availableCount is 2.
            int destInputCount = dest.length() - (dend - dstart);
            int availableCount = mMaxLength - destInputCount;
            // Returning an empty string rejects the whole input once the limit is reached.
            if (availableCount <= 0) {
                return "";
            } else {
                int sourceInputCount = end - start;
                // Per the InputFilter contract, null accepts the source unchanged.
                if (availableCount >= sourceInputCount) {
                    return null;
                } else {
                    // Keeps only the first availableCount characters of the source: in the
                    // example, a 5-character paste starting at index 0 becomes subSequence(0, 2).
                    int filterToIndex = availableCount + start;
                    return source.subSequence(start, filterToIndex);
                }
            }
        }
    }
    // endregion


    // region Private methods.

    /**
     * 隐藏表情框
     */
    private void hideEmojiKeyboard() {
        // Collapsing the panel to height 0 is what makes isEditorFrameVisible return false.
        mAddFaceToolView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Returns the window to resize mode for the soft keyboard, undoing the pan mode that
        // showEmojiKeyboard sets.
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        iftEmoji.setText(R.string.ic_emoji);
    }


    /**
     * 隐藏输入法
     */
    private void hideSoftKeyboard() {
        // Uses the editor's window token, so the call needs etComment to be attached to a window.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);//强制隐藏键盘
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
            public void afterTextChanged(Editable s) {
                // The send button gets one background while the editor is empty and another once
                // it has any text.
                if (s == null || s.length() == 0) {
                    iftSendMessage.setBackground(ResUtil.getDrawable(R.drawable.shape_white_d6d6d6_bg));
                } else {
                    iftSendMessage.setBackground(ResUtil.getDrawable(R.drawable.shape_send_msg_bg));
                }
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        btnMusic.setOnClickListener(this);
        btnMyRoomMicOperate.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnOperate.setOnClickListener(this);
        btnMyRoomGameOperate.setOnClickListener(this);
        iftSendMessage.setOnClickListener(this);
        iftEmoji.setOnClickListener(this);
        mViewBottomInputBg.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        // Limits comments to 200 characters using the filter above.
        etComment.setFilters(new InputFilter[]{new MaxTextLengthFilter(200)});
        etComment.setOnPasteCallback(new PasteEditText.OnPasteCallback() {
            @Override
            public void onPaste() {
                // A paste brings up the soft keyboard only when the emoji panel is not open, so
                // pasting in emoji mode keeps the panel.
                if (!isEditorFrameVisible()) {
                    showSoftKeyboard();
                }
            }
        });
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on the finger lift only, so one tap is handled and tracked once.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onEditorContentClick();
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INPUTBOX_CLICK", "partyId", mPartyId);
                }
                // Returning false leaves the touch to the EditText's own handling, so focus and
                // cursor placement still happen.
                return false;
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
    }

    /**
     * The views must be looked up before setSeatButtonStatus, because it reads and writes the mic,
     * music and waiting views.
     */
    private void initView(View view) {
        lyBottomInput = view.findViewById(R.id.lyBottomInput);
        btnMusic = view.findViewById(R.id.btnMusic);
        btnMyRoomMicOperate = view.findViewById(R.id.btnMyRoomMicOperate);
        btnOperate = view.findViewById(R.id.btnOperate);
        viewTemple = view.findViewById(R.id.viewTemple);
        rlOptPanel = view.findViewById(R.id.rlOptPanel);
        btnGift = view.findViewById(R.id.btnGift);
        iftEmoji = view.findViewById(R.id.ift_emoji);
        iftSendMessage = view.findViewById(R.id.iftSendMessage);
        etComment = view.findViewById(R.id.etComment);
        mAddFaceToolView = view.findViewById(R.id.editor_keyboard_layout);
        mViewBottomInputBg = view.findViewById(R.id.vCommonFakeBg);
        tvWaitingStatus = view.findViewById(R.id.btnWaitingStatus);
        groupOptContainer = view.findViewById(R.id.groupOptContainer);
        btnComment = view.findViewById(R.id.btnComment);
        btnMyRoomGameOperate = view.findViewById(R.id.btnMyRoomGameOperate);
        groupGameGuide = view.findViewById(R.id.groupGameGuide);

        // Applies the initial all-false seat state, which hides the mic button and the waiting
        // label and shows no music button.
        setSeatButtonStatus(mIsOnSeat, mIsWaiting, mIsOpenMic);

        initEtComment();
        onRenderBottomView();
        lyBottomInput.setTranslationY(0);
        // Subscribes for the @-user and waiting-count events; onLifeCycleDestroy undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void isNeedShowGuide() {
        // Shows the game guide only the first time and clears the preference right away, then
        // hides it after 5 seconds on the main handler.
        if (SharedPreferencesLiveUtils.getIsFirstTimeOpenParty()) {
            groupGameGuide.setVisibility(View.VISIBLE);
            SharedPreferencesLiveUtils.setIsFirstTimeOpenParty(false);
            ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    groupGameGuide.setVisibility(View.GONE);
                }
            }, 5 * 1000);
        } else {
            groupGameGuide.setVisibility(View.GONE);
        }
    }

    /**
     * 当编辑框被点击时,由于底部表情面板存在的位置不同,所以要做不同的处理
     */
    private void onEditorContentClick() {
        // When the user taps the editor while the emoji panel is open, it leaves emoji mode and
        // lifts the bar by the last keyboard height, ready for the soft keyboard that the tap
        // brings up.
        if (isEmojiMode) {
            isEmojiMode = false;
            //移除表情面板
            lyBottomInput.setTranslationY(-keyboardHeight);
            hideEmojiKeyboard();
        }
    }

    private void onEmojiEditBtnClick() {
        // The face helper and its listener are set up once and reused by later toggles.
        if (null == mFaceHelper) {
            this.mFaceHelper = new SelectFaceHelper(mContext, mAddFaceToolView);
            mFaceHelper.setFaceOpreateListener(faceOperateListener);
        }
        // Switches from emoji panel to keyboard: the bar is lifted, the keyboard is requested, and
        // the panel collapses with resize mode restored.
        if (isEditorFrameVisible()) {
            isEmojiMode = false;
            lyBottomInput.setTranslationY(-keyboardHeight);
            //键盘类型切换
            showSoftKeyboard();
            hideEmojiKeyboard();
        } else {
            // Switches from keyboard to emoji panel: the flag is set first, so the onKeyBoardHide
            // that follows the keyboard closing keeps the editor expanded.
            isEmojiMode = true;
            lyBottomInput.setTranslationY(0);
            hideSoftKeyboard();
            showEmojiKeyboard();
        }
    }

    private void setLastSelection() {
        if (etComment == null) {
            return;
        }
        // Moves the cursor to the end of any existing draft; with empty text the selection is left
        // as it is.
        Editable etable = etComment.getText();
        if (etable != null && etable.length() > 0) {
            etComment.setSelection(etable.length());
        }
    }

    /**
     * Last applied seat state; onKeyBoardHide reads these to redraw buttons that were skipped
     * while the editor had focus.
     */
    private boolean mIsOnSeat = false;
    public boolean mIsWaiting = false;
    private boolean mIsOpenMic = false;
    /**
     * Hostess state as of the last redraw, compared in renderSeatButtonStatus to catch role
     * changes.
     */
    private boolean mIsHost = false;

    private void setSeatButtonStatus(boolean isOnSeat, boolean isWaitingSeat, boolean isMicOn) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/components/PartyBottomInputComponent");
        LogzTagUtils.d("PartyBottomInputComponent 底部输入状态 isOnSeat = %s ,isOpenMic = %s ,isWaiting = %s", new Object[]{isOnSeat, isMicOn, isWaitingSeat});
        // The mic button is left alone while the editor has focus, so the expanded input is not
        // disturbed; onKeyBoardHide redraws it later from the stored flags.
        if (!etComment.hasFocus()) {
            if (isOnSeat) {
                if (isMicOn) {
                    btnMyRoomMicOperate.setText(ResUtil.getString(R.string.ic_party_operation_open_mic));
                } else {
                    btnMyRoomMicOperate.setText(btnMyRoomMicOperate.getContext().getResources().getText(R.string.ic_party_operation_close_mic));
                }
                btnMyRoomMicOperate.setVisibility(View.VISIBLE);
            } else {
                btnMyRoomMicOperate.setVisibility(View.GONE);
            }
        }

        // The music button appears only for a seated hostess.
        if (isOnSeat && mRootComponent != null && mRootComponent.isHostess()) {
            btnMusic.setVisibility(View.VISIBLE);
        } else {
            btnMusic.setVisibility(View.GONE);
        }

        if (isWaitingSeat) {
            tvWaitingStatus.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the waiting label's space in the layout.
            tvWaitingStatus.setVisibility(View.INVISIBLE);
        }

        // The flags are stored after the views are updated, so renderSeatButtonStatus compares
        // against what is actually shown.
        mClickOpenMicBtn = false;
        mIsOnSeat = isOnSeat;
        mIsWaiting = isWaitingSeat;
        mIsOpenMic = isMicOn;
    }

    private void showEmojiKeyboard() {
        // The panel takes the last recorded keyboard height, so switching between panel and
        // keyboard keeps the bar in the same place.
        mAddFaceToolView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight));
        // Pan mode stops the window from resizing while the panel stands in for the keyboard.
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        iftEmoji.setText(R.string.ic_key_panel);
    }

    private void showEtComment(String userName) {
        // 设置键盘位置
        // 首先判断是否有添加@, 有则追加, 没有则设置
        if (!TextUtils.isEmpty(userName)) {
            String content;
            // An @-name is appended to an existing draft instead of replacing it; for example,
            // draft "hi " and name "@Ann" give "hi @Ann".
            if (!TextUtils.isEmpty(etComment.getText())) {
                content = etComment.getText().toString();
                content += userName;
            } else {
                content = userName;
            }
            etComment.setText(content);
        }
        etComment.setVisibility(View.VISIBLE);
        // The editor starts offset 200dp downward; onKeyBoardShow resets the offset to 0 once
        // focus and the keyboard arrive.
        etComment.setTranslationY(ViewUtils.dipToPx(200f));
        showSoftKeyboard();
    }


    /**
     * 打开输入法
     */
    private void showSoftKeyboard() {
        // 先获取焦点
        etComment.requestFocus();
        // Focus is requested first because onKeyBoardShow acts only while etComment has focus.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
    }

    private void showSureToLeaveDialog() {
        // The leave dialog is shown only when the activity context is a BaseActivity, which
        // SafeDialog requires.
        if (mRootComponent.getActivityContext() instanceof BaseActivity) {
            new SafeDialog((BaseActivity) mRootComponent.getActivityContext(), CommonDialog.dialog(mRootComponent.getActivityContext(), ResUtil.getString(R.string.live_party_on_seat_operation_component_are_you_sure_about_wheat), "", mRootComponent.getActivityContext().getString(R.string.live_party_on_seat_operation_component_cancel), new Runnable() {
                @Override
                public void run() {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK", "partyId", mPartyId, "actionType", "cancel");
                }
            }, mRootComponent.getActivityContext().getString(R.string.live_party_on_seat_operation_component_sure), new Runnable() {
                @Override
                public void run() {
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_OPERATE_LEAVE_TOAST_CLICK", "partyId", mPartyId, "actionType", "sure");
                    // Confirming while offline shows a no-network toast and skips the leave
                    // request; both buttons are tracked with their action type.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        mRootComponent.showToast(ResUtil.getString(R.string.common_no_net_hint));
                        return;
                    }
                    presenter.leaveSeat();
                }
            })).show();
        }
    }

    /**
     * 显示提示
     */
    private void showTipsContent(Activity activity, View targetView, String tip,
                                 PopupWindow.OnDismissListener onDismissListener) {
        // Skips the tip for empty text, a missing anchor, or an activity that is finishing or
        // destroyed.
        if (TextUtils.isEmpty(tip) || null == targetView || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View popupView = layoutInflater.inflate(R.layout.layout_tips_live, null);
        BubbleTextView bubbleTextView = popupView.findViewById(R.id.popup_bubble);

        bubbleTextView.setText(tip);
        // The bubble is filled with a fixed color; the same tip text is set again below after the
        // popup window is created.
        bubbleTextView.setFillColor(Color.parseColor("#9AFFDD"));

        BubblePopupWindow popupWindow = new BubblePopupWindow(popupView, bubbleTextView);
        popupWindow.setCancelOnTouch(true);
        popupWindow.setCancelOnTouchOutside(true);

        bubbleTextView.setText(tip);

        popupWindow.setOnDismissListener(onDismissListener);
        popupWindow.showArrowTo(targetView, BubbleStyle.ArrowDirection.Down);
    }

    /**
     * Set by the mic button and reset by setSeatButtonStatus.
     */
    private boolean mClickOpenMicBtn = false;
    /**
     * Handles delete and insert requests from the emoji panel directly on the editor's Editable at
     * the cursor.
     */
    SelectFaceHelper.OnFaceOperateListener faceOperateListener = new SelectFaceHelper.OnFaceOperateListener() {
        @Override
        public void onFaceDeleted() {
            int selection = etComment.getSelectionStart();
            String text = etComment.getText().toString();
            // At cursor 0 there is nothing before it, so nothing is deleted.
            if (selection > 0) {
                // 光标前是表情的结尾时整段删除
                String selectStr = text.substring(selection - 1, selection);
                if ("]".equals(selectStr)) {
                    // When the character before the cursor is "]", it deletes back to the nearest
                    // "[" at or before that point. For example, in "hi[smile]" with the cursor at
                    // 9, "[" is found at 2 and characters 2 to 9 are removed, leaving "hi".
                    int end = text.lastIndexOf("[", selection - 1);
                    if (end >= 0) {
                        etComment.getText().delete(end, selection);
                        return;
                    }
                }
                // With no "]" before the cursor, or no matching "[", only the single character
                // before the cursor is removed.
                etComment.getText().delete(selection - 1, selection);
            }
        }

        @Override
        public void onFaceSelected(SpannableString spannableString) {
            if (spannableString != null) {
                // 获取光标所在位置
                int index = etComment.getSelectionStart();
                Editable editable = etComment.getText();
                // The selected emoji span is inserted at the cursor start; any selected text is
                // kept rather than replaced.
                editable.insert(index, spannableString);
            }
        }
    };
    // endregion

}
