/*
 * Shows a bottom sheet where the user reports another user by picking one of six preset reasons or
 * typing a free-text reason, optionally attaching a video of at most 60 seconds. The caller sets a
 * listener and an optional virtual mode, then calls showReportUserDialog, which stores the
 * activity and target id and shows the fragment under a fixed tag. onCreateDialog resets state,
 * styles the sheet, binds views and listeners, and starts observing an activity-scoped view model
 * through which the picked video arrives. The confirm button either only shows a toast in virtual
 * mode or sends the report through ReportManager and notifies the listener, then dismisses.
 */
package com.dorvinia.squeak.common.base.views.report

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.hw.videoprocessor.VideoUtil
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.viewmodel.BaseActivityResultViewModel
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PathUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton

class ReportUserDialog : BottomSheetDialogFragment() {

    /**
     * Source types compared against the listener's sourceType: getCoububSource maps the first two
     * to tracking names, and SOURCE_MATCH_ROOM_COMMENT skips the clickReportCoubob call.
     */
    companion object {
        const val SOURCE_MATCH = 1
        const val SOURCE_MATCH_ROOM = 2
        const val SOURCE_MATCH_ROOM_COMMENT = 3
        const val GROUP_ROOM = 4
        const val GROUP_SPACE = 5
        /**
         * Returns a bare instance; the context and target id are only set later by
         * showReportUserDialog.
         */
        fun newInstance(): ReportUserDialog {
            return ReportUserDialog()
        }
    }

    private var tvAccusation1: TextView? = null
    private var tvAccusation2: TextView? = null
    private var tvAccusation3: TextView? = null
    private var tvAccusation4: TextView? = null
    private var tvAccusation5: TextView? = null
    private var tvAccusation6: TextView? = null
    private var etReason: EditText? = null
    private var tvSelectVideo: TextView? = null
    private var iftDeleteVideo: IconFontTextView? = null
    private var tvUploadVideo: TextView? = null
    private var btnSure: CommonButton? = null

    private var mKeyboardChangeListener: KeyboardChangeListener? = null
    private var mBehavior: BottomSheetBehavior<View>? = null
    private var mResultViewModel: BaseActivityResultViewModel? = null
    private var mContext: Context? = null
    /**
     * Stays -1 until showReportUserDialog supplies the real id.
     */
    private var mTargetUserId: Long = -1L
    /**
     * Set by the keyboard listener and setKeyBoardShow; it decides whether a tap outside the sheet
     * hides the keyboard.
     */
    private var mIsKeyboardShow = false
    private var mIsShow = false
    /**
     * -1 means nothing chosen, 0 to 5 index both mAccusationViewList and accusation_item_array,
     * and 6 means the typed free-text reason.
     */
    private var mAccusationType: Int = -1
    /**
     * Order must match the indices passed by the click listeners in initListener.
     */
    private var mAccusationViewList = ArrayList<TextView?>()
    private var mSelectedVideoUri: Uri? = null
    /**
     * Milliseconds built from whole seconds, so a 42.7 s clip is stored as 42000; -1 while no
     * video is attached.
     */
    private var mSelectedVideoDuring: Int = -1
    private var mReportUserListener: ReportUserListener? = null
    /**
     * When true, confirm only toasts and dismisses, with no ReportManager or listener call.
     */
    private var virtualReport = false

