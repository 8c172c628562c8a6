/*
 * Shows a horizontal row of outside-app share targets inside a dialog: each ShareAppInfo becomes a
 * ShareOtherItemBean, clicks are wired up, and a slide-in animation plays once the dialog is
 * shown. A click is first reported. Then either text from delegateShareContentProvider is shared
 * (when dontRequestUrl is set), or a coroutine fetches an invitation, shares it through the view
 * model and reports the channel. The mutable fields such as position, gameId, activityType and the
 * two providers are read only at click time, so they must be set before the user taps an item.
 */
package com.dorvinia.squeak.share.tiya.share.block

import android.app.Dialog
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.squeak.base.base.views.widget.android_tag_view.Utils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils.ShareAppInfo
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils.ShareItemPackageEnum
import com.dorvinia.squeak.share.tiya.R
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.share.tiya.utils.LiveCommonDialog
import com.dorvinia.squeak.share.tiya.utils.view.bean.ShareOtherItemBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ShareOuterSiteBlock(
        val activity: BaseActivity,
        val dialog: Dialog,
        val rv: RecyclerView,
        val dontRequestUrl: Boolean,
        @ShareUrlReqType val shareType: Int,
        val businessId: Long,
        val isAddSource: Boolean,
        val clickItemListener: LiveCommonDialog.ClickItemListener?
) : BaseBlock(activity) {

    /**
     * Scoped to the activity, so every block created in the same activity shares this instance and
     * its loading state.
     */
    val viewModel: ShareOuterSiteViewModel = ViewModelProvider(activity)[ShareOuterSiteViewModel::class.java]

    init {
        // Tied to the activity's lifecycle. requestContentAndShare also shows and dismisses the
        // same progress dialog directly, so both paths drive one dialog.
        viewModel.showLoadingLiveData.observe(activity) { isShowLoading ->
           if (isShowLoading) {
               activity.showProgressDialog()
           } else {
               activity.dismissProgressDialog()
           }
        }
    }
    /**
     * Passed to reportItemClick. Types 3 and 5 both give 1, and types outside 1 to 5 give null;
     * for example, shareType 4 gives 3.
     */
    internal val clickBusinessNum: Int?
        get() = when (shareType) {
            1 -> 0
            2 -> 2
            3 -> 1
            4 -> 3
            5 -> 1
            else -> null
        }

    /**
     * For type -1 this uses activityType, or an empty string when it is unset. Types 7 and 8
     * report no id. Every other type sends businessId as a decimal string, so 42 becomes "42".
     */
    internal val logBusinessId: String?
        get() = when (shareType) {
            -1 -> activityType ?: ""
            7 -> null
            8 -> null
            else -> businessId.toString()
        }

    /**
     * Only sent with the dialog-show report when the More item is shared.
     */
    var position: Int? = null

    var systemExposeBusinessNum: Int? = null

    /**
     * Sent to the URL request and, as a string, to the click report; null is passed through as
     * null.
     */
    var gameId: Long? = null

    var activityType: String? = null

    /**
     * Handed to the view model's URL request, and receives a mutable map to which it can add extra
     * entries.
     */
    var deepLinkExtraParamsProvider: ((extraParams: MutableMap<String, Any>) -> Unit)? = null
    /**
     * Read only when dontRequestUrl is true. If it is unset, nothing is shared, but the click
     * listener is still called.
     */
    var delegateShareContentProvider: ((packageName: String) -> String)? = null

    /**
     * 调后端接口获取url，使用oneLink生成短链
     */
    private fun requestContentAndShare(@ShareItemPackageEnum openPackage: String) {
        // Runs on the main dispatcher because it touches the activity's dialogs. It is bound to
        // the view model's scope, not to this block.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            activity.showProgressDialog()
            val invitation = viewModel.requestShareUrlAndGenOneLink(activity, shareType, businessId, openPackage, gameId, deepLinkExtraParamsProvider)
            // With no invitation, the flow ends after hiding the progress dialog, so there is no
            // share, no channel report and no listener call.
            if (invitation == null) {
                activity.dismissProgressDialog()
                return@launch
            }
            // If the scope was cancelled while the request was suspended, this stops before
            // sharing.
            if (isActive.not()) {
                activity.dismissProgressDialog()
                return@launch
            }
            viewModel.share(activity, openPackage, invitation, ShareResultCallback(this@ShareOuterSiteBlock))
            activity.dismissProgressDialog()
            // Reporting and the listener callback happen only after a share has been started, and
            // the listener receives the fetched URL and content.
            reportShare(openPackage)
            clickItemListener?.click(openPackage, invitation.shareUrl, invitation.shareContent)
        }
    }

    /**
     * 上报分享项点击
     */
    private fun reportClick(openPackage: String?, isSystemDialog: Boolean) {
        // Unknown packages fall through to an empty platform label.
        var platform = when (openPackage) {
            "com.whatsapp" -> "whatsapp"
            "jp.naver.line.android" -> "line"
            "MORE_PACKAGE" -> "more"
            "com.twitter.android" -> "twitter"
            "com.facebook.katana" -> "facebook"
            "com.facebook.orca" -> "messenger"
            "COPY_URL_PACKAGE" -> "copy"
            "MESSAGE" -> "message"
            "com.snapchat.android" -> "snapchat"
            else -> ""
        }

        // Any system-dialog click is labelled "other", whatever the package.
        if (isSystemDialog) {
            platform = "other"
        }

        // takeIf sends the app name only for system-dialog clicks, so clicks from this row, which
        // pass false, always report a null app name.
        val appName = if (openPackage == "COPY_URL_PACKAGE" || openPackage == "MORE_PACKAGE") {
            null
        } else {
            openPackage
        }

        ShareDialogTracker.reportItemClick(shareType, logBusinessId, platform, isSystemDialog, gameId?.toString(), null, appName.takeIf { isSystemDialog }, clickBusinessNum)
    }

    /**
     * The click is reported before sharing, so it is counted even if the URL request later fails.
     */
    private fun onItemClick(@ShareItemPackageEnum openPackage: String) {
        reportClick(openPackage, false)
        if (dontRequestUrl) {
            delegateShareContentProvider?.invoke(openPackage)?.let {
                viewModel.shareText(activity, openPackage, it)
            }
            // In this branch the listener gets empty strings for both URL and content.
            clickItemListener?.click(openPackage, "", "")
        } else {
            requestContentAndShare(openPackage)
        }


    }

    /**
     * 设置数据源
     */
    fun onOuterSiteSourcesReady(shareAppInfos: List<ShareAppInfo>) {
        // The click lambda indexes this same list by adapter position, so it must stay in step
        // with the list given to setNewData.
        val items: MutableList<ShareOtherItemBean> = mutableListOf()
        shareAppInfos.forEach { items.add(shareAppInfoToShareOtherItem(it)) }
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        val adapterDelegate = ShareOuterSiteAdapterDelegate()
        val shareOuterSiteAdapter = LzQuickAdapter(adapterDelegate)
        shareOuterSiteAdapter.setOnItemChildClickListener { _, _, position ->
            onItemClick(items[position].packages)
        }
        rv.addItemDecoration(ShareOuterSiteItemDecoration())
        rv.adapter = shareOuterSiteAdapter
        shareOuterSiteAdapter.setNewData(items)

        // Each child slides up from 100 dp below its place over 170 ms. The 0.2 delay is a
        // fraction of that duration, so each child starts about 34 ms after the previous one.
        val animation = TranslateAnimation(0f,0f, Utils.dp2px(rv.context, 100f).toFloat(), 0f);
        animation.duration = 170
        val lac = LayoutAnimationController(animation, 0.2f)
        rv.layoutAnimation = lac


        // Replaces any show listener already set on the dialog. The 50 ms post lets the dialog lay
        // out, and the attach check skips the animation if the list has left the window.
        dialog.setOnShowListener {
            rv.postDelayed({
                if (rv.isAttachedToWindow){
                    rv.scheduleLayoutAnimation()
                }
            }, 50)
        }

    }

    /**
     * 统计分享渠道
     */
    fun reportShare(@ShareItemPackageEnum openPackage: String) {
        // Copy and message return early with no tracking. More also logs a dialog-show event, and
        // then it and every other package log the public share event.
        when (openPackage) {
            "COPY_URL_PACKAGE",
            "MESSAGE" -> {
                return
            }
            "MORE_PACKAGE" -> {
                ShareDialogTracker.reportDialogShow(shareType, logBusinessId, true, null, position, systemExposeBusinessNum)
            }
        }
        try {
            // The source extra may be absent. Any exception here is printed and swallowed, so
            // reporting cannot break the share flow.
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SHARE_TOAST_EXPOSURE", "source", activity.intent.getStringExtra("SHARE_SOURCE"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each known package gets its own background and icon. Copy, message and more use localized
     * labels from resources instead of the app name, and unknown packages fall back to a default
     * style with their own name.
     */
    fun shareAppInfoToShareOtherItem(shareAppInfo: ShareAppInfo): ShareOtherItemBean = when (shareAppInfo.packageName) {
        "com.facebook.katana" -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.base_shape_008fff_oval, R.string.ic_facebook_share)
        "com.facebook.orca" -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.share_bg_messenger_share, R.string.ic_messenger_share)
        "com.snapchat.android" -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.base_shape_fffc00_oval, R.string.ic_snapchat_share)
        "com.twitter.android" -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.base_shape_13a1f2_oval, R.string.ic_twitter_share)
        "com.whatsapp" -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.base_shape_01e676_oval, R.string.ic_whatapp_share)
        "jp.naver.line.android" -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.base_shape_07b53b_oval, R.string.ic_snapchat_share)
        "COPY_URL_PACKAGE" -> ShareOtherItemBean("COPY_URL_PACKAGE", ResUtil.getString(R.string.复制链接), R.drawable.base_share_rect_primary_100, R.string.ic_copy_share)
        "MESSAGE" -> ShareOtherItemBean("MESSAGE", ResUtil.getString(R.string.短信), R.drawable.base_shape_oval_linear_59f574_0ebe2b_angle270, R.string.ic_message)
        "MORE_PACKAGE" -> ShareOtherItemBean("MORE_PACKAGE", ResUtil.getString(R.string.common_more), R.drawable.base_share_rect_black_05_20_oval, R.string.ic_more_share)
        else -> ShareOtherItemBean(shareAppInfo.packageName, shareAppInfo.appName, R.drawable.base_shape_fffc00_oval, R.string.ic_snapchat_share)
    }


    companion object {
        const val KEY_IS_CLICK_MORE = "isClickMore"
    }
}
