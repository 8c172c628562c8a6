/*
 * Shows a full-width dialog after a voice match that lets the user report the matched partner or
 * mark them as not interested. The match user and polling state come from activity-scoped view
 * models fetched in onAttach through the hosting fragment's activity, so the two-argument
 * constructor must supply that fragment before attachment. Choosing an action records an analytics
 * event, notifies the IProvider callback and dismisses the dialog. Only the not-interested and
 * accusation paths also send requests through the result view model.
 */
package com.dorvinia.squeak.live.match.view.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.TYToastUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.common.base.views.report.ReportUserDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchResultViewModel
import org.json.JSONObject

class MatchResultReportDialogFragment() : DialogFragment(),
    ChatAccusationUserView.OnAccusationItemSelect {
    /**
     * Both view models stay null until onAttach finds the hosting fragment's activity, and every
     * use goes through safe calls.
     */
    var mViewModel: MatchResultViewModel? = null
    var mMainViewModel: MatchMainViewModel? = null

    var mAccusationDialog: ChatAccusationUserView? = null
    private var mReportUserDialog: ReportUserDialog? = null

    /**
     * Set only by the secondary constructor; when the framework recreates the dialog through the
     * no-argument constructor, these stay null and the callback and view models are skipped.
     */
    var mProvider: IProvider? = null
    var fragment: BaseFragment? = null

    constructor(mProvider: IProvider, fragment: BaseFragment) : this() {
        this.mProvider = mProvider
        this.fragment = fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.dialog_match_result_operation, container, false)
        // The DialogFragment has already built its dialog before onCreateView runs, so the window
        // can be configured here.
        initLayoutParams()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound here because initListener needs requireView, which only works once
        // the view exists.
        initListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.run {
            // Scoping to the hosting fragment's activity shares the same view model instances with
            // the match screen, rather than creating ones private to this dialog.
            fragment?.activity?.run {
                mViewModel =
                    ViewModelProvider(this).get(MatchResultViewModel::class.java)
                mMainViewModel =
                    ViewModelProvider(this).get(MatchMainViewModel::class.java)
            }
        }

    }


    /**
     * Builds the dislike or report analytics event from the current match state, with type set to
     * "dislike" or "report" by the caller.
     */
    private fun clickOnEvent(type: String) {
        Logz.d(System.currentTimeMillis())
        Logz.d(mViewModel?.lastTimestamp)
        Logz.d(System.currentTimeMillis() - mViewModel?.lastTimestamp!!)
        // Falls back to 0 when no match user is present.
        val toUserId = mMainViewModel?.matchUser?.userId ?: 0L
        val mOnlineVoiceMatchPolling =
            mMainViewModel?.mOnlineVoiceMatchPollingResult?.value
        val gender =
            if (mOnlineVoiceMatchPolling?.matchUser?.userInfo?.gender == 1) 1 else 2
        val keyword = mMainViewModel?.keyword
        val userType = if (mOnlineVoiceMatchPolling?.isMeHost == true) 1 else 0
        val toUserType = if (mOnlineVoiceMatchPolling?.matchUser?.isHost == true) 1 else 0
        var time = 0L
        val lastTimestamp = mViewModel?.lastTimestamp
        // A zero lastTimestamp means no start time was recorded, so duration is 0. Otherwise it is
        // elapsed milliseconds: a timestamp 45000 ms in the past gives 45000.
        if (mViewModel == null || lastTimestamp!! == 0L) {
            time = 0
        } else {
            time = System.currentTimeMillis() - mViewModel?.lastTimestamp!!
        }
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_REALTIMEVOICE_DISLIKE_RESULT",
            "toUserId",
            toUserId,
            "gender",
            gender,
            "content",
            keyword,
            "userType",
            userType,
            "toUserType",
            toUserType,
            "duration",
            time,
            "type",
            type,
            true
        )
    }


    private fun initLayoutParams() {
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            attributes.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning the modified attributes back makes the window apply the new width and
                // height.
                attributes = this
            }
            // A ColorDrawable with no color is fully transparent, so only the inflated layout's
            // own background shows.
            setBackgroundDrawable(ColorDrawable())
        }
    }

    private fun initObserver() {
        mViewModel?.requestReportUserResult?.observe(viewLifecycleOwner) {

        }
        mViewModel?.requestMatchDislikeResult?.observe(viewLifecycleOwner) {

        }
    }

    private fun initListener() {
        requireView().findViewById<ConstraintLayout>(R.id.content_report)
            .setOnClickListener {
                showReportDialog()
            }
        requireView().findViewById<ConstraintLayout>(R.id.content_not_interested)
            .setOnClickListener {
                // When offline, only a hint toast appears and the dialog stays open.
                if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    // With no match user, the dislike request is skipped, but the event, toast,
                    // callback and dismissal still happen.
                    mMainViewModel?.matchUser?.let { user ->
                        mViewModel?.requestDislikeUser(user.userId)
                    }
                    clickOnEvent("dislike")
                    val reportSuccess = ResUtil.getString(R.string.举报或不感兴趣成功)
                    showToastCenter(reportSuccess);
                    mProvider?.onReportedSuccess()
                    dismiss()
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            }
    }

    private fun showReportDialog() {
        // The report dialog and its listener are created once and reused on later taps.
        if (mReportUserDialog == null) {
            mReportUserDialog = ReportUserDialog.newInstance()
            mReportUserDialog?.setReportListener(object : ReportUserDialog.ReportUserListener {
                override fun clickReport() {
                    // This path logs, notifies and closes the dialog without sending a request
                    // from this class.
                    clickOnEvent("report")
                    mProvider?.onReportedSuccess()
                    dismiss()
                }

                override fun clickReportCoubob(
                    targetUserId: Long,
                    content: String,
                    source: String,
                    isData: Int
                ) {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_PUBLIC_REPORT_RESULT",
                        "toUserId",
                        targetUserId,
                        "content",
                        content,
                        "source",
                        source,
                        "isData",
                        isData
                    )
                }

                // Supplies the JSON text {"scene":"quickMatch"}, or an empty string if building
                // the object throws.
                override val reportExtra: String get() {
                    var jSONObject = JSONObject()
                    try {
                        jSONObject.put("scene", "quickMatch")
                        return jSONObject.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return ""
                }

                override val sourceType: Int get() {
                    return 1
                }

                override fun onReportResult(rcode: Int?, content: String) {

                }
            })
        }
        // The report dialog opens only when both a match user and the hosting fragment's base
        // activity are available.
        mMainViewModel?.matchUser?.let { user ->
            fragment?.baseActivity?.let { baseActivity ->
                mReportUserDialog?.showReportUserDialog(baseActivity, user.userId)
            }
        }
    }

    /**
     * Builds a new accusation menu on each call and registers this fragment to receive the
     * selection.
     */
    private fun showAccusationMenu() {
        activity?.run {
            mAccusationDialog =
                ChatAccusationUserView(this, R.style.AssusationDialog)
            mAccusationDialog?.setOnAccusationItemSelect(this@MatchResultReportDialogFragment)
            mAccusationDialog?.show()
        }
    }

    /**
     * When online, sends a report with the chosen item and detail and an empty last argument,
     * closes the menu, and then also sends a dislike for the same user. It then logs a "report"
     * event, shows a toast, notifies the provider and dismisses.
     */
    override fun onAccusationSelected(
        position: Int,
        item: String?,
        detail: String?,
        source: String?
    ) {
        if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            mMainViewModel?.matchUser?.let { user ->
                mViewModel?.requestReportUser(user.userId, item, detail, "")
            }
            mAccusationDialog?.run {
                if (isShowing) {
                    dismiss()
                }
            }
            mMainViewModel?.matchUser?.let { user ->
                mViewModel?.requestDislikeUser(user.userId)
            }
            clickOnEvent("report")
            val reportSuccess = ResUtil.getString(R.string.举报成功)
            showToastCenter(reportSuccess);
            mProvider?.onReportedSuccess()
            dismiss()
        } else {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
    }

    private fun showToastCenter(tip: String) {
        TYToastUtil.showToast(tip)
    }

    /**
     * Implemented by the host so it can react once a report or dislike has been submitted from
     * this dialog.
     */
    interface IProvider {
        fun onReportedSuccess()
    }
}
