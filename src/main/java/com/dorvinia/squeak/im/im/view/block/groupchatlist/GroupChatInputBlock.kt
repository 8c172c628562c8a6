/*
 * Runs the input bar of a group chat: text entry with per-group drafts, an emoji and GIF panel,
 * press-and-hold voice recording, album and camera images, and a ban banner that replaces the
 * controls while the user is muted. Each send call made here goes through the activity-scoped
 * GroupChatInputViewModel and passes the group id from IProvider as both the conversation target
 * and the group id. switchMode and mPanelMode keep the keyboard, emoji panel and record panel
 * consistent with each other. Ban updates from observed group info and from EventBus BanMsgBean
 * events both pass through changeBanedStatus, which merges them into curBanStatus; a timed ban
 * then drives a one-minute countdown on the main-thread handler.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageCallback
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig
import com.dorvinia.cylavik.middleware.imagepicker.model.PreviewMode
import com.dorvinia.cylavik.middleware.imagepicker.model.SelectMode
import com.dorvinia.cylavik.plugin.imagepicker.model.ImagePickHelper
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.asColor
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.WeShineEmotion
import com.dorvinia.squeak.common.base.event.MeetRoomFinishEvent
import com.dorvinia.squeak.common.base.event.RecorderStateChangedEvent
import com.dorvinia.squeak.common.base.event.RecorderTimeUpEvent
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil
import com.dorvinia.squeak.common.base.view.CountDownView
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupSendMsgLimitManager
import com.dorvinia.squeak.im.im.bean.BanMsgBean
import com.dorvinia.squeak.im.im.bean.GIFObject
import com.dorvinia.squeak.im.im.bean.ImageMessageInfo
import com.dorvinia.squeak.im.im.emoji.utils.SelectFaceHelper
import com.dorvinia.squeak.im.im.manager.ChatDraftManager
import com.dorvinia.squeak.im.im.sp.SharedPreferencesImUtils
import com.dorvinia.squeak.im.im.view.contract.IChatControlPanelView
import com.dorvinia.squeak.im.im.view.model.ChatListAnimatorViewModel
import com.dorvinia.squeak.im.im.view.viewmodel.GroupChatInputViewModel
import com.dorvinia.squeak.im.im.view.widgets.FixBytesEditView
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Every view lookup runs against containerView with a non-null assertion, so the root passed in
 * must contain every id used below or construction throws. fragment supplies the activity used for
 * ViewModels, the lifecycle for observers and permission requests, and mProvider supplies the
 * group id, the role and the keyboard callback.
 */
