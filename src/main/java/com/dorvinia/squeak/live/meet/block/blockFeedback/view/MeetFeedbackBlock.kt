/*
 * Opens the on-mic feedback web page when the feedback icon in the block's container is tapped.
 * Construction gets the fragment-scoped MeetFeedbackViewModel and starts loading the menus data at
 * once, so a URL is usually ready by the first tap. A tap goes through a double-click guard and a
 * connectivity check, and writes user band, party id and tap time into the shared
 * PartyFeedbackInfoManager singleton. It then asks the view model for the URL. A page is opened
 * and an analytics event sent only when a non-empty URL comes back; otherwise the no-network toast
 * is shown.
 */
package com.dorvinia.squeak.live.meet.block.blockFeedback.view

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager
import com.dorvinia.squeak.live.meet.block.blockFeedback.viewmodel.MeetFeedbackViewModel

import kotlinx.android.extensions.LayoutContainer

//麦上反馈入口
class MeetFeedbackBlock(val fragment: Fragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {

    private var mMeetFeedbackViewModel: MeetFeedbackViewModel

    init {
        // Scoped to the fragment, so every block of that fragment asking for this class shares one
        // instance and its loaded menus.
        mMeetFeedbackViewModel = ViewModelProvider(fragment).get(MeetFeedbackViewModel::class.java)
        containerView?.findViewById<IconFontTextView>(R.id.iftFeedBack)?.setOnClickListener(this)

        // Loaded here rather than on tap, because getFeedbackUrl returns null while nothing is
        // loaded yet.
        mMeetFeedbackViewModel.requestFeedbackUrl()
    }

    private fun gotoFeedBack() {
        // A null or empty result means the menus are not loaded or hold no feedback button.
        // getFeedbackUrl has then already started a new load, so a later tap can succeed while
        // this one falls through to the toast.
        mMeetFeedbackViewModel?.getFeedbackUrl()?.let {
            if (!TextUtils.isNullOrEmpty(it)) {
                // The live type is added as a query: a returned url U opens as U?type=live.
                val partyUrl = "$it?type=live"
                WebViewActivity.intentFor(fragment.context, partyUrl, "").let { intent ->
                    intent.putExtra("comeFromParty", true) //是否来自麦上反馈
                    fragment.startActivity(intent)
                    trackGotoFeedBack()
                }
                return
            }
        }
        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
    }

    /**
     * 麦上反馈
     */
    private fun trackGotoFeedBack() {
        //这里上报的字段偷懒了一下，数据收不到的就 “”
        PartyFeedbackInfoManager.getInstance().let { holder ->
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_HELP_CLICK",
                    "partyId", mProvider.getPartyId(),
                    "liveType", "ordinary",
                    "host", "",
                    "ip", "",
                    "url", PartyFeedbackInfoManager.getString(holder.pullStreamAddress),
                    "processId", "",
                    "errType", -1,
                    "errMsg", "",
                    "net", PartyFeedbackInfoManager.getString(ConnectivityUtils.getCurrentNetworkType()),
                    "transactionId", PartyFeedbackInfoManager.getString(holder.mTransactionId)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            containerView?.findViewById<IconFontTextView>(R.id.iftFeedBack) -> {
                // Taps within 500 ms of the previous one are dropped.
                if (ButtonUtils.isFastDoubleClick(-1, 500))
                    return
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                UserManager.getMineUserInfo()?.let {
                    PartyFeedbackInfoManager.getInstance().tiya = it.band
                }
                // The empty-string prefix turns the Long party id and the millisecond timestamp
                // into the String fields the shared manager holds.
                PartyFeedbackInfoManager.getInstance().partyId = "" + mProvider.getPartyId()
                PartyFeedbackInfoManager.getInstance().happenedTime = "" + System.currentTimeMillis()
                gotoFeedBack()
            }
        }
    }


    interface IProvider {
        fun getPartyId(): Long
    }

}