    private fun initContentView(view: View) {
        tvAccusation1 = view.findViewById(R.id.tvAccusation1)
        tvAccusation2 = view.findViewById(R.id.tvAccusation2)
        tvAccusation3 = view.findViewById(R.id.tvAccusation3)
        tvAccusation4 = view.findViewById(R.id.tvAccusation4)
        tvAccusation5 = view.findViewById(R.id.tvAccusation5)
        tvAccusation6 = view.findViewById(R.id.tvAccusation6)
        etReason = view.findViewById(R.id.etReason)
        tvSelectVideo = view.findViewById(R.id.tvSelectVideo)
        iftDeleteVideo = view.findViewById(R.id.iftDeleteVideo)
        tvUploadVideo = view.findViewById(R.id.tvUploadVideo)
        btnSure = view.findViewById(R.id.btnSure)
        // Clearing first keeps indices 0 to 5 pointing at the current views when the same instance
        // builds its dialog again.
        mAccusationViewList.clear()
        mAccusationViewList.add(tvAccusation1)
        mAccusationViewList.add(tvAccusation2)
        mAccusationViewList.add(tvAccusation3)
        mAccusationViewList.add(tvAccusation4)
        mAccusationViewList.add(tvAccusation5)
        mAccusationViewList.add(tvAccusation6)
    }

    /**
     * Runs on every dialog creation so a reused instance starts with no reason, no video and the
     * keyboard flag off.
     */
    private fun initData() {
        mIsKeyboardShow = false
        mAccusationType = -1
        mSelectedVideoUri = null
        mSelectedVideoDuring = -1
    }

    private fun initDialogView(dialog: BottomSheetDialog) {

        // design_bottom_sheet is the Material sheet container; making it transparent lets the
        // inflated layout's own background show.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(
                ContextCompat.getColor(context!!, R.color.transparent)
        )