class GroupChatInputBlock(
    val fragment: Fragment,
    override var containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Set true when the input panel starts sliding out for a ban and set false once the following
     * slide-in ends; changeBanedStatus stops early while it is true, so a second ban update cannot
     * start a second pair of animations on top of the first.
     */
    private var isBanAnimationPlaying = false

    /**
     * Cleared by finger-up or cancel, time-up, callTouchUpIfNeed and cancelVoiceRecordIfNeed.
     * While it is true, text changes leave the send button alone, and the end-of-record paths only
     * report a status when it is still true, so one press reports at most once.
     */
    private var isStartRecordAction = false//是否进行或者说彻底处于语音录制状态中

    /**
     * Chooses the status reported when recording ends: true gives 2, false gives 3. It is reset on
     * each press and updated on every move event.
     */
    private var mIsOutOfRange: Boolean = false
    /**
     * Non-null while a grow or shrink scale animation of the record button is running; both
     * animations clear it when they end or are cancelled. A new press is refused while it is
     * non-null.
     */
    private var mAnimSetEnlarge: AnimatorSet? = null

    private var mPanelListener: IChatControlPanelView.OnPanelListener? = null
    private var mFaceHelper: SelectFaceHelper? = null

    /**
     * Used only as the "targetId" value of the photo and camera analytics events; it stays null
     * until setTargetId is called.
     */
    private var mTargetIdStr: String? = null

    private var mShowBanJob: Job? = null

    /**
     * Merged ban state. The first bean received is adopted as is and later ones are merged into it
     * with optMerge. freezeTimeout is counted in seconds: the countdown removes 60 from it per
     * minute and divides it by 60 for display.
     */
    private var curBanStatus: BanMsgBean? = null

    val TAG = "GroupChatInputBlock"
    /**
     * Request code matched in onRequestPermissionsResult before retrying takePhoto; there the
     * first grant result is treated as the camera grant and the second as the file grant.
     */
    private val PERMISSION_REQUEST_TAKE_PHOTO = 201

    /**
     * Last mode applied: 0 keeps the soft keyboard, 1 shows the emoji panel, 2 shows the record
     * panel, and 3 closes both panels and the keyboard. It starts at 3, and renderEmojiMode reads
     * it to decide whether to wait for the keyboard to close.
     */
    @IChatControlPanelView.PanelMode
    private var mPanelMode = 3
    /**
     * Changed only through setSendBtnEnabled. When false, the record button refuses touches with a
     * toast, and the send button shows a toast and discards the typed text.
     */
    private var mIsEnableSendMsg = true

    /**
     * All four ViewModels come from the activity's ViewModelProvider in init, so other blocks of
     * the same activity share the same instances and their LiveData.
     */
    private var mViewModel: GroupChatInputViewModel
    private var groupTopViewModel: GroupTopViewModel
    private var mGroupChatListViewModel: GroupChatListViewModel
    private val mChatListAnimatorViewModel: ChatListAnimatorViewModel

    /**
     * Main-looper handler that carries the ban countdown posts; onDestroy removes everything
     * queued on it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Captured once at construction. It is null if the fragment is not yet attached, and later
     * casts to Activity and calls to getSystemService rely on it being set.
     */
    private var mContext: Context? = fragment.activity

    companion object {
        /**
         * Used by checkPermission before the portrait's go-home flow, and matched in
         * onRequestPermissionsResult to open the app settings page when the permission is denied
         * and no rationale can be shown.
         */
        const val PERMISSION_REQUEST_RECORD = 401
    }

    /**
     * Runs in order: ViewModels, EventBus registration, draft restore, editor setup, listeners,
     * then observers. Properties declared below this block (runnable,
     * PERMISSION_REQUEST_PRIVATE_CHAT, mStartRecordAnimTime, mOnFaceOprateListener) are assigned
     * only after init returns, in declaration order, so code that runs during init must not read
     * them.
     */
    init {
        mViewModel =
            ViewModelProvider(fragment.activity as FragmentActivity)[GroupChatInputViewModel::class.java]
        groupTopViewModel =
            ViewModelProvider(fragment.activity as FragmentActivity)[GroupTopViewModel::class.java]
        mGroupChatListViewModel =
            ViewModelProvider(fragment.activity as FragmentActivity)[GroupChatListViewModel::class.java]
        mChatListAnimatorViewModel =
            ViewModelProvider(fragment.activity as FragmentActivity)[ChatListAnimatorViewModel::class.java]

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A non-empty saved draft reopens the bar in keyboard mode with the text in place, the
        // cursor at its end and send enabled. With no draft, the editor loses focus, send is
        // disabled and mode 3 closes every panel. The draft is put back with setText exactly as
        // saveDraft stored it.
        val draft = ChatDraftManager.getInstance().getDraft(mProvider.getGroupId())
        if (draft != null && !TextUtils.isEmpty(draft)) {
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setText(draft)
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setFocusable(true)
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!
                .setFocusableInTouchMode(true)
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!
                .setSelection(containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.length()) // 将光标移至文字末尾
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.requestFocus()
            // Mode 0 is the only mode that does not hide the soft keyboard, so focus requested
            // above is kept.
            switchMode(0)
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(true)
            sendMessageIsEnable(true)
        } else {
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.clearFocus()
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(false)
            sendMessageIsEnable(false)
            switchMode(3)
        }
        // Allows up to four visible lines without ellipsizing, so longer text scrolls inside the
        // editor and is not cut off.
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setSingleLine(false)
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setMaxLines(4)
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setEllipsize(null)
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setFocusable(true)
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!
            .setFocusableInTouchMode(true)
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!
            .setSelection(containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.length()) // 将光标移至文字末尾

        containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!.visibility = View.VISIBLE
        containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.visibility =
            View.VISIBLE

        // Touch handling for the hold-to-record button. An ACTION_DOWN is refused, returning false
        // without recording, when a live room or mini party is active, a group voice space is
        // open, audio is in use elsewhere, the rate limit trips, sending is disabled, the record
        // permission is missing, or the previous scale animation has not finished.
        containerView?.findViewById<CountDownView>(R.id.vCountDownRecord)!!
            .setOnTouchListener(object : View.OnTouchListener {
                var startX = 0f
                var startY = 0f

                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive
                            || ModuleServiceUtil.LiveService.module.isLiveInActivityStack
                        ) {
                            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                            return false
                        }
                        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                            return false
                        }
                        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                            ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_lianmai_is_in_progress_and_voice_cannot_be_sent_for_time_being))
                            return false
                        }
                        if (isLimitSend()) {
                            return false
                        }
                    }
                    // Checked on every action but toasts only on ACTION_DOWN, so a refused drag
                    // does not repeat the toast for each move event.
                    if (!mIsEnableSendMsg) {
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            ShowUtils.toast(ResUtil.getString(R.string.add_black_list_can_not_chat))
                        }
                        return false
                    }
                    // Requests the permission under PERMISSION_REQUEST_PRIVATE_CHAT (100), which
                    // onRequestPermissionsResult does not match. That property is declared after
                    // init but is read here only when a touch arrives, after construction, when it
                    // already holds 100.
                    if (event.action == MotionEvent.ACTION_DOWN
                        && !PermissionUtil.checkPermissionInActivity(
                            mContext as Activity?,
                            PERMISSION_REQUEST_PRIVATE_CHAT,
                            PermissionUtil.PermissionEnum.RECORD
                        )
                    ) {
                        return false
                    }
                    // Refuses a press while a grow or shrink animation is still running, so the
                    // button's scale state and enabled controls are not changed by two animations
                    // at once.
                    if (event.action == MotionEvent.ACTION_DOWN && mAnimSetEnlarge != null) {
                        return false
                    }
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Returning true claims the gesture so move and up events follow.
                            // Status 1 is posted 100 ms after the press, while the grow animation
                            // starts at once.
                            isStartRecordAction = true
                            mIsOutOfRange = false
                            startX = event.x
                            startY = event.y
                            ApplicationUtils.mMainHandler.postDelayed({
                                mViewModel.updateRecordStatus(1, mProvider.getGroupId())
                            }, 100L)
                            startRecordAnimation(true)
                            return true
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val x = event.x
                            val y = event.y
                            // isOutsideOfRange is true whenever y > 0, that is, the finger is
                            // below the button's top edge. Example: y = 40 keeps mIsOutOfRange
                            // false with the "slide to cancel" hint; y = -10, above the top edge,
                            // sets it true and shows the "release to cancel" hint in the danger
                            // colour.
                            if (isOutsideOfRange(x.toInt(), y.toInt())) {
                                mIsOutOfRange = false
                                // With no recording in progress, for example after time-up ended
                                // it while the finger is still down, the hint is hidden instead of
                                // being updated.
                                if (isStartRecordAction) {
                                    containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.text =
                                        ResUtil.getString(R.string.im_chat_control_panel_view_slip_your_finger_cancel_sending)
                                    containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!
                                        .setTextColor(ResUtil.getColor(R.color.color_000000_30))
                                } else {
                                    containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.visibility =
                                        View.INVISIBLE
                                }
                            } else {
                                mIsOutOfRange = true
                                containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.visibility =
                                    View.VISIBLE
                                containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.text =
                                    ResUtil.getString(R.string.im_chat_control_panel_view_release_your_finger_cancel_sending)
                                containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!
                                    .setTextColor(ResUtil.getColor(R.color.function_danger))
                            }
                        }
                        // Reports the end status only if the recording is still active, then
                        // shrinks the button either way. The branch falls through to return false.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            if (isStartRecordAction) {
                                if (mIsOutOfRange) {
                                    mViewModel.updateRecordStatus(2, mProvider.getGroupId())
                                } else {
                                    mViewModel.updateRecordStatus(3, mProvider.getGroupId())
                                }
                            }
                            isStartRecordAction = false
                            startRecordAnimation(false)
                        }
                    }
                    return false
                }
            })

        // Loads the user's card image, cropped to a circle, into the portrait; skipped when the
        // fragment has no activity.
        fragment.activity?.let {
            Glide.with(it)
                .load(UserManager.getMineUserInfo()?.cardImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(containerView?.findViewById<ImageView>(R.id.ivPortrait)!!)
        }

        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setOnClickListener {
            switchMode(0)
        }
        // Sends the analytics event, tells the host through onShowKeyboard, ends any recording in
        // progress with its normal end status, then opens the emoji panel.
        containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!.setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "exclusive_id", "AC2021122401",
                "\$title", "聊天室页",
                "\$element_name", "表情图标",
                "page_type", "chat",
                "page_business_id", mProvider.getGroupId(),
                "view_source", "groupIm"
            )
            mProvider.onShowKeyboard()
            cancelVoiceRecordIfNeed()
            switchMode(1)
        }
        containerView?.findViewById<IconFontTextView>(R.id.iftAlbum)!!.setOnClickListener {
            // A tap that the helper reports as a fast repeat within 800 ms is dropped, so one
            // double tap cannot open two pickers.
            if (ButtonUtils.isFastDoubleClick(-1, 800L)) {
                return@setOnClickListener
            }
            // isLimitSend shows its own toast, so the click only needs to stop here.
            if (isLimitSend()) {
                return@setOnClickListener
            }
            openImageSelector()
        }
        containerView?.findViewById<IconFontTextView>(R.id.iftCamera)!!.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(-1, 800L)) {
                return@setOnClickListener
            }
            if (isLimitSend()) {
                return@setOnClickListener
            }
            takePhoto(mContext as Activity?)
        }
        containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setOnClickListener {
            if (isLimitSend()) {
                return@setOnClickListener
            }
            onMsgSendBtnClick()
        }
        // Clears the record-new flag in SharedPreferencesImUtils before opening the record panel.
        containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!.setOnClickListener {
            if (isLimitSend()) {
                return@setOnClickListener
            }
            mProvider.onShowKeyboard()
            SharedPreferencesImUtils.setRecordNew(false)
            switchMode(2)
        }
        // The portrait only starts the permission and room-state checks in checkStatusAndGoHome;
        // repeated taps within 800 ms are dropped.
        containerView?.findViewById<ImageView>(R.id.ivPortrait)!!.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(-1, 800L)) {
                return@setOnClickListener
            }
            checkStatusAndGoHome()
        }
        // Keeps the send button in step with the text and forwards each change to the panel
        // listener. It does nothing while recording, so typing cannot re-enable the send button
        // that startRecordAnimation disabled; the button is recomputed from the text when
        // recording ends.
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!
            .addTextChangedListener(object : TextWatcher {
                var mOldLength = 0

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (isStartRecordAction) {
                        return
                    }
                    if (s.toString().length > 0) {
                        containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(true)
                        sendMessageIsEnable(true)
                    } else {
                        containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(false)
                        sendMessageIsEnable(false)
                    }
                    mOldLength = s.length
                    if (mPanelListener != null) {
                        mPanelListener!!.onPanelTextChanged(s.toString())
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }
            })

        initViewModelObs()
    }

    // 禁言倒计时，每分钟刷新一次剩余时长
    private var runnable = object : Runnable {
        override fun run() {
            curBanStatus?.apply {
                this.freezeTimeout = this.freezeTimeout!! - 60
            }
            updateBanTime((curBanStatus?.freezeTimeout!!) / 60)

            when {
                curBanStatus?.freezeTimeout!! <= 0 -> {
                    handler.removeCallbacks(this)
                    Logz.tag(TAG).d("禁言倒计时结束")

                    curBanStatus?.apply {
                        // At expiry a single ban becomes normal and a double ban becomes an
                        // all-ban; other types are left as they are.
                        when (this.type) {
                            BanMsgBean.TYPE_SINGLE_BAN -> {
                                this.type = BanMsgBean.TYPE_NORMAL
                            }
                            BanMsgBean.TYPE_DOUBLE_BAN -> {
                                this.type = BanMsgBean.TYPE_ALL_BAN
                            }
                            else -> {
                            }
                        }
                        // Passing curBanStatus back in merges it with itself and re-runs the
                        // banner logic for the new type.
                        changeBanedStatus(this)
                    }
                }
                else -> {
                    Logz.tag(TAG).d("禁言倒计时中====remainBanMin=" + curBanStatus?.freezeTimeout!! / 60)
                    handler.postDelayed(this, 60000L)
                }
            }
        }
    }

    /**
     * Request code for the record permission asked for from the record button's touch listener.
     */
    val PERMISSION_REQUEST_PRIVATE_CHAT = 100

    /**
     * Duration in milliseconds of both the grow and the shrink animation of the record button.
     */
    private var mStartRecordAnimTime = 200

    /**
     * Handed to SelectFaceHelper when it is created; it routes panel actions into the editor or
     * straight to the ViewModel as sends.
     */
    var mOnFaceOprateListener: SelectFaceHelper.OnFaceOprateListener =
        object : SelectFaceHelper.OnFaceOprateListener {
            override fun onFaceSelected(spanEmojiStr: SpannableString) {
                containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.apply {
                    // Inserts the emoji span at the cursor rather than appending it, so mid-text
                    // insertion keeps the text around it.
                    text!!.insert(this.selectionStart, spanEmojiStr)
                }
            }

            // A hot emoji is sent immediately as its own group message with an empty extra; the
            // typed text is left untouched.
            override fun onClickHotEmoji(model: WeShineEmotion) {
                mViewModel.sendRYEmojiMessage(
                    IM5ConversationType.GROUP,
                    "${mProvider.getGroupId()}",
                    model.originGif,
                    model.thumbGif,
                    model.originWebp,
                    model.thumbWebp,
                    extra = "",
                    groupId = "${mProvider.getGroupId()}"
                )
            }

            // A null GIF sends nothing, but the emoji icon glyph and colour are reset in either
            // case.
            override fun onClickGIFImg(gifObject: GIFObject?) {
                gifObject?.apply {
                    mViewModel.sendRYGIFImgMessage(
                        IM5ConversationType.GROUP, "${mProvider.getGroupId()}", gifObject,
                        "${mProvider.getGroupId()}"
                    )
                }
                containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)
                    ?.setTextColor(ResUtil.getColor(R.color.color_000000_30))
                containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)
                    ?.setText(ResUtil.getString(R.string.ic_im_emoji_bigger))
            }

            // Backspace for the emoji panel. substring(selection - 1) runs to the end of the text,
            // so the bracket rule fires only when the cursor is at the end and the last character
            // is "]". Example: "hi[smile]" with the cursor at 9 deletes from the last "[" at index
            // 2 to 9, leaving "hi"; with the cursor elsewhere one character before the cursor is
            // removed; at position 0 nothing happens.
            override fun onFaceDeleted() {
                containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.apply {
                    val selection = selectionStart
                    val text = text.toString()
                    if (selection > 0) {
                        val text2 = text.substring(selection - 1)
                        if ("]" == text2) {
                            val start = text.lastIndexOf("[")
                            val end = selection
                            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.text!!.delete(start, end)
                            return
                        }
                        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.text!!.delete(selection - 1, selection)
                    }
                }
            }

            // Reuses the emoji icon's click path, so analytics, the keyboard callback and
            // recording cancellation run exactly as for a real tap.
            override fun showEmoji() {
                containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)?.performClick()
            }

            override fun dismissEmoji() {
                switchMode(3)
            }
        }

    /**
     * Extra JSON attached to text and voice messages: source, type, the group id as a string, a
     * report source and mutual_like false. If JSON building throws, the error is logged and an
     * empty string is sent as the extra.
     */
    private fun buildTextMsgExtra(): String {
        try {
            val extraJsonObj = JSONObject()
            extraJsonObj.put("source", "android")
            extraJsonObj.put("type", "chat")
            extraJsonObj.put("reportGroupId", "${mProvider.getGroupId()}")
            extraJsonObj.put("reportSource", "other")
            extraJsonObj.put("mutual_like", false)
            return extraJsonObj.toString()
        } catch (e: Exception) {
            Logz.e(e)
        }
        return ""
    }

    /**
     * Like the text extra, but the group id goes in as a number and the image's width and height
     * are added; it likewise returns an empty string if building fails.
     */
    private fun buildImageMsgExtra(imageMessageInfo: ImageMessageInfo): String {
        try {
            val extraJsonObj = JSONObject()
            extraJsonObj.put("source", "android")
            extraJsonObj.put("type", "chat")
            extraJsonObj.put("reportGroupId", mProvider.getGroupId())
            extraJsonObj.put("imgWidth", imageMessageInfo.width)
            extraJsonObj.put("imgHeight", imageMessageInfo.height)
            extraJsonObj.put("reportSource", "other")
            extraJsonObj.put("mutual_like", false)
            return extraJsonObj.toString()
        } catch (e: Exception) {
            Logz.e(e)
        }
        return ""
    }

    /**
     * Ends a recording the same way a finger-up does, choosing status 2 or 3 from mIsOutOfRange.
     * Outside a recording it only clears the flag.
     */
    private fun cancelVoiceRecordIfNeed() {
        if (isStartRecordAction) {
            if (mIsOutOfRange) {
                mViewModel.updateRecordStatus(
                    2,
                    mProvider.getGroupId()
                )
            } else {
                mViewModel.updateRecordStatus(
                    3,
                    mProvider.getGroupId()
                )
            }

            startRecordAnimation(false)
        }
        isStartRecordAction = false
    }

    /**
     * Applies a ban update. A group owner always gets the normal panel. Role 2 gets the normal
     * panel unless the ban is single or double, and then a single-ban banner. For other users it
     * decides whether the panel or the banner must slide in. Banner contents are picked only after
     * the slide-in ends, from whatever curBanStatus holds at that moment.
     */
    private fun changeBanedStatus(banStatus: BanMsgBean) {

        if (curBanStatus == null) {
            curBanStatus = banStatus
        } else {
            curBanStatus?.optMerge(banStatus)
        }
        // Read synchronously. Before group info has loaded it is null, so both role checks fail
        // and the update is handled as for an ordinary member.
        val responseGroupInfo = mGroupChatListViewModel.groupInfoData.value
        if (responseGroupInfo?.group?.groupOwner?.userId == UserManager.getMineUserInfo()?.id) {
            showUnBan()
            return
        }
        if (responseGroupInfo?.role == 2 && curBanStatus?.type != BanMsgBean.TYPE_SINGLE_BAN && curBanStatus?.type != BanMsgBean.TYPE_DOUBLE_BAN) {
            showUnBan()
            return
        }
        if (responseGroupInfo != null && responseGroupInfo.role == 2 && (curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN)) {
            curBanStatus?.type = BanMsgBean.TYPE_SINGLE_BAN
        }

        val slideInAnimation: Animation =
            AnimationUtils.loadAnimation(mContext, com.dorvinia.cylavik.plugin.imagepicker.R.anim.up_in)
        val slideOutAnimation: Animation =
            AnimationUtils.loadAnimation(mContext, com.dorvinia.cylavik.plugin.imagepicker.R.anim.down_out)


        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                when (curBanStatus?.type) {
                    BanMsgBean.TYPE_ALL_BAN, BanMsgBean.TYPE_DOUBLE_BAN -> {
                        showAllBan()
                    }
                    BanMsgBean.TYPE_SINGLE_BAN -> {
                        showSingleBan()
                    }
                    else -> {
                        showUnBan()
                    }
                }
                isBanAnimationPlaying = false

            }

            override fun onAnimationStart(animation: Animation) {
            }

        })



        // The single, all and double ban types all count as banned; any other type means the
        // normal panel should show.
        var isBeBan = curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_ALL_BAN
                || curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN

        when {
            // Nothing to do when the user is not banned and the panel is already visible.
            !isBeBan && containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.visibility == View.VISIBLE -> {
                return
            }
        }

        // A timed banner is already showing for a single ban, so only its time text needs to
        // change, and the countdown runnable does that.
        if (containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.visibility == View.VISIBLE
            && containerView?.findViewById<TextView>(R.id.tvBandTime)!!.visibility == View.VISIBLE
            && curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN
        ) {
            return
        }

        // The untimed banner is already up with the panel hidden; a double ban or an all-ban would
        // show the same banner, so no animation runs.
        if (containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.visibility == View.VISIBLE
            && containerView?.findViewById<TextView>(R.id.tvBandTime)!!.visibility == View.GONE
            && containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.visibility != View.VISIBLE
        ) {

            when (curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN) {
                true -> {
                    return
                }
                else -> {}
            }

            when (curBanStatus?.type == BanMsgBean.TYPE_ALL_BAN) {
                true -> {
                    return
                }
                else -> {}
            }
        }
        // A ban throws away any typed text and closes the keyboard before the animation check, so
        // this also happens when an animation is already playing.
        when (isBeBan) {
            true -> {
                hideSoftKeyboard()
                containerView?.findViewById<EditText>(R.id.etContent)?.setText("")
            }
            else -> {

            }
        }

        // isBanAnimationPlaying is set only on the slide-in-banner path, so this guard stops a
        // second start while that path's animations are running.
        if (isBanAnimationPlaying) return

        // Single and all-ban slide the panel out, then the banner in. Every other type, double ban
        // included, slides the banner out and the panel in; the shared end handler then picks the
        // final view by type, so a double ban still ends on showAllBan.
        if (curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_ALL_BAN) {
            slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.visibility = View.INVISIBLE
                    containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.startAnimation(slideInAnimation)

                }

                override fun onAnimationStart(animation: Animation?) {
                    isBanAnimationPlaying = true
                }

            })


            containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.startAnimation(slideOutAnimation)
        } else {
            slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.visibility = View.INVISIBLE
                    containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.startAnimation(slideInAnimation)
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })


            containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.startAnimation(slideOutAnimation)
        }

    }

    /**
     * Checks and if needed requests the record permission through the fragment with
     * PERMISSION_REQUEST_RECORD, so a denial comes back to the settings redirect in
     * onRequestPermissionsResult.
     */
    private fun checkPermission(): Boolean {
        return PermissionUtil.checkPermissionInFragment(
            fragment,
            PERMISSION_REQUEST_RECORD,
            PermissionUtil.PermissionEnum.RECORD
        )
    }

    /**
     * Each guard that fails shows its own toast and stops, in this order: record permission,
     * network, audio conflict, mini party, live room in the stack, group voice space, matching.
     * When all pass, a progress dialog is shown and groupTopViewModel loads the group info.
     */
    private fun checkStatusAndGoHome() {
        if (!checkPermission()) {
            return
        }

        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
            return
        }

        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            return
        }

        if (MatchManager.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        // The host activity must be a BaseActivity; any other activity makes this cast throw.
        fragment.activity?.apply {
            (this as BaseActivity).showProgressDialog(false)
        }
        groupTopViewModel.getGroupInfo(mProvider.getGroupId())
    }

    /**
     * Wires the LiveData this block reacts to, then starts the first group-info load.
     */
    private fun initViewModelObs() {
        // Observed on the activity's lifecycle. All home indicators are hidden first, then either
        // the animated home with portrait (room present and inSeatNum > 0, e.g. 3) or the plain
        // home icon (null room or 0 seated) is shown.
        mViewModel.queryUserMyRoomResultLiveData.observe(
            fragment.activity!!,
            Observer<ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom?> { room ->
                containerView?.findViewById<LottieAnimationView>(R.id.lottieHome)!!.visibility = View.GONE
                containerView?.findViewById<ImageView>(R.id.ivPortrait)!!.visibility = View.GONE
                containerView?.findViewById<View>(R.id.vlottieHome)!!.visibility = View.GONE
                containerView?.findViewById<IconFontTextView>(R.id.iftHome)!!.visibility = View.INVISIBLE
                if (room != null && room.partyCountItem.inSeatNum > 0) {
                    containerView?.findViewById<View>(R.id.vlottieHome)!!.visibility = View.VISIBLE
                    containerView?.findViewById<LottieAnimationView>(R.id.lottieHome)!!.visibility = View.VISIBLE
                    containerView?.findViewById<ImageView>(R.id.ivPortrait)!!.visibility = View.VISIBLE
                } else {
                    containerView?.findViewById<IconFontTextView>(R.id.iftHome)!!.visibility = View.VISIBLE
                }
            })
        // Observed on the fragment's lifecycle. Each group-info value is turned into a BanMsgBean
        // and applied. For a timed ban, any pending tick is removed first so only one countdown
        // chain runs, the label is refreshed at once, and the first decrement is scheduled 60 s
        // later.
        mGroupChatListViewModel.groupInfoData.observe(fragment, Observer { info ->
            if (info != null) {
                changeBanedStatus(BanMsgBean(info))
                if (curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN) {
                    handler.removeCallbacks(runnable)
                }
                if (curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN) {
                    handler.post {
                        updateBanTime((curBanStatus?.freezeTimeout!!) / 60)
                    }
                    handler.postDelayed(runnable, 60000L)
                }
            }
        })
        // Starts the load whose result arrives through the groupInfoData observer above.
        mGroupChatListViewModel.requestGroupInfo(mProvider.getGroupId())
    }

    /**
     * The handler is cleared first so no countdown tick touches the views after teardown. The
     * image picker listeners are fields of LizhiImagePicker and ImagePickHelper, and nulling them
     * drops this block's callbacks. The draft is saved last through onActivityDestroy.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()

        mShowBanJob?.cancel()

        mAnimSetEnlarge?.apply {
            this.cancel()
            mAnimSetEnlarge = null
        }
        LizhiImagePicker.mImagePickerSelectListener?.apply {
            LizhiImagePicker.mImagePickerSelectListener =
                null
        }
        LizhiImagePicker.mImagePickerStateListener?.apply {
            LizhiImagePicker.mImagePickerStateListener =
                null
        }
        ImagePickHelper.selectListener?.apply {
            ImagePickHelper.selectListener = null
        }

        onActivityDestroy(mProvider.getGroupId())
    }

    /**
     * The draft is written on each pause, so it survives even when onDestroy is not reached.
     */
    override fun onPause() {
        super.onPause()
        saveDraft(mProvider.getGroupId())
    }

    override fun onResume(owner: LifecycleOwner) {
        super<BaseBlock>.onResume(owner)
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initViewComponent() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGroupBanManager(banStatus: BanMsgBean?) {
        banStatus?.apply {
            if (this.groupId == mProvider.getGroupId()) {
                changeBanedStatus(this)

                if (curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN) {
                    handler.removeCallbacks(runnable)
                }
                if (curBanStatus?.type == BanMsgBean.TYPE_SINGLE_BAN || curBanStatus?.type == BanMsgBean.TYPE_DOUBLE_BAN) {
                    handler.post {
                        updateBanTime((curBanStatus?.freezeTimeout!!) / 60)
                    }
                    handler.postDelayed(runnable, 60000L)
                }
            }
        }
    }

    private fun initViewComponentFeature() {
    }


    /**
     * Any mode other than 0 hides the keyboard. Mode 1 creates SelectFaceHelper on first use and
     * shows the emoji panel, other modes hide it; mode 2 shows the record panel, other modes hide
     * it. Example: switchMode(2) from mode 1 closes the keyboard, hides the emoji panel and shows
     * the record panel. mPanelMode is set last.
     */
    fun switchMode(newMode: Int) {

        if (newMode != 0) {
            hideSoftKeyboard()
        }
        if (newMode == 1) {
            if (mFaceHelper == null) {
                mFaceHelper = SelectFaceHelper(
                    mContext,
                    containerView?.findViewById<ConstraintLayout>(R.id.editor_keyboard_layout),
                    IM5ConversationType.GROUP,
                    mProvider.getGroupId()
                )
                mFaceHelper!!.setFaceOpreateListener(mOnFaceOprateListener)
            }
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                .setTextColor(ResUtil.getColor(R.color.primary_100))
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                .setText(ResUtil.getString(R.string.ic_im_emoji_select))
            containerView?.findViewById<ConstraintLayout>(R.id.editor_keyboard_layout)!!
                .setVisibility(View.VISIBLE)
            mFaceHelper?.onVisible(View.VISIBLE)
            // postValue delivers on the main thread later, not inside this call; only true is
            // posted from here.
            mViewModel.clickEmojiLiveData.postValue(true)
        } else {
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                .setTextColor(ResUtil.getColor(R.color.black_60))
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                .setText(ResUtil.getString(R.string.ic_im_emoji_bigger))
            containerView?.findViewById<ConstraintLayout>(R.id.editor_keyboard_layout)!!
                .setVisibility(View.GONE)
            mFaceHelper?.onVisible(View.GONE)
        }


        if (newMode == 2) {
            containerView?.findViewById<ConstraintLayout>(R.id.vRecordPanel)!!.visibility =
                View.VISIBLE
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!
                .setTextColor(ResUtil.getColor(R.color.primary_100))
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!
                .setText(ResUtil.getString(R.string.ic_record_voice_select))
            // Posts true to clickVoiceCallLiveData each time the record panel opens, including
            // when it is already open.
            mViewModel.clickVoiceCallLiveData.postValue(true)
        } else {
            containerView?.findViewById<ConstraintLayout>(R.id.vRecordPanel)!!.visibility =
                View.GONE
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!
                .setTextColor(ResUtil.getColor(R.color.black_60))
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!
                .setText(ResUtil.getString(R.string.ic_record_voice))

        }
        mPanelMode = newMode

    }

    /**
     * Passes the current role to the ViewModel first, then asks GroupSendMsgLimitManager. A false
     * from checkSendMsg shows the "too fast" toast and returns true, meaning the caller must not
     * send.
     */
    private fun isLimitSend(): Boolean {
        mViewModel.setRole(mProvider.getRole())
        return if (!GroupSendMsgLimitManager.checkSendMsg(
                mProvider.getGroupId(),
                mProvider.getRole()
            )
        ) {
            ShowUtils.toast(ResUtil.getString(R.string.消息发送频率太快_请))
            true
        } else {
            false
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Checks in order: sending enabled, text non-empty, text not blank after trimming. Emoji spans
     * are converted to message text before sending. The editor is cleared at the end of every
     * branch except the blank one, which returns early: "   " shows the blank toast and keeps the
     * spaces, while a disabled send discards the text.
     */
    private fun onMsgSendBtnClick() {
        if (mIsEnableSendMsg) {
            val content = containerView?.findViewById<EditText>(R.id.etContent)
            if (!TextUtils.isEmpty(content!!.getText().toString())) {
                if ("" == EmptyTextUtils.trimContent(content.getText().toString())) {
                    ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_cannot_send_blank_messages))
                    return
                } else {

                    mViewModel.sendRYTextMessage(
                        IM5ConversationType.GROUP,
                        "${mProvider.getGroupId()}",
                        content = ParseEmojiMsgUtil.convertToMsg(
                            content.getText(),
                            this.mContext
                        ),
                        extra = buildTextMsgExtra(),
                        groupId = "${mProvider.getGroupId()}",
                        object :
                            MessageCallback {
                            // onError and onSuccess both hand the message to
                            // sendTextMessageForKeyWord.
                            override fun onError(message: IMessage?, p1: Int, p2: Int, p3: String?) {
                                sendTextMessageForKeyWord(message)
                            }

                            override fun onAttached(p0: IMessage?) {
                            }

                            override fun onSuccess(message: IMessage?) {
                                sendTextMessageForKeyWord(message)
                            }
                        })
                }
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.im_chat_control_panel_view_please_enter_to_send_chat_message))
            }
        } else {
            ShowUtils.toast(ResUtil.getString(R.string.string_unable_to_send))
        }

        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setText("")
    }

    private fun onVoiceCallBtnClick() {
        if (mPanelListener != null) {
            mPanelListener!!.onClickVoiceCallBtn()
        }
    }

    /**
     * The host must forward permission results here. For photos, a denied first result shows the
     * camera toast and a denied second result the file toast. An empty result array, which Android
     * delivers when the request is interrupted, skips both checks and retries takePhoto.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_REQUEST_TAKE_PHOTO) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ShowUtils.toast(
                    mContext!!.getString(
                        R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings
                    )
                )
                return
            } else if (grantResults.isNotEmpty() && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ShowUtils.toast(
                    mContext!!.getString(
                        R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings
                    )
                )
                return
            }
            try {
                takePhoto(this.mContext as Activity?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == PERMISSION_REQUEST_RECORD) {
            // A denial with no rationale to show is treated as "don't ask again" and sends the
            // user to the system settings page.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //权限被禁止，需要跳转到系统页面
                fragment.activity?.apply {
                    val isNeverAsk =
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissions[0]
                        )
                    if (isNeverAsk) {
                        requestPermissionInSystem()
                    }
                }
            }
        }
    }

    /**
     * Opens this app's details page in the system settings with request code 1.
     */
    private fun requestPermissionInSystem() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", ApplicationContext.getPackageName(), null)
        intent.data = uri
        fragment.activity?.startActivityForResult(intent, 1)
    }

    /**
     * Opens the emoji panel without going through switchMode, and also resets the record, album
     * and camera colours. Coming from keyboard mode, the panel appears 150 ms after the keyboard
     * is asked to hide. mPanelMode becomes 1 at once, even before that delayed update has run.
     */
    fun renderEmojiMode() {
        if (mFaceHelper == null) {
            mFaceHelper = SelectFaceHelper(
                mContext,
                containerView?.findViewById<ConstraintLayout>(R.id.editor_keyboard_layout),
                IM5ConversationType.GROUP,
                mProvider.getGroupId()
            )
            mFaceHelper!!.setFaceOpreateListener(mOnFaceOprateListener)
        }
        if (mPanelMode == 0) {
            hideSoftKeyboard()
            ApplicationUtils.mMainHandler.postDelayed({
                containerView?.findViewById<ViewGroup>(R.id.vRecordPanel)!!.visibility = View.GONE
                containerView?.findViewById<ViewGroup>(R.id.editor_keyboard_layout)!!.visibility =
                    View.VISIBLE
                containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!.setTextColor(
                    ResUtil.getColor(R.color.black_60)
                )
                containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!.setText(
                    ResUtil.getString(R.string.ic_record_voice)
                )

                containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!.setTextColor(
                    ResUtil.getColor(R.color.primary_100)
                )
                containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                    .setText(ResUtil.getString(R.string.ic_im_emoji_select))
                containerView?.findViewById<IconFontTextView>(R.id.iftAlbum)!!.setTextColor(
                    ResUtil.getColor(R.color.black_60)
                )
                containerView?.findViewById<IconFontTextView>(R.id.iftCamera)!!.setTextColor(
                    ResUtil.getColor(R.color.black_60)
                )
                mFaceHelper?.onVisible(View.VISIBLE)
                mViewModel.clickEmojiLiveData.postValue(true)
            }, 150)
        } else {
            hideSoftKeyboard()
            containerView?.findViewById<ViewGroup>(R.id.vRecordPanel)!!.visibility = View.GONE
            containerView?.findViewById<ViewGroup>(R.id.editor_keyboard_layout)!!.visibility =
                View.VISIBLE
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!
                .setTextColor(
                    ResUtil.getColor(R.color.black_60)
                )
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!.setText(
                ResUtil.getString(R.string.ic_record_voice)
            )
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                .setTextColor(
                    ResUtil.getColor(R.color.primary_100)
                )
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!
                .setText(ResUtil.getString(R.string.ic_im_emoji_select))
            containerView?.findViewById<IconFontTextView>(R.id.iftAlbum)!!
                .setTextColor(
                    ResUtil.getColor(R.color.black_60)
                )
            containerView?.findViewById<IconFontTextView>(R.id.iftCamera)!!
                .setTextColor(
                    ResUtil.getColor(R.color.black_60)
                )
            mFaceHelper?.onVisible(View.VISIBLE)
            mViewModel.clickEmojiLiveData.postValue(true)
        }
        mPanelMode = 1
    }

    /**
     * Hands the message straight to the ViewModel; the input bar's state is not changed.
     */
    fun resendMessage(iMessage: IMessage?) {
        mViewModel.resendMessage(iMessage)
    }

    /**
     * An empty editor removes the group's draft. Otherwise the text is stored with emoji spans
     * converted to message text, and init later restores that stored string as is.
     */
    fun saveDraft(targetId: Long) {
        val content = containerView?.findViewById<EditText>(R.id.etContent)
        if (TextUtils.isEmpty(content!!.getText().toString())) {
            ChatDraftManager.getInstance().remove(targetId)
        } else {
            ChatDraftManager.getInstance().save(
                targetId,
                ParseEmojiMsgUtil.convertToMsg(content.getText(), this.mContext)
            )
        }
    }

    /**
     * Changes only the button's look (disabled state and icon colour); callers also call
     * setEnabled on the same button, and that is what stops clicks.
     */
    private fun sendMessageIsEnable(isEnable: Boolean) {
        if (isEnable) {
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setDisable(false)
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setIconColor(
                R.color.white_100.asColor()
            )
        } else {
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setDisable(true)
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setIconColor(
                R.color.black_12.asColor()
            )
        }
    }

    /**
     * The listener receives every text change, the voice call button action and onFinishRecord
     * from callTouchUpIfNeed; a null listener is skipped.
     */
    fun setOnPanelListener(mPanelListener: IChatControlPanelView.OnPanelListener?) {
        this.mPanelListener = mPanelListener
    }

    /**
     * Read by the record button and the send button on each use, so the change takes effect on the
     * next tap.
     */
    fun setSendBtnEnabled(enable: Boolean) {
        mIsEnableSendMsg = enable
    }

    fun setTargetId(targetId: String?) {
        mTargetIdStr = targetId
    }

    /**
     * Reloads group info so a role change reaches changeBanedStatus through the groupInfoData
     * observer.
     */
    fun updateAdminChg() {
        mGroupChatListViewModel.requestGroupInfo(mProvider.getGroupId())

    }

    /**
     * Host callbacks. getGroupId is read at each use, not cached, and keys drafts, sends, rate
     * limits and ban events; getRole feeds the rate limit; onShowKeyboard is called before the
     * emoji and record modes open.
     */
    interface IProvider {

        /**
         * 群id
         */
        fun getGroupId(): Long

        fun getRole(): Int

        fun getSource(): String

        fun onShowKeyboard()
    }

    /**
     * Event coordinates are relative to the touched view, so only vertical position matters: y = 5
     * gives true and y = -1 gives false; x is ignored.
     */
    private fun isOutsideOfRange(x: Int, y: Int): Boolean {
        return y > 0
    }

    /**
     * Logs the album click, then sends from the picker's callback after logging the send with
     * source "photo".
     */
    private fun openImageSelector() {
        ZYUmsAgentUtil.onEvent(
            "EVENT_CHAT_CHATROOM_PHOTO_CLICK",
            "targetId",
            mTargetIdStr
        )
        ImagePickHelper.selectImage(mContext) { images ->
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_CHATROOM_PHOTO_SEND_CLICK",
                "targetId",
                mTargetIdStr,
                "source",
                "photo"
            )
            onImageMsgSendClick(images)
        }
    }

    private fun onImageMsgSendClick(images: List<BaseMedia>?) {
        if (images != null && 1 <= images.size) {
            val image: BaseMedia = images[0]
            val imageMessageInfo = ImageMessageInfo()
            if (!com.dorvinia.cylavik.sdk.platformtools.TextUtils.isNullOrEmpty(image.thumbPath)) {
                imageMessageInfo.thumbUri = Uri.parse("file://" + image.thumbPath)
            }
            imageMessageInfo.originUri = Uri.parse("file://" + image.originPath)
            imageMessageInfo.width = image.width
            imageMessageInfo.height = image.height
            imageMessageInfo.isOrigin = image.isOrigin
            mViewModel.sendRYImageMessage(
                IM5ConversationType.GROUP,
                "${mProvider.getGroupId()}",
                imageMessageInfo,
                extra = buildImageMsgExtra(imageMessageInfo),
                groupId = "${mProvider.getGroupId()}"
            )
        }
    }

    /**
     * Takes one photo with the original option on, no crop, language 2 when AppManager.isZhiya()
     * is true and 1 otherwise, and originals compressed to a longest side of 2500. activity must
     * be non-null. A non-empty result goes to openPreview; an empty one shows a toast.
     */
    private fun takePhoto(activity: Activity?) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_CHAT_CHATROOM_CAMERA_CLICK",
            "targetId",
            mTargetIdStr
        )
        val functionConfig: FunctionConfig = FunctionConfig.Builder()
            .setEnableSelectOrigin(true)
            .setEnableCrop(false)
            .setLanguage(if (AppManager.isZhiya()) 2 else 1)
            .setOriginCompressMaxSideLength(2500)
            .build()
        val lizhiImagePickerInstance = LizhiImagePicker.getInstance()
        lizhiImagePickerInstance.setAppPkgName(activity!!.packageName)
        lizhiImagePickerInstance.openCameraSingle(activity, functionConfig) {
            if (!it.isNullOrEmpty()) {
                openPreview(activity, it)
            } else {
                ShowUtils.toast("Pictures failed")
            }
        }
    }

    /**
     * Shows the photo in a single-select preview whose send action is enabled; the send callback
     * logs source "camera" and sends through onImageMsgSendClick.
     */
    private fun openPreview(activity: Activity, images: List<BaseMedia>) {
        val functionConfig: FunctionConfig = FunctionConfig.Builder()
            .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
            .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
            .setEnableDownload(false)
            .setEnableSend(true)
            .setLanguage(if (AppManager.isZhiya()) 2 else 1)
            .setEnableCamera(false)
            .setEnableCrop(false)
            .build()
        val lizhiImagePickerInstance = LizhiImagePicker.getInstance()
        lizhiImagePickerInstance.setAppPkgName(mContext!!.packageName)
        lizhiImagePickerInstance.previewMultipleImage(
            activity,
            functionConfig,
            images
        ) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_CHATROOM_PHOTO_SEND_CLICK",
                "targetId",
                mTargetIdStr,
                "source",
                "camera"
            )
            onImageMsgSendClick(it)
        }
    }

    private fun sendTextMessageForKeyWord(message: IMessage?) {
    }

    /**
     * Only status 4 events with a uri and a target id equal to this group's id send a voice
     * message, with the event's duration and the text extra JSON; events for other groups are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRecorderStateChanged(event: RecorderStateChangedEvent) {
        if (event.status == 4
            && event.uri != null && event.targetID == mProvider.getGroupId()
        ) {
            mViewModel.sendRYMediaMessage(
                IM5ConversationType.GROUP,
                "${mProvider.getGroupId()}",
                event.uri,
                event.duration,
                extra = buildTextMsgExtra(),
                groupId = "${mProvider.getGroupId()}"
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeetRoomFinishEvent(event: MeetRoomFinishEvent) {}

    /**
     * 录音时间到
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRecorderTimeUp(event: RecorderTimeUpEvent?) {
        // Ends the recording with status 3 whatever mIsOutOfRange holds, and clears the flag so
        // the later finger-up reports nothing.
        if (isStartRecordAction) {
            mViewModel.updateRecordStatus(
                3,
                mProvider.getGroupId()
            )
            startRecordAnimation(false)
        }
        isStartRecordAction = false
    }

    /**
     * min is in minutes. Under 60 it shows minutes, under 1440 whole hours (floor), otherwise
     * whole days, with the unit first when the layout is RTL and the result wrapped in "#".
     * Example: 90 gives "#1 <hour>#"; 125 gives "#2 <hours>#" using the plural unit in es, en or
     * pt; 1500 gives "#1 <day>#".
     */
    private fun updateBanTime(min: Long) {
        val language = LocaleUtil.getLocaleLanguage()
        var DAY = ResUtil.getString(R.string.禁言_时间单位_天)
        var HOUR = ResUtil.getString(R.string.禁言_时间单位_时)
        var MINUTE = ResUtil.getString(R.string.禁言_时间单位_分)
        when {
            // Plural units are used only for es, en and pt. With whole numbers, min > 1 is the
            // same as a count of 2 or more, matching the hour and day checks below.
            min > 1L && (language == "es" || language == "en" || language == "pt") -> {
                MINUTE = ResUtil.getString(R.string.禁言_时间单位_分s)
            }
            else -> {
            }
        }

        when {
            min / 60 >= 2L && (language == "es" || language == "en" || language == "pt") -> {
                HOUR = ResUtil.getString(R.string.禁言_时间单位_时s)
            }
            else -> {
            }
        }

        when {
            min / (60 * 24) >= 2L && (language == "es" || language == "en" || language == "pt") -> {
                DAY = ResUtil.getString(R.string.禁言_时间单位_天s)
            }
            else -> {
            }
        }

        val time = when {
            min < 60 -> {
                if (RTLUtil.isRTL()) "#$MINUTE $min#"
                else "#$min $MINUTE#"
            }
            min < 24 * 60 -> {
                if (RTLUtil.isRTL()) "#$HOUR ${min / 60}#"
                else "#${min / 60} $HOUR#"
            }
            else -> {
                if (RTLUtil.isRTL()) "#$DAY ${min / (24 * 60)}#"
                else "#${min / (24 * 60)} $DAY#"
            }
        }

        containerView?.findViewById<TextView>(R.id.tvBandTime)!!.setText(time)
    }

    /**
     * The panel becomes INVISIBLE, which in Android still takes layout space, and is given a fixed
     * height of 98 dp while the timed banner shows; the all-ban layout uses 76 dp.
     */
    private fun showSingleBan() {
        containerView?.findViewById<TextView>(R.id.tvBandTime)!!.visibility = View.VISIBLE
        containerView?.findViewById<TextView>(R.id.tvBandSendMsg)!!
            .setText(ResUtil.getString(R.string.禁言_剩余时长))
        containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.visibility = View.INVISIBLE
        containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.visibility = View.VISIBLE
        val params = containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.layoutParams
        params.height = Utils.dpToPx(98f).toInt()
        containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.layoutParams = params

    }

    /**
     * Hides the time text and shows the all-ban label; the hidden panel keeps a fixed 76 dp
     * height.
     */
    private fun showAllBan() {
        containerView?.findViewById<TextView>(R.id.tvBandTime)!!.visibility = View.GONE
        containerView?.findViewById<TextView>(R.id.tvBandSendMsg)!!.text =
            ResUtil.getString(R.string.全员禁言中)
        containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.visibility = View.INVISIBLE
        containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.visibility = View.VISIBLE
        val params = containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.layoutParams
        params.height = Utils.dpToPx(76f).toInt()
        containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.layoutParams = params
    }

    /**
     * Shows the panel, hides the banner and resets the panel height to 0, undoing the fixed height
     * set by either ban layout.
     */
    private fun showUnBan() {
        containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.visibility = View.VISIBLE
        containerView?.findViewById<ConstraintLayout>(R.id.clBandSendMsg)!!.visibility = View.INVISIBLE
        val params = containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.layoutParams
        params.height = 0
        containerView?.findViewById<LinearLayout>(R.id.vChatControlPanel)!!.layoutParams = params
    }

    /**
     * Only a keyboard that has appeared is handled: it switches to mode 0 and logs the input
     * click; a hidden keyboard changes nothing.
     */
    fun onKeyboardShow(isShow: Boolean) {
        if (isShow) {
            switchMode(0)
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_CHATROOM_INPUT_MESSAGE_CLICK",
                "communityId", mProvider.getGroupId()
            )
        }
    }

    /**
     * Same draft rule as saveDraft, run from onDestroy with the group id.
     */
    fun onActivityDestroy(targetId: Long) {
        val content = containerView?.findViewById<FixBytesEditView>(R.id.etContent)
        if (TextUtils.isEmpty(content!!.text.toString())) {
            ChatDraftManager.getInstance().remove(targetId)
        } else {
            ChatDraftManager.getInstance().save(
                targetId,
                ParseEmojiMsgUtil.convertToMsg(content.text, mContext)
            )
        }
    }

    /**
     * mContext must be non-null: the non-null cast throws otherwise. Focus is cleared before the
     * keyboard is hidden.
     */
    fun hideSoftKeyboard() {
        containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.clearFocus()
        val mInputManager = mContext?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        mInputManager.hideSoftInputFromWindow(
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.windowToken,
            0
        )
    }

    /**
     * Start disables every input control and grows the button to 1.5x; stop re-enables them and
     * shrinks it to 1.0x. Both start from the current scale, so a release at 1.2x shrinks from 1.2
     * to 1.0 over the full 200 ms. Each animation clears mAnimSetEnlarge when it ends or is
     * cancelled, which lets the next press through.
     */
    private fun startRecordAnimation(isStart: Boolean) {
        if (isStart) {
            if (mAnimSetEnlarge != null) {
                mAnimSetEnlarge!!.cancel()
                mAnimSetEnlarge = null
            }
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!.setEnabled(false)
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!.setEnabled(false)
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setEnabled(false)
            containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(false)
            sendMessageIsEnable(false)
            containerView?.findViewById<IconFontTextView>(R.id.iftCamera)!!.setEnabled(false)
            containerView?.findViewById<IconFontTextView>(R.id.iftAlbum)!!.setEnabled(false)
            mAnimSetEnlarge = AnimatorSet()
            val vCountDownRecord = containerView?.findViewById<CountDownView>(R.id.vCountDownRecord)
            val scaleX = ObjectAnimator.ofFloat(
                vCountDownRecord, "scaleX", vCountDownRecord!!.scaleX, 1.5f
            )
            val scaleY = ObjectAnimator.ofFloat(
                vCountDownRecord, "scaleY", vCountDownRecord.scaleY, 1.5f
            )
            mAnimSetEnlarge!!.playTogether(scaleX, scaleY)
            mAnimSetEnlarge!!.duration = mStartRecordAnimTime.toLong()
            mAnimSetEnlarge!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Only after the grow finishes does the countdown start and the cancel hint
                // replace the record hint.
                override fun onAnimationEnd(animation: Animator) {
                    containerView?.findViewById<CountDownView>(R.id.vCountDownRecord)!!.start()
                    containerView?.findViewById<TextView>(R.id.tvHowToRecordHint)!!.visibility =
                        View.GONE
                    containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.visibility =
                        View.VISIBLE
                    containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.text =
                        ResUtil.getString(R.string.im_chat_control_panel_view_slip_your_finger_cancel_sending)
                    containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.setTextColor(
                        ResUtil.getColor(R.color.black_60)
                    )
                    mAnimSetEnlarge = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    mAnimSetEnlarge = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            mAnimSetEnlarge!!.start()
        } else {
            // Cancelling an Android Animator also fires onAnimationEnd, so cancelling a grow still
            // in progress starts the countdown and shows the cancel hint. closeAnimator and the
            // hint changes at the end of this branch run later and undo that.
            if (mAnimSetEnlarge != null) {
                mAnimSetEnlarge!!.cancel()
                mAnimSetEnlarge = null
            }
            containerView?.findViewById<IconFontTextView>(R.id.iftEmoji)!!.setEnabled(true)
            containerView?.findViewById<IconFontTextView>(R.id.iftvRecord)!!.setEnabled(true)
            containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.setEnabled(true)

            containerView?.findViewById<IconFontTextView>(R.id.iftCamera)!!.setEnabled(true)
            containerView?.findViewById<IconFontTextView>(R.id.iftAlbum)!!.setEnabled(true)
            // The text watcher ignored changes during recording, so the send button state is
            // rebuilt here from the current text.
            if (containerView?.findViewById<FixBytesEditView>(R.id.etContent)!!.getText()
                    .toString().length > 0
            ) {
                containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(true)
                sendMessageIsEnable(true)
            } else {
                containerView?.findViewById<CommonButton>(R.id.iftSendMsg)!!.setEnabled(false)
                sendMessageIsEnable(false)
            }
            mAnimSetEnlarge = AnimatorSet()
            val vCountDownRecord = containerView?.findViewById<CountDownView>(R.id.vCountDownRecord)
            val scaleX = ObjectAnimator.ofFloat(
                vCountDownRecord, "scaleX", vCountDownRecord!!.scaleX, 1.0f
            )
            val scaleY = ObjectAnimator.ofFloat(
                vCountDownRecord, "scaleY", vCountDownRecord.scaleY, 1.0f
            )
            mAnimSetEnlarge!!.playTogether(scaleX, scaleY)
            mAnimSetEnlarge!!.duration = mStartRecordAnimTime.toLong()
            mAnimSetEnlarge!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    mAnimSetEnlarge = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    mAnimSetEnlarge = null
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            mAnimSetEnlarge!!.start()
            containerView?.findViewById<CountDownView>(R.id.vCountDownRecord)!!.closeAnimator()
            containerView?.findViewById<TextView>(R.id.tvHowToRecordHint)!!.visibility = View.VISIBLE
            containerView?.findViewById<TextView>(R.id.tvHowToCancelHint)!!.visibility = View.GONE
        }
    }

    /**
     * Host-driven end of a press. It reports through the panel listener's onFinishRecord(false)
     * instead of a ViewModel status, then shrinks the button and clears the flag.
     */
    fun callTouchUpIfNeed() {
        if (isStartRecordAction) {
            if (mPanelListener != null) {
                mPanelListener!!.onFinishRecord(false)
            }
            startRecordAnimation(false)
        }
        isStartRecordAction = false
    }

    fun renderHotEmojis(emotions: List<WeShineEmotion>?) {

    }

}