        val coordinatorLayout = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)
        // Setting this listener replaces the default outside-tap handling, so a tap outside only
        // hides an open keyboard and never closes the sheet.
        val touchOutside = coordinatorLayout?.findViewById<View>(R.id.touch_outside)
        touchOutside?.setOnClickListener {
            if (mIsKeyboardShow) {
                hideSoftInput()
            }
        }
        // mContext is only set by showReportUserDialog, so that call must happen before the dialog
        // is created.
        mKeyboardChangeListener = KeyboardChangeListener(mContext as Activity?)
        mKeyboardChangeListener?.setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            override fun onKeyBoardHide(height: Int) {
                mIsKeyboardShow = false
            }

            override fun onKeyBoardShow(height: Int) {
                mIsKeyboardShow = true
            }
        })
    }

    private fun initListener(view: View) {
        val clRoot = view.findViewById<ConstraintLayout>(R.id.clRoot)
        // A tap on any empty part of the content hides the keyboard.
        clRoot.setOnClickListener {
            hideSoftInput()
        }

        val iftClose = view.findViewById<IconFontTextView>(R.id.iftClose)
        iftClose.setOnClickListener {
            dismiss()
        }

        // Each preset passes its position in mAccusationViewList, which is also its index in
        // accusation_item_array.
        tvAccusation1?.setOnClickListener {
            selectReasonView(0)
        }

        tvAccusation2?.setOnClickListener {
            selectReasonView(1)
        }

        tvAccusation3?.setOnClickListener {
            selectReasonView(2)
        }

        tvAccusation4?.setOnClickListener {
            selectReasonView(3)
        }

        tvAccusation5?.setOnClickListener {
            selectReasonView(4)
        }

        tvAccusation6?.setOnClickListener {
            selectReasonView(5)
        }

        etReason?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Re-evaluated on every edit: non-blank text switches to free-text mode, and going
            // back to blank disables confirm.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshInputContent()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        tvSelectVideo?.setOnClickListener {
            selectVideo()
        }

        iftDeleteVideo?.setOnClickListener {
            resetVideo()
        }

        // Tapping the shown file name opens the picker again to replace the video.
        tvUploadVideo?.setOnClickListener {
            selectVideo()
        }

        // Dismiss runs in both branches straight after report() starts; the outcome reaches the
        // listener through the ReportManager callback, not this dialog.
        btnSure?.setOnClickListener {
            if (virtualReport)
                ShowUtils.toast(ResUtil.getString(R.string.举报成功))
            else
                report()
            dismiss()
        }
    }

    private fun initViewModel() {
        // Scoped to the activity so the activity can post its results where this fragment observes
        // them; the host must be a FragmentActivity.
        mResultViewModel = ViewModelProvider(activity as FragmentActivity).get(BaseActivityResultViewModel::class.java)
        mResultViewModel?.mActivityResult?.observe(this, Observer {
            // Only successful results with request code 5004 are handled; anything else posted to
            // the shared view model is ignored.
            if (it != null && it.resultCode == Activity.RESULT_OK && it.requestCode == 5004) {
                try {
                    it.data?.let { data ->
                        data.data?.let { fileUri ->
                            var jvideoLength = 0L
                            val mediaExtractor = MediaExtractor()
                            mediaExtractor.setDataSource(mContext!!, fileUri, null)
                            // If the chosen track has no duration key the length stays 0 and the
                            // clip passes the limit.
                            val format = mediaExtractor.getTrackFormat(VideoUtil.selectTrack(mediaExtractor, false))
                            if (format.containsKey(MediaFormat.KEY_DURATION)) {
                                jvideoLength = format.getLong(MediaFormat.KEY_DURATION)
                            }
                            // microseconds to seconds
                            jvideoLength = (jvideoLength / 1000f / 1000f).toLong()
                            // Released before branching so the extractor is freed whether the clip
                            // is kept or rejected.
                            mediaExtractor.release()
                            // Truncation decides the edge: 61,500,000 µs gives 61 s and is
                            // rejected, while 60,900,000 µs gives 60 s and is accepted.
                            if (jvideoLength > 60) {
                                // Reopens the picker at once so the user can choose a shorter
                                // clip.
                                selectVideo()
                                ShowUtils.toast(ResUtil.getString(R.string.视频最大不能超过60s哦请裁剪后上传))
                            } else {
                                // Keeps only the file name for display: "/a/b/clip.mp4" gives
                                // sepIndex 5 and "clip.mp4"; a path without a slash gives sepIndex
                                // 0 and stays whole.
                                var filePath = PathUtil.getPath(mContext, fileUri)
                                (filePath.lastIndexOf('/') + 1).let { sepIndex ->
                                    if (sepIndex > 0) {
                                        filePath = filePath.substring(sepIndex)
                                    }
                                }
                                mSelectedVideoUri = fileUri
                                // Seconds back to milliseconds, e.g. 42 becomes 42000.
                                mSelectedVideoDuring = (jvideoLength * 1000).toInt()
                                refreshVideoView(filePath);
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while reading the clip clears the attached video, so no half-set
                    // state survives.
                    e.printStackTrace()
                    ShowUtils.toast(ResUtil.getString(R.string.仅支持最长60s视频))
                    resetVideo()
                }
            }
        })
    }

    /**
     * The order of steps matters because resetReasonView returns early once the type is 6: the
     * non-blank branch resets the presets before setting 6, and the blank branch sets -1 first so
     * the presets really get re-enabled and unhighlighted.
     */
    private fun refreshInputContent() {
        etReason?.let {
            if (it.text.toString().trim().isNotEmpty()) {
                resetReasonView(false)
                mAccusationType = 6
                btnSure?.isEnabled = true
            } else {
                mAccusationType = -1
                resetReasonView(true)
                btnSure?.isEnabled = false
            }
        }
    }

    /**
     * A null name means no video, so the select button is shown again.
     */
    private fun refreshVideoView(pathName: String?) {
        if (pathName != null) {
            tvUploadVideo?.visibility = View.VISIBLE
            tvUploadVideo?.text = pathName
            iftDeleteVideo?.visibility = View.VISIBLE
            tvSelectVideo?.visibility = View.GONE
        } else {
            tvUploadVideo?.visibility = View.GONE
            iftDeleteVideo?.visibility = View.GONE
            tvSelectVideo?.visibility = View.VISIBLE
        }
    }

    private fun report() {
        // A second press within 500 ms is dropped by ButtonUtils.
        if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
            return
        }

        // With no network the user gets a toast and the listener's clickReport is never called.
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }

        mReportUserListener?.clickReport()

        // Typed text takes priority; a non-empty text here means mAccusationType is 6.
        val text = etReason?.text.toString().trim()
        if (text.isNotEmpty()) {

            // The free-text branch sends a fixed reason label from resources and the typed text as
            // the detail.
            ReportManager.report(mSelectedVideoUri, mSelectedVideoDuring, mTargetUserId,
                            ResUtil.getString(R.string.common_chat_accusation_user_view_other), etReason?.text.toString().trim(), mReportUserListener?.reportExtra, mReportUserListener?.sourceType ?: 0,
                            object : ReportCallback {
                                override fun onCallback(isSuccess: Boolean, rcode: Int?) {
                                    mReportUserListener?.onReportResult(rcode, text)
                                }
                            })
            // Comment-sourced reports skip the tracking call; the last argument is 1 when a video
            // is attached.
            if (mReportUserListener?.sourceType != SOURCE_MATCH_ROOM_COMMENT) {
                mReportUserListener?.clickReportCoubob(
                        mTargetUserId,
                        etReason?.text.toString().trim(),
                        getCoububSource(),
                        if (mSelectedVideoUri == null) 0 else 1
                )
            }
        } else {
            // The preset branch looks up the label for mAccusationType and sends a fixed
            // no-details string as the detail; without a context the label is empty.
            val accusation = context?.resources?.getStringArray(R.array.accusation_item_array)?.get(mAccusationType)
                    ?: ""

            ReportManager.report(mSelectedVideoUri, mSelectedVideoDuring, mTargetUserId,
                    accusation,
                    ResUtil.getString(R.string.common_chat_accusation_user_view_no_details),
                    mReportUserListener?.reportExtra, mReportUserListener?.sourceType ?: 0,
                    object : ReportCallback {
                        override fun onCallback(isSuccess: Boolean, rcode: Int?) {
                            mReportUserListener?.onReportResult(rcode, accusation)
                        }
                    })
            if (mReportUserListener?.sourceType != SOURCE_MATCH_ROOM_COMMENT) {
                mReportUserListener?.let {
                    val reportContent = context?.resources?.getStringArray(R.array.accusation_item_array)?.get(mAccusationType)
                            ?: ""
                    it.clickReportCoubob(
                            mTargetUserId,
                            reportContent,
                            getCoububSource(),
                            if (mSelectedVideoUri == null) 0 else 1
                    )
                }
            }
        }
    }

    /**
     * Maps SOURCE_MATCH and SOURCE_MATCH_ROOM to tracking names; every other source, including a
     * missing listener, gives an empty string.
     */
    private fun getCoububSource(): String {
        return when {
            mReportUserListener?.sourceType == SOURCE_MATCH -> {
                "realtime_user"
            }
            mReportUserListener?.sourceType == SOURCE_MATCH_ROOM -> {
                "realtime_room_user"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * While free text is active the presets stay exactly as refreshInputContent left them;
     * otherwise all six lose their highlight and are enabled or disabled together.
     */
    private fun resetReasonView(isEnable: Boolean) {
        if (mAccusationType == 6) {
            return
        }
        mAccusationViewList.forEach {
            it?.setTextColor(Color.parseColor("#CC000000"))
            it?.setBackgroundResource(R.drawable.selector_bg_report_reason_btn)
            it?.isEnabled = isEnable
        }
    }

    /**
     * Clears the attached clip so the next report carries no video.
     */
    private fun resetVideo() {
        mSelectedVideoUri = null
        mSelectedVideoDuring = -1
        refreshVideoView(null)
    }

    /**
     * Clears every preset, highlights the chosen one and enables confirm; presets can only be
     * tapped while enabled, that is, while no free text is typed.
     */
    private fun selectReasonView(selectIndex: Int) {
        resetReasonView(true)
        hideSoftInput()
        btnSure?.isEnabled = true
        if (selectIndex < mAccusationViewList.size) {
            mAccusationType = selectIndex
            mAccusationViewList[selectIndex]?.apply {
                setTextColor(Color.parseColor("#ffffffff"))
                setBackgroundResource(R.drawable.selector_bg_report_reason_select_btn)
            }
        }
    }

    /**
     * The picker opens only when the permission check passes; the chosen clip comes back through
     * the observer set up in initViewModel.
     */
    private fun selectVideo() {
        if (PermissionUtil.checkPermissionInActivity(activity, 1001, PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
            PhotoUtil.openLocalVideo(activity)
        }
    }

    private fun hideSoftInput() {
        mContext?.let {
            val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            etReason?.let { editText ->
                inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Returns the raw, untrimmed text, or an empty string before the views exist.
     */
    fun getDetailText() = etReason?.text?.toString() ?: ""

    /**
     * For a preset selection returns that button's label; the free-text type 6 gives an empty
     * string.
     */
    fun getSelectText(): String {
        if (mAccusationType < 6) {
            return mAccusationViewList[mAccusationType]?.text.toString()
        }
        return ""
    }

    fun isShow() = mIsShow

    /**
     * After a restore the sheet dismisses itself, since mContext, mTargetUserId and the listener
     * are plain fields that are not saved.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    /**
     * initData runs before the views are set up, and initContentView must come before initListener
     * because the listeners attach to the fields it fills.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.dialog_report, null)
        dialog.setContentView(view)
        // The content view's parent is the sheet container that carries the BottomSheetBehavior.
        mBehavior = BottomSheetBehavior.from(view.parent as View)
        mBehavior?.let {
            it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    return
                }

                // keep the sheet expanded instead of letting it be dragged down
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Any drag is forced back to expanded, so the sheet cannot be swiped shut and
                    // closes through iftClose or confirm.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

            })
        }

        initData()
        initDialogView(dialog)
        initContentView(view)
        initListener(view)
        initViewModel()
        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the keyboard listener created in initDialogView.
        mKeyboardChangeListener?.destroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mIsShow = false
        // Clears the shared result so a later instance observing the same view model is not handed
        // the old video when it subscribes.
        mResultViewModel?.mActivityResult?.value = null
    }

    override fun onStart() {
        super.onStart()
        // Expands the sheet on every start; mIsShow is only set once a behavior exists.
        mBehavior?.let {
            it.state = BottomSheetBehavior.STATE_EXPANDED
            mIsShow = true
        }
    }

    fun setKeyBoardShow(isShow: Boolean) {
        mIsKeyboardShow = isShow
    }

    fun setReportListener(reportUserListener: ReportUserListener?) {
        mReportUserListener = reportUserListener
    }

    fun setVirtualReport(virtualOp: Boolean) {
        virtualReport = virtualOp
    }

    /**
     * Shows the sheet only when this instance is not added and no fragment with the tag exists;
     * pending transactions are flushed so showNow can commit at once, and any exception is logged
     * instead of thrown.
     */
    fun showReportUserDialog(activity: FragmentActivity?, targetUserId: Long) {
        mContext = activity
        mTargetUserId = targetUserId
        activity?.let {
            if (!isAdded) {
                if (activity.supportFragmentManager.findFragmentByTag("ReportUserDialog") == null) {
                    try {
                        if (isAdded) {
                            dismissAllowingStateLoss()
                        }
                        activity.supportFragmentManager.executePendingTransactions()
                        showNow(it.supportFragmentManager, "ReportUserDialog")
                    } catch (e: Exception) {
                        Logz.e(e)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Callbacks for the host: clickReport fires before sending, onReportResult carries the
     * ReportManager code with the typed text or preset label, clickReportCoubob is the tracking
     * call, and reportExtra and sourceType are passed through to ReportManager.
     */
    interface ReportUserListener {
        fun clickReportCoubob(targetUserId: Long, content: String, source: String, isData: Int)
        fun clickReport()
        fun onReportResult(rcode: Int?, content: String)
        val reportExtra: String
        val sourceType: Int
    }
}
